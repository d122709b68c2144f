/*
 * Base activity that runs a fixed setup and teardown around a presenter and gives subclasses a
 * shared spinner progress dialog, immersive system-bar styling and navigation-bar toggling.
 * onCreate finishes early if checkPrerequisites fails. Otherwise it registers with AppContext,
 * sets and binds the layout when the id is positive, and then initMvp registers with EventBus if
 * enabled, creates the presenter and calls initData, initView and initListener in that order.
 * onDestroy undoes these steps: it destroys the immersion bar, unregisters from EventBus, destroys
 * the presenter, unbinds the views and unregisters from AppContext. setFullscreen is the single
 * place that sets or clears the navigation-hiding flags, for both the activity window and the
 * dialog window.
 */
package com.velvelix.mvpart.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import lib.core.common.base.AppContext;
import lib.common.util.tools.BackHandlerHelper;
import app.util.Logger;
import app.core.common.util.ToastUtil;
import lib.mvp.core.contract.BasePresenter;
import lib.mvp.core.contract.BaseView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.avidsen.easymatecam.R;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity的基类
 */
public abstract class QvActivity<P extends BasePresenter> extends AppCompatActivity implements PresenterView<P>, BaseView {

    private final String TAG = this.getClass().getSimpleName();
    protected Activity activity;
    protected ProgressDialog progressDialog;
    protected P presenter;
    /**
     * Only read when the dialog is first created, so changing it later does not affect a dialog
     * that already exists.
     */
    protected boolean cancelable = true;
    private Unbinder unbinder;
    private ImmersionBar immersionBar;
    private boolean immersionEnabled, statusBarDarkFont;

    protected abstract int getStatusBarColor();

    /**
     * Returning false makes onCreate finish the activity before it registers with AppContext, sets
     * a layout or creates a presenter.
     */
    protected boolean checkPrerequisites() {
        return true;
    }

    /**
     * Read both in initMvp and in onDestroy, so it must return the same value both times or
     * EventBus registration and unregistration will not pair up.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The presenter is created before initData, initView and initListener, so all three hooks can
     * use getPresenter().
     */
    private void initMvp(Bundle savedInstanceState) {
        if (isEventBusEnabled()) EventBus.getDefault().register(this);
        presenter = createPresenter();
        initData(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    public void showProgressDialog() {
        createProgressDialog();
        // The custom layout is set after show(), so it replaces the content the ProgressDialog
        // builds when it is shown.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    protected P getPresenter() {
        return presenter;
    }

    protected void hideSoftInput() {
        // Uses the decor view's window token, so the keyboard is hidden whichever view currently
        // has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), 0
            );
        }
    }

    protected void hideNavigationBar(NavBarCallback callback) {
        Logger.debug("hideNavigationBar");
        View decorView = getWindow().getDecorView();
        setFullscreen(decorView, true);
        if (callback != null) {
            // The callback fires about 300 ms after the flags are set on the UI thread's queue; it
            // is not tied to the bar actually finishing its change.
            decorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            }, 300);
        }
    }

    /**
     * Lazily builds one dialog and reuses it. It uses the activity field as context, so it needs
     * onCreate to have run and must not be called after onDestroy clears that field.
     */
    protected void createProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(
                    activity, R.style.CustomDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(cancelable);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    protected void showProgressWithWindowFlags() {
        createProgressDialog();
        // If the dialog has no window, it falls back to a plain showProgressDialog without the
        // focus and full-screen handling.
        Window window = progressDialog.getWindow();
        if (window == null) {
            Logger.error("window is null!");
            showProgressDialog();
            return;
        }
        // The window is non-focusable while it is shown and set to full screen, then made
        // focusable again, so the dialog appears without taking focus before its navigation-hiding
        // flags are in place.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
        setFullscreen(window.getDecorView(), true);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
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
    public void onBackPressed() {
        // 处理按返回键的事件
        if (!BackHandlerHelper.handleBackPress(this)) super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies only when immersion is enabled and onResume has already built the bar. Landscape
        // makes the bars transparent, portrait uses getStatusBarColor() with a black navigation
        // bar, and any other orientation leaves the bar unchanged.
        if (immersionEnabled && immersionBar != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                immersionBar
                        .transparentBar()
                        .init();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                immersionBar.statusBarColor(getStatusBarColor())
                        .navigationBarColor(android.R.color.black)
                        .init();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, because createProgressDialog and launchActivityAndFinish use
        // this field as their context.
        activity = this;
        if (!checkPrerequisites()) {
            finish();
            return;
        }

        // 注册到AppContext
        AppContext.register(this);

        // A layout id of zero or less skips setContentView and ButterKnife, leaving unbinder null
        // so onDestroy has nothing to unbind.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
        initMvp(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs after super.onDestroy and in the reverse order of setup. Presenter and
        // unbinder are set to null after release, so a second pass skips them.
        if (immersionBar != null) immersionBar.destroy();
        if (isEventBusEnabled()) EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        // Only a real binding is unbound; Unbinder.EMPTY is left alone.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
        activity = null;

        // 从AppContext注销
        AppContext.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // A back press with exactly one back-stack entry finishes the activity instead of popping
        // that last fragment. For example, a count of 1 finishes, while a count of 2 falls through
        // to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode
                && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 23 no immersion bar is built. After the first resume the bar already exists
        // and is not rebuilt, so orientation restyling is left to onConfigurationChanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // 在BaseActivity里初始化
        if (immersionBar == null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                immersionBar = ImmersionBar.with(this)
                        .transparentBar();
            } else {
                immersionBar = ImmersionBar.with(this)
                        .navigationBarColor(android.R.color.black);
            }

            immersionBar.statusBarDarkFont(statusBarDarkFont, 0.2f)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    .init();
        }
    }

    @Override
    public void dismissProgress() {
        // The dialog is dismissed but kept for reuse, and the navigation-hiding flags are cleared
        // from its window so the next show does not inherit them.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (progressDialog != null) {
            Window window = progressDialog.getWindow();
            if (window == null) {
                Logger.error("window is null!");
                return;
            }
            setFullscreen(window.getDecorView(), false);
        }

    }

    private void setFullscreen(View decor, boolean isFullscreen) {
        // Read-modify-write of the visibility bits, so flags other than HIDE_NAVIGATION and
        // IMMERSIVE_STICKY are preserved. True ORs both flags in, and false masks both out.
        int systemUiVisibility = decor.getSystemUiVisibility();
        if (isFullscreen) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decor.setSystemUiVisibility(systemUiVisibility);
    }

    public void launchActivity(Class<? extends Activity> activityClass) {
        // Delegates with no bundle and finishAfter false, so this activity stays on the stack.
        launchActivity(activityClass, null);
    }

    public void launchActivity(Class<? extends Activity> activityClass, Bundle bundle) {
        launchActivityAndFinish(activityClass, bundle, false);
    }

    protected void showNavigationBar(NavBarCallback callback) {
        Logger.debug("showNavigationBar");
        View decorView = getWindow().getDecorView();
        setFullscreen(decorView, false);
        if (callback != null) {
            decorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            }, 300);
        }
    }

    /**
     * A non-null bundle travels as a single extra under the key "BASE_INTENT", and the target must
     * read it from there. If finishAfter is true, this activity finishes after starting the next one.
     */
    public void launchActivityAndFinish(Class<? extends Activity> activityClass,
                                        Bundle bundle, boolean finishAfter) {
        Intent intent = new Intent();
        intent.setClass(activity, activityClass);
        if (null != bundle) {
            intent.putExtra("BASE_INTENT", bundle);
        }
        startActivity(intent);
        if (finishAfter) finish();
    }

    /**
     * Callback that hideNavigationBar and showNavigationBar run after their fixed 300 ms delay.
     */
    public interface NavBarCallback {
        void onComplete();
    }
}
