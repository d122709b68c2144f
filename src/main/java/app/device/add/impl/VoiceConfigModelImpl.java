/*
 * Plays the Wi-Fi name and password as sound through a VoicePlayer tuned to a fixed set of
 * frequencies, and uses a 60-second RxJava timer to end playback. The player field and the
 * disposables are the state shared by start, stop and the timer. stop is what both the timer and
 * callers use to end a session. After a stop, the next start builds a new player.
 */
package app.device.add.impl;

import base.mvp.BaseModel;
import app.util.Logger;

import app.device.add.contract.VoiceConfigCallback;
import app.device.add.contract.VoiceConfigModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import voice.StringEncoder;
import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

/**
 * Description: 声波配网步骤核心实现
 */
public class VoiceConfigModelImpl extends BaseModel implements
    VoiceConfigModel {

  /**
   * Null before the first start and after each stop; startVoiceConfig builds it on demand.
   */
  private VoicePlayer player;

  /**
   * Holds only the pending timeout's subscription; it is cleared on each start and on stop.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  static {
    // Runs once per class load. The string encoder is registered with DataEncoder.
    //设置字符编码后者解码时
    DataEncoder.setStringEncoder(new StringEncoder() {
      @Override
      public String bytes2String(byte[] bytes, int offset, int length) {
        String ssid = null;
        try {
          // UTF-8 is tried first; the platform default is used only if that charset throws.
          ssid = new String(bytes, offset, length, "utf-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        if (ssid == null) {
          ssid = new String(bytes, offset, length);
        }
        return ssid;
      }

      @Override
      public byte[] string2Bytes(String ssid) {
        byte[] data = null;
        try {
          data = ssid.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        if (data == null) {
          data = ssid.getBytes();
        }
        return data;
      }
    });
  }

  /**
   * 配置中心频率
   */
  private void initFrequencies() {
    // 19 values from 4000 to 6700 in steps of 150, e.g. index 2 gives 4300.
    int[] unit = new int[19];
    for (int i = 0; i < unit.length; i++) {
      unit[i] = 4000 + i * 150;
    }

    // Each call builds a fresh player with these values.
    player = new VoicePlayer();
    player.setFreqs(unit);
  }

  @Override
  public void stop() {
    // Acts only on a running player. It cancels the pending timeout, stops playback and drops the
    // player so the next start builds a new one.
    if (player != null && !player.isStopped()) {
      disposables.clear();
      player.stop();
      player = null;
    }
  }

  /**
   * 声波配网
   *
   * @param ssid wifi ssid
   * @param password wifi 密码
   * @param callback 声波配网回调
   */
  @Override
  public void startVoiceConfig(String ssid, String password, VoiceConfigCallback callback) {
    // A player left over from a start with no stop in between is reused, keeping the frequencies
    // it already has.
    if (player == null) {
      initFrequencies();
    }

    // A timer left from an earlier start is cancelled, so only this start's timer stops playback.
    disposables.clear();
    // DataEncoder encodes the SSID and password with the string encoder registered in the static
    // block before playback begins.
    player.play(DataEncoder.encodeSSIDWiFi(ssid, password), 999, 2000);
    // After 60 seconds, playback stops and the callback, if any, runs on the main thread.
    Observable.timer(60, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Long>() {
          @Override
          public void onSubscribe(Disposable disposable) {
            // Stored so that stop, or the next start, can cancel this timer before it fires.
            disposables.add(disposable);
          }

          @Override
          public void onNext(Long aLong) {
            Logger.warn("声波配置超时, 停止播放");
            // If playback has already stopped, stop does nothing here, yet the callback still
            // runs.
            stop();
            if (callback != null) {
              callback.onFinished();
            }
          }

          @Override
          public void onError(Throwable throwable) {
          }

          @Override
          public void onComplete() {
          }
        });
  }

}
