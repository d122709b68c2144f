/*
 * View binding that finds the title bar in the inflated layout and assigns it to the activity's
 * mTitlebar field, then clears it on unbind.
 */
package com.taltalia.qvfun.publico.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class TitlebarBaseActivity_ViewBinding implements Unbinder {
    private TitlebarBaseActivity target;

    public TitlebarBaseActivity_ViewBinding(TitlebarBaseActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view is not a CommonTitleBar, so
        // every layout used with this base must contain one.
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.publico_titlebar, "field 'mTitlebar'", CommonTitleBar.class);
    }

    @Override
    public void unbind() {
        TitlebarBaseActivity target = this.target;
        // Guards against a second unbind call, because the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
    }
}
