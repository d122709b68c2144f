/*
 * Activity base that sets up a bound CommonTitleBar with a title, background color, and left and
 * right buttons. Most entry points go through setTitleBar or setTitleWithLeftButton, which set the
 * text first and the color second. The color value -1 is used as a sentinel for no custom color,
 * and it also picks the default back icon. Every method needs mTitlebar to be bound first, which
 * the view binding does, and the field is null again after unbind.
 */
package com.taltalia.qvfun.publico.base;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import lib.mvp.base.contract.IPresenter;

import butterknife.BindView;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.support.SnackbarUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public abstract class TitlebarBaseActivity<P extends IPresenter> extends BaseActivity<P> {
    /**
     * Filled in by TitlebarBaseActivity_ViewBinding, not by any code in this class.
     */
    @BindView(R.id.publico_titlebar)
    public CommonTitleBar mTitlebar;

    protected void showTitleWithBack(String title,boolean hasLeftImage) {
        setTitleBar(title,-1,hasLeftImage);
    }

    public void setCancelAction(){
        // The cancel button opens the main tab screen and then finishes this activity, so this
        // activity is not left on the back stack behind it.
        setRightButton(R.drawable.publico_selector_btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TitlebarBaseActivity.this,MainTabActivity.class));
                finish();
            }
        });
    }

    /**
     * 设置右边按钮
     *
     * @param image    按钮图标
     * @param listener 按钮监听
     */
    public void setRightButton(int image, View.OnClickListener listener) {
        ImageButton rightImageButton = mTitlebar.getRightImageButton();
        // If the title bar has no right button, the call silently does nothing and the listener is
        // not attached.
        if (rightImageButton == null) {
            return;
        }
        rightImageButton.setImageResource(image);
        rightImageButton.setOnClickListener(listener);
    }

    public void setRightImage(int image){
        ImageButton rightImageButton = mTitlebar.getRightImageButton();
        if (rightImageButton == null) {
            return;
        }
        rightImageButton.setImageResource(image);
    }

    /**
     * 设置标题背景色
     *
     * @param color 颜色资源ID
     */
    public void setTitleBackgroundColor(int color) {
        // Only positive resource ids change the bar, so the -1 passed by showTitle and similar
        // helpers leaves the background and text color as they are. A positive id sets the
        // background and turns the title text white.
        if (color > 0) {
            mTitlebar.setBackgroundColor(getResources().getColor(color));
            TextView textView = mTitlebar.getCenterTextView();
            if (color == -1) {
                textView.setTextColor(Color.parseColor("#333333"));
            } else {
                textView.setTextColor(Color.WHITE);
            }
        }
    }

    public void setTitleText(String title) {
        // A null or empty title leaves the current text and visibility unchanged.
        if (!TextUtils.isEmpty(title)) {
            TextView mTitleTV = mTitlebar.getCenterTextView();
            mTitleTV.setVisibility(View.VISIBLE);
            mTitleTV.setText(title);
        }
    }

    /**
     * 设置标题，带返回按钮
     */
    protected void showTitle(String title) {
        setTitleBar(title,-1,true);
    }

    /**
     * 使用Snackbar显示提示文字
     */
    protected void setTitleTextStyled(String title) {
        // Despite the name, this shows a transient snackbar anchored on the title bar and does not
        // change the title text.
        SnackbarUtils.showSnackbar(mTitlebar,title);
    }

    /**
     * 设置标题栏
     *
     * @param title     标题文字
     * @param color     标题栏背景色
     * @param hasLeftImage     Titlebar是否带回退图标
     */
    protected void setTitleBar(String title, int color,boolean hasLeftImage) {
        setTitleText(title);
        setTitleBackgroundColor(color);
        if(hasLeftImage){
            ImageButton imageButton = mTitlebar.getLeftImageButton();
            // With the -1 sentinel the default selector icon is used, and a custom color uses the
            // white arrow.
            if (color == -1) {
                imageButton.setImageResource(R.drawable.publico_selector_btn_back);
            } else {
                imageButton.setImageResource(R.drawable.publico_title_back_arrow_white);
            }
            // Replaces any earlier title bar listener, so only the most recent setTitleBar call
            // decides what the buttons do.
            mTitlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
                @Override
                public void onClicked(View v, int action, String extra) {
                    // Only the left button finishes the activity; every other action is ignored.
                    if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                        finish();
                    }
                }
            });
        }
    }

    protected void setTitleResId(int resId) {
        // Resolves the string and shows it in a snackbar, the same as setTitleTextStyled.
        SnackbarUtils.showSnackbar(mTitlebar,getString(resId));
    }

    protected void setTitleWithLeftIcon(String title, int resId, View.OnClickListener listener) {
        setTitleWithLeftButton(title, -1, resId, listener);
    }

    /**
     * 设置标题栏，左侧使用自定义按钮
     *
     * @param title    标题文字
     * @param color    标题栏背景色
     * @param resId    左侧按钮
     * @param listener 按钮监听
     */
    protected void setTitleWithLeftButton(String title, int color, int resId, View.OnClickListener listener) {
        setTitleText(title);
        setTitleBackgroundColor(color);
        // The listener goes directly on the left button instead of through the title bar listener,
        // so the caller decides what a left tap does.
        ImageButton imageButton = mTitlebar.getLeftImageButton();
        imageButton.setImageResource(resId);
        imageButton.setOnClickListener(listener);
    }
}
