package app.main.module.me.contract;

import app.main.ui.media.contract.LogoutView;

/**
 * 账号设置页的View。
 */
public interface MeSettingView extends LogoutView {
}
