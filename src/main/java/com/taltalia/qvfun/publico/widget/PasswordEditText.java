/*
 * An edit text that switches between hidden and visible password input when the circle at its end
 * is tapped. applyVisibility is the single place that rewrites the input type, restores the
 * typeface and cursor, and recolours the circle. The constructor calls it once to start hidden,
 * and onTouchEvent flips it when a finger lifts over the circle. isOnToggle chooses which side the
 * circle is on from the layout direction.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 密码输入框：右侧的眼睛按钮切换明文/密文显示。
 * The input starts hidden (a text password unless the layout asks for a number password); the
 * button is a small circle, grey while hidden and blue while shown.
 */
public class PasswordEditText extends AppCompatEditText {

    private static final int COLOR_HIDDEN = Color.parseColor("#BDBDBD");
    private static final int COLOR_SHOWN = Color.parseColor("#1E88E5");

    private boolean passwordVisible;
    private GradientDrawable toggle;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The circle is 20dp across. The same width is the hit area in isOnToggle, and half of it
        // is the gap to the text.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        toggle = new GradientDrawable();
        toggle.setShape(GradientDrawable.OVAL);
        toggle.setSize(size, size);
        // Bounds are set explicitly because setCompoundDrawablesRelative does not set them itself.
        // isOnToggle also reads the circle's width from these bounds.
        toggle.setBounds(0, 0, size, size);
        setCompoundDrawablePadding(size / 2);
        applyVisibility(false);
    }

    private boolean isNumberInput() {
        // Only the class bits are compared, so a number input stays numeric whichever password
        // variation it currently has.
        return (getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER;
    }

    private void applyVisibility(boolean visible) {
        passwordVisible = visible;
        Typeface typeface = getTypeface();
        // setInputType can change the typeface, for example to monospace for password variations,
        // and can move the cursor. So both are saved here and restored afterwards.
        int selection = getSelectionEnd();
        if (isNumberInput()) {
            // For numbers, a variation of 0 shows the digits and NUMBER_VARIATION_PASSWORD masks
            // them.
            setInputType(InputType.TYPE_CLASS_NUMBER
                    | (visible ? 0 : InputType.TYPE_NUMBER_VARIATION_PASSWORD));
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT
                    | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        }
        setTypeface(typeface);
        // The cursor is put back only if its old position is still inside the text.
        if (selection >= 0 && getText() != null && selection <= getText().length()) {
            setSelection(selection);
        }
        toggle.setColor(visible ? COLOR_SHOWN : COLOR_HIDDEN);
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The start, top and bottom drawables are kept; only the end slot is replaced with the
        // circle.
        setCompoundDrawablesRelative(drawables[0], drawables[1], toggle, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lift over the circle toggles visibility. Down and move events still go to super,
        // so focus and the cursor behave as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && toggle != null && isOnToggle(event.getX())) {
            applyVisibility(!passwordVisible);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnToggle(float x) {
        int width = toggle.getBounds().width();
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        if (rtl) {
            // In right-to-left layouts the end is on the left. The hit area runs from the edge
            // across the padding plus the circle's width; for example, 16px padding and a 60px
            // circle give x ≤ 76.
            return x <= getPaddingLeft() + width;
        }
        return x >= getWidth() - getPaddingRight() - width;
    }
}
