/*
 * View binding for the time zone screen that adds the list view on top of the title bar binding
 * done by its superclass.
 */
package com.taltalia.qvfun.publico.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class TimezoneSelectActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private TimezoneSelectActivity target;

    public TimezoneSelectActivity_ViewBinding(TimezoneSelectActivity target,
                                              View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no view with this id or the view is not a RecyclerView.
        target.rvTimeZone = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvTimeZone'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TimezoneSelectActivity target = this.target;
        // A second unbind call fails here, because the target reference is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTimeZone = null;

        // Lets the superclass clear the title bar field after this class clears its own field.
        super.unbind();
    }
}
