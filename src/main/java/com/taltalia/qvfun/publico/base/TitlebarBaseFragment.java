/*
 * Fragment base that mirrors the activity title bar helpers for a bound CommonTitleBar. Only
 * positive color resource ids change the bar, and -1 selects the dark back icon. Unlike the
 * activity version, the left button is hidden when it is not requested, and the bar's click
 * listener ignores every action.
 */
package com.taltalia.qvfun.publico.base;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.avidsen.easymatecam.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import lib.mvp.base.contract.IPresenter;

public abstract class TitlebarBaseFragment<P extends IPresenter> extends BaseFragment<P>{
    /**
     * Assigned by TitlebarBaseFragment_ViewBinding, so these helpers must only be called while the
     * view is bound.
     */
    @BindView(R.id.publico_titlebar)
    public CommonTitleBar mTitlebar;

    protected void showTitleWithBack(String title, boolean hasLeftImage) {
        setTitleBar(title,-1,hasLeftImage);
    }

    public void setRightImage(int image){
        ImageButton rightImageButton = mTitlebar.getRightImageButton();
        // The call silently does nothing when the bar has no right button.
        if (rightImageButton == null) {
            return;
        }
        rightImageButton.setImageResource(image);
    }

    /**
     * 设置右边按钮
     *
     * @param image    按钮图标
     * @param listener 按钮监听
     */
    public void setRightButton(int image, View.OnClickListener listener) {
        ImageButton rightImageButton = mTitlebar.getRightImageButton();
        if (rightImageButton == null) {
            return;
        }
        rightImageButton.setImageResource(image);
        rightImageButton.setOnClickListener(listener);
    }

    /**
     * 设置标题背景色
     *
     * @param color 颜色资源ID
     */
    public void setTitleBackgroundColor(int color) {
        // A -1 argument skips this block, so the background and text color stay as they were.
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
     * 设置标题栏
     *
     * @param title     标题文字
     * @param color     标题栏背景色
     * @param hasLeftImage     Titlebar是否带回退图标
     */
    protected void setTitleBar(String title, int color, boolean hasLeftImage) {
        setTitleText(title);
        setTitleBackgroundColor(color);
        if(hasLeftImage){
            ImageButton imageButton = mTitlebar.getLeftImageButton();
            if (color == -1) {
                imageButton.setImageResource(R.drawable.publico_title_back_arrow);
            } else {
                imageButton.setImageResource(R.drawable.publico_title_back_arrow_white);
            }
            // Replaces any earlier listener with one that does nothing, so the title bar's left
            // button does not close the fragment or its activity.
            mTitlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
                @Override
                public void onClicked(View v, int action, String extra) {
                }
            });
        }else{
            // The left button is hidden with GONE instead of being left in place without an icon.
            mTitlebar.getLeftImageButton().setVisibility(View.GONE);
        }
    }
}
