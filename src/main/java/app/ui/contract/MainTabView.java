/*
 * View contract that only extends BaseView and adds no methods.
 */
package app.ui.contract;

import lib.mvp.core.contract.BaseView;

public interface MainTabView extends BaseView {
}
