/*
 * Builds a confirm dialog wholly in code. The constructor stacks a white rounded panel holding an
 * icon, title, message, a thin rule and a row of two weighted buttons, with every part but the
 * rule hidden; onCreate later places that panel on a transparent window sized by showPanel.
 * Setters fill a view and make it visible, and setting either button also re-checks the small
 * divider between them. A click reads the stored listener at that moment, so a listener set after
 * show() still takes effect.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：可选图标、标题、提示内容，以及取消/确定两个按钮。
 * A button appears only once its text or listener is set; its listener decides whether the
 * dialog closes (callers dismiss it themselves). A button without a listener just dismisses.
 */
public class ConfirmDialog extends Dialog {

    /** 确定按钮回调 */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /** Same callback as OnConfirmListener, for lambdas typed as a positive-button listener. */
    public interface PositiveClickListener extends OnConfirmListener {
    }

    /** 取消按钮回调 */
    public interface NegativeClickListener {
        void onNegativeClick();
    }

    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_MESSAGE = Color.parseColor("#666666");
    private static final int COLOR_POSITIVE = Color.parseColor("#1E88E5");
    private static final int COLOR_NEGATIVE = Color.parseColor("#888888");
    /**
     * COLOR_PRESSED is also the colour of the horizontal rule and of the divider between buttons,
     * so changing it restyles all three.
     */
    private static final int COLOR_PRESSED = Color.parseColor("#E0E0E0");

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;
    private final View buttonDivider;
    /**
     * Built in the constructor but made the dialog's content only in onCreate, so every setter
     * works on these views whether it runs before or after show().
     */
    private final LinearLayout panel;

    /**
     * Null until a button setter runs, or when null is passed to it; the click handlers then fall
     * back to dismiss().
     */
    private OnConfirmListener onConfirmListener;
    private NegativeClickListener negativeClickListener;

    public ConfirmDialog(Context context) {
        super(context);
        // Must run before setContentView, which showPanel calls from onCreate; it drops the
        // window's default title bar so that only titleView can show a title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp times density: at density 2.0 pad is 40 px and the icon box below is 96 by
        // 96 px.
        int pad = (int) (20 * density);

        panel = newPanel(context);

        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density));
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconParams.topMargin = pad;
        panel.addView(iconView, iconParams);

        titleView = new TextView(context);
        titleView.setTextColor(COLOR_TEXT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setVisibility(View.GONE);
        panel.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextColor(COLOR_MESSAGE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        // Half the top padding, so the message sits closer to the title than the title does to the
        // panel's top edge.
        messageView.setPadding(pad, pad / 2, pad, 0);
        messageView.setVisibility(View.GONE);
        panel.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(COLOR_PRESSED);
        // Math.max keeps the rule at least 1 px tall: at density 0.75 the cast gives 0, which is
        // raised to 1; at density 3.0 the rule is 3 px.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density));
        lineParams.topMargin = pad;
        panel.addView(line, lineParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The views are added left to right as negative, divider, positive, so the cancel button
        // sits on the left.
        negativeButton = newButton(context, COLOR_NEGATIVE);
        positiveButton = newButton(context, COLOR_POSITIVE);
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(COLOR_PRESSED);
        buttonDivider.setVisibility(View.GONE);
        int buttonHeight = (int) (48 * density);
        // Width 0 with weight 1 splits the row evenly between the visible buttons; a GONE button
        // takes no room, so a lone button fills the whole row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(Math.max(1, (int) density), buttonHeight));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // When a listener is set, the dialog stays open unless that listener dismisses it.
        negativeButton.setOnClickListener(v -> {
            if (negativeClickListener != null) {
                negativeClickListener.onNegativeClick();
            } else {
                dismiss();
            }
        });
        positiveButton.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            } else {
                dismiss();
            }
        });
    }

    /**
     * Buttons start GONE and appear only through their setters. The pressed entry must be added
     * before the empty state set, because StateListDrawable uses the first entry whose states
     * match, and the empty set matches every state.
     */
    private static TextView newButton(Context context, int textColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setClickable(true);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(COLOR_PRESSED));
        states.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        button.setBackground(states);
        button.setVisibility(View.GONE);
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show(), after the constructor and any setters, so the panel
        // is already filled when it becomes the content.
        showPanel(this, panel);
    }

    /** A vertical panel, white with rounded corners (ProgressDialog2 too). */
    static LinearLayout newPanel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // A 10 dp radius, which is 20 px at density 2.0.
        background.setCornerRadius(10 * context.getResources().getDisplayMetrics().density);
        panel.setBackground(background);
        return panel;
    }

    /** Shows the panel on a transparent window 80% of the screen wide (ProgressDialog2 too). */
    static void showPanel(Dialog dialog, View panel) {
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the panel's rounded corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // On a screen 1080 px wide this gives 864 px; the height follows the panel's content.
            int width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        // Once set, the icon stays visible, because no later call hides it again.
        iconView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // Null or empty text hides the view, so its padding leaves no gap.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and goes through setTitle(CharSequence), so the same
        // empty-text check applies.
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** 同 setMessage */
    public void setContentText(CharSequence text) {
        setMessage(text);
    }

    public void setPositiveButton(CharSequence text, OnConfirmListener listener) {
        this.onConfirmListener = listener;
        positiveButton.setText(text);
        // The button shows even when its text is null or empty, unlike the title and message;
        // calling again replaces both the text and the listener.
        positiveButton.setVisibility(View.VISIBLE);
        updateDivider();
    }

    /** 同 setPositiveButton */
    public void setConfirmButton(CharSequence text, OnConfirmListener listener) {
        setPositiveButton(text, listener);
    }

    public void setNegativeButton(CharSequence text, NegativeClickListener listener) {
        this.negativeClickListener = listener;
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        updateDivider();
    }

    /** 同 setNegativeButton */
    public void setCancelButton(CharSequence text, NegativeClickListener listener) {
        setNegativeButton(text, listener);
    }

    private void updateDivider() {
        // The button setters only ever make buttons visible, so once both buttons have been set
        // the divider stays shown.
        boolean both = positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE;
        buttonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }
}
