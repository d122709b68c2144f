/*
 * Lays out a row of item views inside a MenuScrollPanel so that showNum items fill its width. With
 * more items than that, the row scrolls, and start/end arrows track the scroll offset. Otherwise
 * scrolling is blocked and the items are spread out with computed padding or margins. setItems
 * adds the views, and the first item's width is measured after a post. applyLayout then derives
 * the spacing from that width. showNum, customWidth, needCutLine, marginMode and the click
 * listener are read during setItems, so they must be set before it.
 */
package com.taltalia.qvfun.extral;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import lib.core.util.common.DisplayUtils;
import app.util.Logger;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.utils.RtlUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMenuScrollPanel extends ConstraintLayout implements MenuScrollPanel.OnScrollListener {

    private MenuScrollPanel scrollPanel;
    private LinearLayout itemContainer;
    /**
     * The current items without separator images, compared by identity in setItems.
     */
    private List<View> items = new ArrayList<>();
    private ImageView startPullArrow;
    private ImageView endPullArrow;
    private OnViewClickListener viewClickListener;
    private Context context;
    /**
     * Lets applyLayout run only once per setItems; setItems resets it.
     */
    private boolean isLayouting;
    private boolean isRtl;
    /**
     * A 10dp margin within which a scroll offset counts as being at an edge.
     */
    private int edgePadding;
    private int verticalPadding;
    /**
     * Width of the scroll view's child, read one post after layout. It stays 0 until then.
     */
    private int contentWidth;
    private int scrollViewWidth;
    /**
     * Number of visible slots; more items than this turns on scrolling.
     */
    private int showNum = 6;
    private int customWidth = 0;
    /**
     * Width of the first item, measured once and then reused by every later setItems.
     */
    private int itemWidth = 0;
    private boolean needCutLine = false;
    private boolean marginMode = false;

    public interface OnViewClickListener {
        void onClick(View view);
    }

    public MyMenuScrollPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MyMenuScrollPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyMenuScrollPanel(Context context) {
        // This constructor skips init. No layout is inflated here, and both paddings stay 0.
        super(context);
    }

    private void init(Context context) {
        this.context = context;
        edgePadding = DisplayUtils.dp2px(context, 10.0F);
        verticalPadding = DisplayUtils.dp2px(context, 8.0F);
        LayoutInflater.from(context).inflate(R.layout.publico_menu_scroll_panel, this, true);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
    }

    private void initData() {


    }

    private void initLayout() {

    }

    private void bindViews() {
        scrollPanel = this.findViewById(R.id.hsv_list);
        itemContainer = this.findViewById(R.id.ll_list);
        startPullArrow = this.findViewById(R.id.iv_start_pull);
        endPullArrow = this.findViewById(R.id.iv_end_pull);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        initLayout();
        initData();
    }

    public void setCustomWidth(int width) {
        this.customWidth = width;
    }

    public void setItems(List<View> newItems) {
        Logger.log("setItems " + newItems.size());
        // Same views in the same order, by identity, means no work. For example, [a,b,c] against
        // [a,b,c] matches 3 of 3 and returns. [a,c,b] matches 1 of 3 and rebuilds.
        if (items != null && items.size() == newItems.size()) {
            int position = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == newItems.get(i)) {
                    position++;
                }
            }
            if (position == items.size()) return;
        }
        Logger.log("start set item");
        this.items.clear();
        this.items.addAll(newItems);
        // The guard is cleared so applyLayout runs again for the new set.
        this.isLayouting = false;
        isRtl = RtlUtils.isRTL();

        // For example, with showNum 6, seven items scroll and six do not.
        final boolean canScroll = newItems.size() > showNum;
        itemContainer.removeAllViews();
        ImageView imageView;
        for (int i = 0; i < newItems.size(); i++) {
            View view = newItems.get(i);
            if (view != null) {
                if (viewClickListener != null) {
                    // A listener set after this call is not attached to these views.
                    view.setOnClickListener(v -> viewClickListener.onClick(v));
                }
                // Width is read after a post because the view has no size until laid out. If it
                // still reads 0, the next setItems posts again.
                if (i == 0 && itemWidth <= 0) {
                    view.post(() -> {
                        if (itemWidth <= 0) itemWidth = view.getWidth();
                        applyLayout(itemWidth, canScroll);
                    });
                }
                itemContainer.addView(view);

                // The separator is given the item's own params object, so the item also gets
                // CENTER gravity.
                if (needCutLine) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    // No separator follows the last item.
                    if (i < items.size() - 1) {
                        imageView = new ImageView(context);
                        layoutParams.gravity = Gravity.CENTER;
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageResource(R.drawable.icon_cut_line);
                        itemContainer.addView(imageView);
                    }
                }

            }
        }
        // Once the width is known, the layout is applied at once instead of waiting for the post.
        if (itemWidth > 0) applyLayout(itemWidth, canScroll);
    }

    public void setShowNum(int count) {
        this.showNum = count;
    }

    public void setMarginMode(boolean marginMode) {
        this.marginMode = marginMode;
    }

    public void setNeedCutLine(boolean needCutLine) {
        this.needCutLine = needCutLine;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void applyLayout(final int w, final boolean canScroll) {
        if (isLayouting) return;
        isLayouting = true;
        int count;
        if (canScroll) {
            count = showNum;
        } else if (needCutLine) {
            // With separators there are 2n-1 children for n items. For example, 5 items give 9
            // children, and 9/2+1 = 5.
            count = itemContainer.getChildCount() / 2 + 1;
        } else {
            count = itemContainer.getChildCount();
        }

        // This returns with isLayouting still set, so only the next setItems can retry.
        if (count <= 0) return;
        // customWidth overrides the measured width when positive.
        scrollViewWidth = customWidth > 0 ? customWidth : scrollPanel.getWidth();
        // Half the space each slot leaves around an item. For example, width 600, 6 slots and a 60
        // px item give (100-60)/2 = 20 px per side.
        int padding1 = (scrollViewWidth / count - w) / 2;
        Logger.log("reset hsWidth " + scrollViewWidth + " view " + w + " padding = " + padding1);
        scrollPanel.setScrollListener(canScroll ? this : null);
        // Returning true consumes every touch, so a row that fits cannot be dragged.
        scrollPanel.setOnTouchListener((v, event) -> !canScroll);
        if (canScroll) {
            for (View view : items) {
                // Each side gets padding1 minus 2 px, whether as padding or as margin.
                setItemPadding(view, padding1 - 2, padding1 - 2);
            }
        } else {
            startPullArrow.setVisibility(View.GONE);
            endPullArrow.setVisibility(View.GONE);
            // Leftover width is split between the two outer edges. For example, width 600, 4 items
            // of 60 px and padding1 45 give (600-240-9-270)/2 = 40.
            int padding2 = (scrollViewWidth - w * count - (count - 1) * 3 - 2 * (count - 1) * padding1) / 2;
            Logger.log("padding2 = " + padding2);
            for (int i = 0; i < items.size(); i++) {
                View view = items.get(i);
                if (i == 0) {
                    setItemPadding(view, padding2, padding1);
                } else if (i == items.size() - 1) {
                    setItemPadding(view, padding1, padding2);
                } else {
                    setItemPadding(view, padding1, padding1);
                }
            }
        }
        scrollPanel.post(() -> {
            // Read after a post so the child's width reflects the padding just applied.
            contentWidth = scrollPanel.getChildAt(0).getWidth();
            Logger.log("content width = " + contentWidth + " hsWidth = " + scrollViewWidth);
        });
    }

    private void setItemPadding(View view, int leftPadding, int rightPadding) {
        // In margin mode spacing goes to layout margins; otherwise it goes to the view's padding.
        // In both cases leftPadding lands on the start side under RTL.
        if(marginMode){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMarginStart(leftPadding);
            layoutParams.setMarginEnd(rightPadding);
            if (!isRtl) {
                layoutParams.setMargins(leftPadding, verticalPadding, rightPadding, verticalPadding);
            } else {
                layoutParams.setMargins(rightPadding, verticalPadding, leftPadding, verticalPadding);
            }
            // Margins only take effect after a new layout pass.
            view.requestLayout();
        }else{
            if (!isRtl) {
                view.setPadding(leftPadding, verticalPadding, rightPadding, verticalPadding);
            } else {
                view.setPadding(rightPadding, verticalPadding, leftPadding, verticalPadding);
            }
        }
    }

    @Override
    public void updateArrows(int x) {
        // Left to right: before edgePadding only the end arrow shows. In the middle both arrows
        // show, and near the end only the start arrow shows. For example, content 900, viewport
        // 600 and edge 30 make the middle band 30 to 270.
        if (!isRtl) {
            if (x < edgePadding) {
                startPullArrow.setVisibility(View.GONE);
                endPullArrow.setVisibility(View.VISIBLE);
            } else if (x <= contentWidth - scrollViewWidth - edgePadding) {
                startPullArrow.setVisibility(View.VISIBLE);
                endPullArrow.setVisibility(View.VISIBLE);
            } else if (x > contentWidth - scrollViewWidth - edgePadding) {
                startPullArrow.setVisibility(View.VISIBLE);
                endPullArrow.setVisibility(View.GONE);
            }
        } else {
            if (x < edgePadding) {
                // This is the state before anything was measured, with all three values 0; it then
                // shows only the end arrow.
                if (x == 0 && contentWidth == 0 && scrollViewWidth == 0) {
                    startPullArrow.setVisibility(View.GONE);
                    endPullArrow.setVisibility(View.VISIBLE);
                } else {
                    startPullArrow.setVisibility(View.VISIBLE);
                    endPullArrow.setVisibility(View.GONE);
                }

            } else if (x <= contentWidth - scrollViewWidth - edgePadding) {
                startPullArrow.setVisibility(View.VISIBLE);
                endPullArrow.setVisibility(View.VISIBLE);
            } else if (x > contentWidth - scrollViewWidth - edgePadding) {
                startPullArrow.setVisibility(View.GONE);
                endPullArrow.setVisibility(View.VISIBLE);
            }
        }
    }


}
