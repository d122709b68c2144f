package com.taltalia.qvfun.publico.support;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 在页面底部短暂显示一条提示（约2秒后消失）
 */
public class SnackbarUtils {

    private static final long DURATION_MS = 2000;

    public static void showSnackbar(View anchor, String text) {
        if (anchor == null || TextUtils.isEmpty(text)) return;
        View root = anchor.getRootView().findViewById(android.R.id.content);
        if (!(root instanceof FrameLayout)) return;
        FrameLayout content = (FrameLayout) root;
        float density = anchor.getResources().getDisplayMetrics().density;
        TextView bar = new TextView(anchor.getContext());
        bar.setText(text);
        bar.setTextColor(Color.WHITE);
        int pad = (int) (12 * density);
        bar.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE0323232);
        background.setCornerRadius(4 * density);
        bar.setBackground(background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        int margin = (int) (8 * density);
        params.setMargins(margin, margin, margin, margin);
        content.addView(bar, params);
        bar.postDelayed(() -> content.removeView(bar), DURATION_MS);
    }
}
