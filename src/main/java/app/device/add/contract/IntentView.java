package app.device.add.contract;

import android.content.Intent;

import lib.mvp.base.contract.IView;

/**
 * Description: 任务栈跳转核心
 */
public interface IntentView extends IView {

  /**
   * 启动新的intent
   *
   * @param intent 新的intent
   */
  void launchIntent(Intent intent);
}
