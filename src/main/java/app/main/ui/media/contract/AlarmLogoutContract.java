/*
 * A model whose logout emits an Integer result code; IModel supplies onDestroy.
 */
package app.main.ui.media.contract;

import base.mvp.IModel;

import io.reactivex.Observable;

/**
 * 退出登录的Model：注销报警服务器上的会话，发出服务器的结果码。
 */
public interface AlarmLogoutContract extends IModel {
    Observable<Integer> logout();
}
