package com.taltalia.qvfun.publico.user;

import com.taltalia.qvfun.publico.entity.User;

/**
 * 当前用户与登录状态，以及SdkInitializer设置的各个文件目录
 */
public class UserInfoProvider {

    /**
     * True once a user (or the local, no-login mode) is signed in.
     */
    public static volatile boolean loggedIn = false;
    /**
     * True once the SDK side is set up.
     */
    public static volatile boolean ready = false;

    public static String imageThumbnailDir;
    public static String presetSnapShotDir;
    public static String recordDir;
    public static String qrcodeDir;

    private static volatile User user;

    public static User getUser() {
        return user;
    }

    public static void setUser(User user) {
        UserInfoProvider.user = user;
    }

    public static User getCurrentUser() {
        return user;
    }

    public static void setCurrentUser(User user) {
        UserInfoProvider.user = user;
    }

    public static User getUserInfo() {
        return user;
    }
}
