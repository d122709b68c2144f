/*
 * Default model whose onDestroy does nothing, so subclasses override it only when they hold
 * resources.
 */
package base.mvp;

/**
 * Model基类；子类重写onDestroy释放自己的资源时应调用super.onDestroy()
 */
public class BaseModel implements IModel {

    @Override
    public void onDestroy() {
    }
}
