/*
 * Gives out one shared AppConfig object through getInstance, created when the class loads.
 */
package lib.core.common;

/**
 * 应用级配置
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void setPackageName(String packageName) {
    }
}
