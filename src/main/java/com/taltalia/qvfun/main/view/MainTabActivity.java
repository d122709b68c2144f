/*
 * Hosts three tab fragments in one container and swaps them by hiding the current fragment and
 * then showing or adding the chosen one. currentTab (1 device, 2 message, 3 me) and
 * currentFragment hold the selection, and each switch also restyles the bottom tab icons. initData
 * restores or creates the fragments and always starts on the device tab. initView, and onNewIntent
 * for later intents, jump to the message tab when the "toValue" extra is "MsgFrg"; initView also
 * checks for a new app version. The back key sends the task to the background instead of
 * finishing.
 */
package com.taltalia.qvfun.main.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.contract.MainTabView;
import app.device.data.MainTabModelImpl;
import app.presenter.MainTabPresenter;
import app.module.common.util.AppManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseFragment;
import com.taltalia.qvfun.publico.version.AppVersionManager;

public class MainTabActivity extends BaseActivity<MainTabPresenter> implements MainTabView {

    //设备
    @BindView(R.id.main_iv_device)
    TextView tvDevice;
    //消息
    @BindView(R.id.main_iv_callLog)
    TextView tvDiaInfo;
    //我的
    @BindView(R.id.main_iv_me)
    TextView tvMe;
    /**
     * The fragment hidden on the next switch; it stays null until the first switch when no state
     * was restored.
     */
    private BaseFragment currentFragment;

    private int currentTab;//点击的是哪个Tab（设备？消息？我的）
    private MainDeviceListFragment deviceFragment;
    private MainMessageListFragment messageFragment;
    private MainMeFragment meFragment;



    /**
     * Returns all three tabs to the normal icon and text colour. setBounds is needed because
     * setCompoundDrawables draws with whatever bounds the drawable already has.
     */
    private void resetTabIcons() {
        Drawable drawable1 = getResources().getDrawable(R.drawable.main_btn_device);
        Drawable drawable2 = getResources().getDrawable(R.drawable.main_btn_calllog);
        Drawable drawable3 = getResources().getDrawable(R.drawable.main_btn_me);

        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());

        tvDevice.setCompoundDrawables(null, drawable1, null, null);
        tvDevice.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));
        tvDiaInfo.setCompoundDrawables(null, drawable2, null, null);
        tvDiaInfo.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));
        tvMe.setCompoundDrawables(null, drawable3, null, null);
        tvMe.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));
    }

    /**
     * Index 1 highlights the device tab, 2 the message tab and 3 the me tab; any other value
     * leaves all three normal.
     */
    private void selectTabIcon(int index) {
        resetTabIcons();

        switch (index) {// 底部的tab
            case 1:
                Drawable drawable1 = getResources().getDrawable(R.drawable.main_btn_device_select);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tvDevice.setCompoundDrawables(null, drawable1, null, null);
                tvDevice.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;

            case 2:
                Drawable drawable2 = getResources().getDrawable(R.drawable.main_btn_calllog_select);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tvDiaInfo.setCompoundDrawables(null, drawable2, null, null);
                tvDiaInfo.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;

            case 3:
                Drawable drawable3 = getResources().getDrawable(R.drawable.main_btn_me_select);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                tvMe.setCompoundDrawables(null, drawable3, null, null);
                tvMe.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;
        }
    }

    @OnClick({R.id.main_iv_device, R.id.main_iv_callLog, R.id.main_iv_me})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_iv_device:
                switchFragment(deviceFragment, 1);
                break;
            case R.id.main_iv_callLog:
                switchFragment(messageFragment, 2);
                break;
            case R.id.main_iv_me:
                switchFragment(meFragment, 3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves the whole task to the background and keeps this activity alive; every
            // other key takes the default handling.
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the value "MsgFrg" acts here; a missing or different value leaves the current tab
        // unchanged.
        String value = intent.getStringExtra("toValue");
        if (!TextUtils.isEmpty(value)) {
            if ("MsgFrg".equals(value)) {
                switchFragment(messageFragment, 2);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    public MainTabPresenter createPresenter() {
        return new MainTabPresenter(new MainTabModelImpl(), this);
    }

    @Override
    public void initView() {
        AppManager.getInstance().register(this);


        String value = getIntent().getStringExtra("toValue");
        if (!TextUtils.isEmpty(value)) {
            if ("MsgFrg".equals(value)) {
                switchFragment(messageFragment, 2);
            }
        }


        checkNewVersion();
    }

    public void checkNewVersion() {
        AppVersionManager.getInstance().checkNewVersion(new AppVersionManager.VersionCallBack() {
            @Override
            public void onNewVersionAvailable(final boolean forceUpdate, String versionName, String versionMsg, String url) {
                // The dialog uses versionMsg, or the default text when versionMsg is empty. On OK
                // it starts the upgrade and, for a forced update, exits the process.
                AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(getString(R.string.key_update_remind_title))
                        .setMessage(TextUtils.isEmpty(versionMsg) ? getString(R.string.key_update_remind_content) : versionMsg)
                        .setPositiveButton(getResources().getString(R.string.key_general_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                AppVersionManager.getInstance().upgradeWithPlay(activity);
                                if (forceUpdate)
                                    System.exit(0);
                            }
                        })
                        .create();
                // A forced update cannot be dismissed by back or by an outside touch, so OK is the
                // only way out.
                alertDialog.setCanceledOnTouchOutside(!forceUpdate);
                alertDialog.setCancelable(!forceUpdate);
                alertDialog.show();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // After recreation the fragment manager still holds the fragments under the class-name
        // tags that switchFragment used when adding them, so they are looked up rather than added
        // twice.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            deviceFragment = (MainDeviceListFragment) fm.findFragmentByTag(MainDeviceListFragment.class.getName());
            messageFragment = (MainMessageListFragment) fm.findFragmentByTag(MainMessageListFragment.class.getName());
            meFragment = (MainMeFragment) fm.findFragmentByTag(MainMeFragment.class.getName());
            currentTab = savedInstanceState.getInt("current_fragment");
        }

        // Any fragment not found, or all three on a fresh start, is created here.
        deviceFragment = deviceFragment != null ? deviceFragment : new MainDeviceListFragment();
        messageFragment = messageFragment != null ? messageFragment : new MainMessageListFragment();
        meFragment = meFragment != null ? meFragment : new MainMeFragment();
        // The restored tab only decides which fragment counts as current and is hidden on the next
        // switch.
        switch (currentTab) {
            case 1:
                currentFragment = deviceFragment;
                break;
            case 2:
                currentFragment = messageFragment;
                break;
            case 3:
                currentFragment = meFragment;
                break;
        }
        // For example, with restored tab 2 currentFragment is the message fragment, and this call
        // hides it and shows the device fragment.
        switchFragment(deviceFragment, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that initData can find out which fragment was showing.
        outState.putInt("current_fragment", currentTab);
    }

    private void switchFragment(BaseFragment fragment, int index) {
        // Icons and currentTab change before the early return, so tapping the shown tab still
        // restyles it.
        selectTabIcon(index);
        currentTab = index;

        if (currentFragment == fragment && fragment.isVisible()) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // The first switch to a fragment adds it under its class-name tag; later switches only
        // show it again.
        if (!fragment.isAdded()) {
            ft.add(R.id.main_content, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        // commit schedules the transaction, so the change is applied after this method returns.
        ft.commit();

        currentFragment = fragment;
    }

    @Override
    public void initListener() {
    }
}
