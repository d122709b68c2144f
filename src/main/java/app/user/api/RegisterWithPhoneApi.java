package app.user.api;

import lib.mvp.base.contract.IPresenter;

/**
 * Presenter contract: register using a phone, password, region and account type.
 */
public interface RegisterWithPhoneApi extends IPresenter {
    void registerWithPhone(String phone, String pwd, String region, String accountType);
}
