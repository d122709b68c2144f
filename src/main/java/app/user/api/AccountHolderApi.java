/*
 * View contract with one accessor returning the account as a String.
 */
package app.user.api;

import lib.mvp.base.contract.IView;

public interface AccountHolderApi extends IView {
    String getAccount();
}
