// Stand-in for CommonTitleBar (com.wuhenzhizao.titlebar, not served on Maven Central): a title
// bar with a left image button, a centre title and a right image button. Optional XML attrs are
// declared in res/values/attrs_thirdparty.xml (styleable CommonTitleBar). The buttons' pictures are
// plain placeholders, so each button writes its word on them: its content description, else the
// last word of its picture's name ("back" for the back arrows).
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avidsen.easymatecam.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_BUTTON = 4;
    public static final int ACTION_CENTER_TEXT = 9;

    private static final int DEFAULT_HEIGHT_DP = 48;

    private final ImageButton leftImageButton;
    private final TextView centerTextView;
    private final ImageButton rightImageButton;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int barColor = Color.WHITE;
        CharSequence centerText = null;
        int centerTextColor = Color.parseColor("#333333");
        int leftImage = 0;
        int rightImage = 0;
        // Only these five attributes are read. The library also lets a layout choose the kind of
        // each side and of the centre (leftType, centerType and others) and draw a bottom line.
        // This stub neither declares nor honours those attributes, so the bar always has an image
        // button at each end and a text title in the middle.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
            barColor = a.getColor(R.styleable.CommonTitleBar_titleBarColor, barColor);
            centerText = a.getText(R.styleable.CommonTitleBar_centerText);
            centerTextColor = a.getColor(R.styleable.CommonTitleBar_centerTextColor, centerTextColor);
            leftImage = a.getResourceId(R.styleable.CommonTitleBar_leftImageResource, 0);
            rightImage = a.getResourceId(R.styleable.CommonTitleBar_rightImageResource, 0);
            a.recycle();
        }
        if (getBackground() == null) {
            setBackgroundColor(barColor);
        }
        int side = ScreenUtils.dp2PxInt(context, DEFAULT_HEIGHT_DP);
        int padding = ScreenUtils.dp2PxInt(context, 12);

        leftImageButton = newButton(context, padding, leftImage, side, ALIGN_PARENT_START);
        rightImageButton = newButton(context, padding, rightImage, side, ALIGN_PARENT_END);

        centerTextView = new TextView(context);
        centerTextView.setTextColor(centerTextColor);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTextView.setSingleLine(true);
        centerTextView.setEllipsize(TextUtils.TruncateAt.END);
        centerTextView.setGravity(Gravity.CENTER);
        if (centerText != null) {
            centerTextView.setText(centerText);
        }
        centerTextView.setOnClickListener(this);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        centerParams.addRule(CENTER_IN_PARENT);
        centerParams.setMarginStart(side);
        centerParams.setMarginEnd(side);
        addView(centerTextView, centerParams);
    }

    /** An image button (image 0: none yet) of the given width at one end of the bar, added to it. */
    private ImageButton newButton(Context context, int padding, int image, int width, int alignRule) {
        ImageButton button = new LabelButton(context);
        button.setId(View.generateViewId());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        if (image != 0) {
            button.setImageResource(image);
        }
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        params.addRule(alignRule);
        params.addRule(CENTER_VERTICAL);
        addView(button, params);
        return button;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gives the usual bar height
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = ScreenUtils.dp2PxInt(getContext(), DEFAULT_HEIGHT_DP);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    /** Tells the listener which part was tapped (ACTION_*). */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftImageButton) {
            listener.onClicked(v, ACTION_LEFT_BUTTON, null);
        } else if (v == rightImageButton) {
            listener.onClicked(v, ACTION_RIGHT_BUTTON, null);
        } else if (v == centerTextView) {
            listener.onClicked(v, ACTION_CENTER_TEXT, null);
        }
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    /** An image button that writes its word over its picture. */
    private static class LabelButton extends ImageButton {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private String word = "";

        LabelButton(Context context) {
            super(context);
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(4);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics()));
        }

        @Override
        public void setImageResource(int resId) {
            super.setImageResource(resId);
            String name = getResources().getResourceEntryName(resId);
            String last = name.contains("back") ? "back" : name.substring(name.lastIndexOf('_') + 1);
            word = last.isEmpty() ? "" : Character.toUpperCase(last.charAt(0)) + last.substring(1);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            CharSequence text = TextUtils.isEmpty(getContentDescription()) ? word : getContentDescription();
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            // dark letters ringed in white read on the dark and on the light pictures alike
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawText(text.toString(), getWidth() / 2f, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#333333"));
            canvas.drawText(text.toString(), getWidth() / 2f, y, paint);
        }
    }
}
