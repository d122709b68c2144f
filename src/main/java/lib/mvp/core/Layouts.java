package lib.mvp.core;

import com.avidsen.easymatecam.R;

/**
 * 基类用到的布局资源
 */
public final class Layouts {

    public static final int publico_custom_progress_dlg = R.layout.publico_custom_progress_dlg;

    private Layouts() {
    }
}
