/*
 * Base fragment that mirrors QvActivity's presenter lifecycle, tied to the fragment's view.
 * onAttach stores the context, onCreateView inflates and binds the layout once and then reuses the
 * cached root view, and onActivityCreated runs initMvp. initMvp registers with EventBus if
 * enabled, creates the presenter and calls initData, initListener and initView in that order.
 * onDestroyView unregisters from EventBus, destroys the presenter, unbinds the views and dismisses
 * the progress dialog, and onDetach clears the context. Back presses reach BackHandlerHelper
 * through isInterceptBack.
 */
package com.velvelix.mvpart.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lib.common.util.tools.BackHandlerHelper;
import app.core.common.util.ToastUtil;
import lib.mvp.core.contract.BasePresenter;
import lib.mvp.core.contract.BaseView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.avidsen.easymatecam.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类
 */
public abstract class QvFragment<P extends BasePresenter> extends Fragment implements FragmentPresenterView<P>,
        BaseView, BackHandlerHelper.FragmentBackHandler {

    /**
     * Kept after onDestroyView, so a later onCreateView returns this same view instead of
     * inflating a new one.
     */
    protected View rootView;
    protected Context context;
    protected final String TAG = this.getClass().getSimpleName();
    private P presenter;
    private Unbinder unbinder;

    private ProgressDialog progressDialog;

    /**
     * Uses the context stored in onAttach, so it only works while the fragment is attached. Unlike
     * QvActivity, the dialog here is always cancelable.
     */
    private void createProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, R.style.CustomDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    /**
     * Read both in initMvp and in onDestroyView, so it must return the same value each time for
     * registration to pair up.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    private void initMvp(Bundle savedInstanceState) {

        if (isEventBusEnabled()) EventBus.getDefault().register(this);
        presenter = createPresenter();
        initData(savedInstanceState);
        // initListener runs before initView here, the reverse of QvActivity, so listener setup
        // cannot rely on anything initView prepares.
        initListener();
        initView();
    }

    @Override
    public void showProgressDialog() {
        createProgressDialog();
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    @Override
    public boolean isInterceptBack() {
        return BackHandlerHelper.handleBackPress(this);
    }

    protected P getPresenter() {
        return presenter;
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void showToastById(int stringId) {
        ToastUtil.show(getString(stringId));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the fragment's activity is created. Because onDestroyView nulls the
        // presenter, a recreated view gets a fresh presenter.
        initMvp(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // On the first call with a positive layout id, the layout is inflated without a parent,
        // bound, and cached in rootView.
        if (rootView == null && getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), null);
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            // A cached root view may still sit in its old container. It is detached before being
            // returned, since a view can have only one parent, and bound again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
            if (unbinder == null) unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering happens per view, matching the registration that onActivityCreated makes
        // for each new view.
        if (isEventBusEnabled()) EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
        // Dismissed whether or not it is showing; the dialog object itself is kept.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // context is cleared on detach, and is set again in onAttach.
        context = null;
    }

    @Override
    public void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
