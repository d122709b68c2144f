/*
 * Immutable: the flag is fixed at construction, so every subscriber of one posted event sees the
 * same value.
 */
package com.taltalia.qvfun.publico.entity;

/**
 * EventBus消息：登录结果
 */
public class MessageLoginState {

    private final boolean login;

    public MessageLoginState(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
