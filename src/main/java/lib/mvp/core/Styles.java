package lib.mvp.core;

import com.avidsen.easymatecam.R;

/**
 * 基类用到的样式资源
 */
public final class Styles {

    public static final int CustomDialog = R.style.CustomDialog;

    private Styles() {
    }
}
