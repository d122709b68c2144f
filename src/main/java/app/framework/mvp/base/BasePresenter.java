/*
 * Holds a model and a view for the presenter's life and finds a Context from the view. On destroy
 * it clears its subscriptions, destroys the model if it is an IModel and drops the view.
 */
package app.framework.mvp.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

import base.mvp.IModel;
import lib.core.common.base.AppContext;
import lib.mvp.base.contract.IPresenter;
import lib.mvp.core.contract.BaseView;

/**
 * Presenter基类：持有Model和View，View在onDestroy后解除
 *
 * @param <M> Model
 * @param <V> View
 */
public class BasePresenter<M, V> implements IPresenter {

    private M model;
    private V view;
    /**
     * The view's activity when it has one, else the application.
     */
    protected Context context;
    /**
     * Subscriptions of this presenter; disposed in onDestroy.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
        this.context = contextOf(view);
        // onAttach runs inside this constructor, before a subclass's own field initializers, so an
        // override must not rely on subclass fields.
        onAttach();
    }

    /**
     * Called at the end of the constructor, once model, view and context are set.
     */
    public void onAttach() {
    }

    /**
     * Tried in order: the view as a Context, then a Fragment's activity, then a BaseView's
     * activity; a detached Fragment or a BaseView without an activity falls back to the
     * application context.
     */
    private static Context contextOf(Object view) {
        Context ctx = null;
        if (view instanceof Context) {
            ctx = (Context) view;
        } else if (view instanceof Fragment) {
            ctx = ((Fragment) view).getActivity();
        } else if (view instanceof BaseView) {
            ctx = ((BaseView) view).getActivity();
        }
        return ctx != null ? ctx : AppContext.getContext();
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    protected String getString(int resId) {
        return context.getString(resId);
    }

    @Override
    public void onDestroy() {
        // clear disposes the current subscriptions but keeps the composite usable, so later adds
        // still work.
        disposables.clear();
        if (model instanceof IModel) {
            ((IModel) model).onDestroy();
        }
        view = null;
    }
}
