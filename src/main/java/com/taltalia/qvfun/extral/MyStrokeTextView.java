/*
 * A text view that keeps a second plain TextView in step with itself and draws it over its own
 * text each frame. The second view is built from the same attributes and gets the same text, text
 * size, layout params, measure specs and layout bounds.
 */
package com.taltalia.qvfun.extral;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class MyStrokeTextView extends AppCompatTextView {

    /**
     * Never added to a parent; it is measured, laid out and drawn only through this view's
     * overrides.
     */
    private TextView shadowText;

    public MyStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowText = new TextView(context, attrs, defStyleAttr);
    }

    public MyStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowText = new TextView(context, attrs);
    }

    public MyStrokeTextView(Context context) {
        super(context);
        shadowText = new TextView(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super, so it sits on top of this view's text.
        shadowText.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Given the same bounds as this view so both texts line up.
        shadowText.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence sequence = shadowText.getText();
        // The text is copied only when it differs, and a redraw is posted so the new copy appears.
        if (sequence == null || !sequence.equals(getText())) {
            shadowText.setText(getText());
            postInvalidate();
        }
        // Measured with the same specs so both views take the same size.
        shadowText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        shadowText.setLayoutParams(params);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        shadowText.setTextSize(size);
    }
}
