/*
 * Butter Knife binding for LocalVideoPlayActivity. After the base title-bar binding, the
 * constructor fills the six view fields from the source view and wires the play and sound views to
 * onViewClicked. unbind nulls those fields, removes the two click listeners, then runs the base
 * unbind.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class LocalVideoPlayActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private LocalVideoPlayActivity target;

    /**
     * Kept so unbind can remove the click listeners from the same views they were set on.
     */
    private View playButtonView;
    private View soundButtonView;

    public LocalVideoPlayActivity_ViewBinding(LocalVideoPlayActivity target, View source) {
        super(target, source);

        this.target = target;

        target.surface = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surface'", MyGLSurfaceView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
        View view;
        // If the view is missing, the description naming both the field and the method appears in
        // the error that Utils raises.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        playButtonView = view;
        // The debouncing listener drops a click that follows another too quickly, so a fast double
        // tap toggles playback only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sound, "field 'ivSound' and method 'onViewClicked'");
        target.ivSound = Utils.castView(view, R.id.iv_sound, "field 'ivSound'", ImageView.class);
        soundButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LocalVideoPlayActivity target = this.target;
        // A second unbind finds target already null and fails here instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.surface = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.seekbar = null;
        target.ivPlay = null;
        target.ivSound = null;

        playButtonView.setOnClickListener(null);
        playButtonView = null;
        soundButtonView.setOnClickListener(null);
        soundButtonView = null;

        super.unbind();
    }
}
