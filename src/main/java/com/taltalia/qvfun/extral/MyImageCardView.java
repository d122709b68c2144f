/*
 * A card whose content comes from custom_image_card: an inner background frame and an icon. XML
 * attributes can set the frame's padding, the icon and the background. Both setBackground
 * overloads target the inner frame, not the card. Second-background mode swaps the frame's
 * background, and the icon too if a second icon was given. Leaving that mode puts back the last
 * icon set through setIcon.
 */
package com.taltalia.qvfun.extral;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.cardview.widget.CardView;


import com.avidsen.easymatecam.R;

public class MyImageCardView extends CardView {

    private FrameLayout backgroundLayout;
    private ImageView iconView;
    /**
     * The last normal icon, restored when leaving second mode.
     */
    private Drawable iconDrawable;

    /**
     * A resource id; 0 means none, and second mode then leaves the icon alone.
     */
    private int secondIcon;
    /**
     * A resource id; 0 means second mode uses publico_selector_btn_bg2.
     */
    private int secondBackground;
    private boolean secondBackgroundMode;

    public MyImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MyImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyImageCardView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_image_card, this, true);
        iconView = findViewById(R.id.iv_icon);
        // The layout's own icon is what leaving second mode restores when no other is set.
        iconDrawable = iconView.getDrawable();
        backgroundLayout = findViewById(R.id.fl_background);
        if (attrs == null) return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyImageCardView);
        // indexes: 0 background, 1 icon, 2 padding
        int pad = (int) ta.getDimension(2, 0);
        // A zero or absent dimension keeps the layout's own padding.
        if (pad != 0) backgroundLayout.setPadding(pad, pad, pad, pad);
        Drawable icon = ta.getDrawable(1);
        // setIcon ignores null, so a missing icon attribute keeps the layout's icon.
        setIcon(icon);
        Drawable bg = ta.getDrawable(0);
        // This reaches the overridden setBackground(Drawable), so it styles the inner frame.
        if (bg != null) setBackground(bg);
        ta.recycle();

        // The radius is applied only on this attribute path; the context-only constructor returns
        // before reaching it.
        setRadius(getResources().getDimension(R.dimen.option_card_corner_radius));
    }

    public void setIconSize(int width, int height) {
        // This writes into the icon's existing layout params; the new size applies on the next
        // layout pass.
        iconView.getLayoutParams().width = width;
        iconView.getLayoutParams().height = height;
        setRadius(getResources().getDimension(R.dimen.option_card_corner_radius));
    }

    public ImageView getIcon() {
        return iconView;
    }

    public void setIcon(Drawable drawable) {
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
            iconDrawable = drawable;
        }
    }

    public void setIcon(int resourceId) {
        iconView.setImageResource(resourceId);
        // Read back so that leaving second mode restores this resource's drawable.
        iconDrawable = iconView.getDrawable();
    }

    public void setSecondIcon(int resourceId) {
        this.secondIcon = resourceId;
    }

    public void setSecondBackground(int resourceId) {
        secondBackground = resourceId;
    }

    public void setSecondBackgroundMode(boolean selected) {
        secondBackgroundMode = selected;
        if (secondBackgroundMode) {
            // For example, with secondBackground left at 0, the frame gets
            // publico_selector_btn_bg2.
            backgroundLayout.setBackgroundResource(secondBackground == 0 ? R.drawable.publico_selector_btn_bg2 : secondBackground);
            if (secondIcon != 0) iconView.setImageResource(secondIcon);
        } else {
            // Leaving second mode always sets publico_selector_btn_bg, replacing any background
            // set earlier through setBackground.
            backgroundLayout.setBackgroundResource(R.drawable.publico_selector_btn_bg);
            // Restored only when a second icon was swapped in.
            if (secondIcon != 0) iconView.setImageDrawable(iconDrawable);
        }
    }

    public void setBackground(@DrawableRes int resId) {
        backgroundLayout.setBackgroundResource(resId);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Passed on so the frame's selector background can reflect the selected state.
        backgroundLayout.setSelected(selected);
    }

    @Override
    public void setBackground(Drawable background) {
        // The card's own background is never replaced by this override.
        backgroundLayout.setBackground(background);
    }

}
