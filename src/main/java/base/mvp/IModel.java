/*
 * Single lifecycle hook for models; implementations put their teardown in onDestroy.
 */
package base.mvp;

/**
 * Model接口：Presenter销毁时调用onDestroy
 */
public interface IModel {

    void onDestroy();
}
