/*
 * Me tab that shows the current user and links to the about, photo album and settings screens. The
 * user from UserInfoProvider goes to the presenter when listeners are set up, and again each time
 * the fragment is shown after being hidden, so the provider is re-read on return. Clicks on the
 * about and album rows start their activities, and the title bar's right button starts settings.
 */
package com.taltalia.qvfun.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.contract.UserInfoView;
import app.ui.contract.UserInfoContract;
import app.device.data.UserInfoModelImpl;
import app.presenter.UserInfoPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.me.view.MeAboutActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment;
import com.taltalia.qvfun.publico.user.UserInfoProvider;

public class MainMeFragment extends TitlebarBaseFragment<UserInfoContract> implements UserInfoView {
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.tv_photo_album)
    LinearLayout tvPhotoAlbum;

    @Override
    public void initListener() {
        getPresenter().showUser(UserInfoProvider.getUserInfo());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing triggers a refresh; hiding does nothing beyond the base call.
        if (!hidden) {
            getPresenter().showUser(UserInfoProvider.getUserInfo());
        }
    }

    @OnClick({R.id.ll_about, R.id.tv_photo_album})
    public void onViewClicked(View view) {
        // Other ids fall through with no action; only these two are bound by @OnClick.
        switch (view.getId()) {
            case R.id.ll_about:
                startActivity(new Intent(context, MeAboutActivity.class));
                break;
            case R.id.tv_photo_album:
                startActivity(new Intent(context, PhotoAlbumActivity.class));
                break;
        }
    }

    @Override
    public void showCid(String cid) {
    }

    @Override
    public UserInfoContract createPresenter() {
        return new UserInfoPresenter(new UserInfoModelImpl(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.key_menu_more), false);
        // Set in initData, unlike the device list screen, which sets its right button in initView.
        setRightButton(R.drawable.preview_selector_btn_settings, v -> startActivity(new Intent(context, MeSettingActivity.class)));
    }

    @Override
    public void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void showMessageCount(int count) {
    }

}
