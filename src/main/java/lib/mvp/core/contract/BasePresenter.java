package lib.mvp.core.contract;

/**
 * 所有Presenter的根接口：页面销毁时由QvActivity/QvFragment调用onDestroy
 */
public interface BasePresenter {

    /**
     * Releases the model and lets go of the view.
     */
    void onDestroy();
}
