/*
 * Plays a local recording on a GL surface through PlaybackPresenter, with play and sound buttons,
 * a seek bar, and start and end time labels. initListener builds a player URL from the "path"
 * extra and starts playback. The presenter then updates this screen through the PlaybackView
 * callbacks, such as setPlayProgress and the show methods. Leaving through the title back icon or
 * the back key stops playback before finishing, and onPause pauses it.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.module.me.contract.PlaybackView;
import app.presenter.impl.PlaybackPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class LocalVideoPlayActivity extends TitlebarBaseActivity<PlaybackPresenter>
        implements PlaybackView {

    @BindView(R.id.surface)
    MyGLSurfaceView surface;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_sound)
    ImageView ivSound;

    private String videoPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_video_play;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithLeftIcon("", R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().stopPlayback();
                finish();
            }
        });
    }

    /**
     * Stops playback before finishing. Returning true consumes the key, so the default back
     * handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            getPresenter().stopPlayback();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().pausePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void initListener() {
        // The file suffix picks the format parameter: "clip.avi" gives format=avi, while ".mp4" or
        // any other suffix gives format=mp4. If the "path" extra is missing, videoPath is null and
        // endsWith throws.
        videoPath = getIntent().getStringExtra("path");
        String url = "";
        if (videoPath.endsWith(".mp4")) {
            url = "filer://local/type=rec&format=mp4&filename=" + videoPath;
        } else if (videoPath.endsWith(".avi")) {
            url = "filer://local/type=rec&format=avi&filename=" + videoPath;
        } else {
            url = "filer://local/type=rec&format=mp4&filename=" + videoPath;
        }

        getPresenter().play(url, surface);
    }

    @Override
    public void initView() {
        // The listener keeps the latest progress and seeks only when the touch ends, so a drag
        // sends one seek instead of one per step. Calls to setProgress from setPlayProgress also
        // update the stored value, but they trigger no seek.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getPresenter().seekTo(progress);
            }
        });
    }

    @Override
    public void showPlaying() {
        ivPlay.setImageResource(R.drawable.alarm_selector_btn_pause);
    }

    @Override
    public void showPaused() {
        ivPlay.setImageResource(R.drawable.alarm_selector_btn_play);
    }

    @Override
    public void showSoundEnabled() {
        ivPlay.setImageResource(R.drawable.alarm_selector_btn_play);
        ivSound.setImageResource(R.drawable.alarm_selector_btn_audio_on);
    }

    @Override
    public void showStopped() {
        ivPlay.setImageResource(R.drawable.alarm_selector_btn_play);
        ivSound.setImageResource(R.drawable.alarm_selector_btn_audio_off);
    }

    @Override
    public void setPlayProgress(int progress) {
        seekbar.setProgress(progress);
    }

    @Override
    public void setStartTime(String startTime) {
        tvStartTime.setText(startTime);
    }

    @Override
    public void setEndTime(String endTime) {
        tvEndTime.setText(endTime);
    }

    @Override
    public void updateSoundIcon(boolean enable) {
        if (enable) {
            ivSound.setImageResource(R.drawable.alarm_selector_btn_audio_on);
        } else {
            ivSound.setImageResource(R.drawable.alarm_selector_btn_audio_off);
        }
    }

    @Override
    public void onPlayerReset() {
    }

    @Override
    public PlaybackPresenter createPresenter() {
        return new PlaybackPresenter(this, this);
    }

    /**
     * Both buttons share this handler and are told apart by view id; the binding class attaches it
     * through a debouncing click listener.
     */
    @OnClick({R.id.iv_play, R.id.iv_sound})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                getPresenter().togglePlayback();
                break;
            case R.id.iv_sound:
                getPresenter().toggleSound();
                break;
        }
    }
}
