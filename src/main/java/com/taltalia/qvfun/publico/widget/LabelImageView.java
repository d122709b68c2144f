/*
 * Draws the image's contentDescription as centred white bold text on top of the picture, so
 * icon-only buttons also carry a word. setImageResource keeps that description in step with the
 * picture through labelOf, which maps the player's state drawables to string resources; any other
 * drawable leaves the current description as it was. onDraw reads the description on every frame,
 * and drawableStateChanged forces a redraw so the enabled or disabled alpha follows state changes.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.avidsen.easymatecam.R;

/**
 * 带文字的图片按钮：在图片中间写上它的 contentDescription，让只有图形的按钮也有字。
 * The text shrinks to fit the width; it is drawn dimmed while the button is disabled. When the
 * screen swaps the picture of a state button (play/stop, sound on/off, record), the word follows.
 */
public class LabelImageView extends AppCompatImageView {

    /**
     * One paint is reused for every draw. Its size and alpha are set again in each onDraw, so a
     * shrink applied for one long label does not carry over to the next frame.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base size of 10sp is converted to pixels once here; onDraw only ever scales down
        // from this value, never up.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        int label = labelOf(resId);
        // A result of 0 means the drawable is not one of the known state pictures. In that case
        // the description from the layout, or from an earlier call, is kept.
        if (label != 0) {
            setContentDescription(getContext().getString(label));
        }
    }

    /**
     * The word for a state picture of the player's buttons, 0 for other pictures.
     */
    static int labelOf(int drawable) {
        if (drawable == R.drawable.preview_selector_btn_play) return R.string.player_play;
        if (drawable == R.drawable.preview_selector_btn_stop) return R.string.player_stop;
        if (drawable == R.drawable.preview_selector_btn_voice) return R.string.player_sound_on;
        if (drawable == R.drawable.preview_selector_btn_mute) return R.string.player_sound_off;
        if (drawable == R.drawable.preview_selector_btn_record) return R.string.player_record;
        if (drawable == R.drawable.preview_btn_record_focus) return R.string.player_record_stop;
        return 0;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so that the alpha chosen in onDraw reflects the new enabled state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence label = getContentDescription();
        // Nothing is drawn without a label, or before layout has given the view a width.
        if (label == null || label.length() == 0 || getWidth() == 0) {
            return;
        }
        String text = label.toString();
        textPaint.setTextSize(textSize);
        float width = textPaint.measureText(text);
        // The room is the width minus the horizontal padding and a 4px margin. Example: a view
        // 60px wide with 8px padding on each side leaves 40px; a label measuring 50px at the base
        // size is then scaled to textSize*40/50, which is 80%.
        float room = getWidth() - getPaddingLeft() - getPaddingRight() - 4;
        // The room > 0 check keeps the scale from going to zero or negative when the padding fills
        // the whole view.
        if (width > room && room > 0) {
            textPaint.setTextSize(textSize * room / width);
        }
        textPaint.setAlpha(isEnabled() ? 255 : 128);
        float x = getWidth() / 2f;
        // Ascent is negative, so subtracting half of descent+ascent moves the baseline down until
        // the middle of the glyphs sits at the vertical centre of the view.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, x, y, textPaint);
    }
}
