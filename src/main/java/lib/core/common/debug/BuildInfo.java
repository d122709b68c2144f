/*
 * Keeps one shared InfoProvider, set through setBuildInfo. getInfo asks the provider each time it
 * is called, so the debug text reflects the moment it is read. Only the provider argument is
 * stored.
 */
package lib.core.common.debug;

/**
 * 构建信息：是否为发布版，以及调试用的信息文本（每次读取时重新生成）
 */
public class BuildInfo {

    public interface InfoProvider {
        String getInfo();
    }

    private static final BuildInfo INSTANCE = new BuildInfo();
    private InfoProvider provider;

    public static BuildInfo getInstance() {
        return INSTANCE;
    }

    public void setBuildInfo(boolean release, InfoProvider provider) {
        this.provider = provider;
    }

    /**
     * The provider's text now, or "" without one.
     */
    public String getInfo() {
        return provider == null ? "" : provider.getInfo();
    }
}
