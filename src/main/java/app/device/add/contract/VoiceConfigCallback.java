package app.device.add.contract;

/**
 * Description: 声波配网步骤完成回调接口
 */
public interface VoiceConfigCallback {

  /**
   * 声波配置完成回调函数
   */
  void onFinished();

}
