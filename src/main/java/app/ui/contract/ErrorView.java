package app.ui.contract;

import app.base.mvp.BaseView;

/**
 * Marker view that declares nothing beyond BaseView.
 */
public interface ErrorView extends BaseView {
}
