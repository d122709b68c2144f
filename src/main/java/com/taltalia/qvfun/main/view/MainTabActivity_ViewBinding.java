/*
 * Binds the three bottom-tab TextViews into the activity's fields and sends clicks on each of them
 * to onClick through debouncing listeners. Unlike the fragment binding, it implements Unbinder
 * directly and has no base class to call. unbind clears the three fields and detaches the
 * listeners, and a second call throws IllegalStateException.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;

public class MainTabActivity_ViewBinding implements Unbinder {
  private MainTabActivity target;

  /**
   * The tab views are kept so that unbind can detach their click listeners.
   */
  private View tabDeviceView;

  private View tabCallLogView;

  private View tabMeView;

  public MainTabActivity_ViewBinding(final MainTabActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is not found in source; the description string names both the field and
    // the method in that error.
    view = Utils.findRequiredView(source, R.id.main_iv_device, "field 'tvDevice' and method 'onClick'");
    target.tvDevice = Utils.castView(view, R.id.main_iv_device, "field 'tvDevice'", TextView.class);
    tabDeviceView = view;
    // Ignores clicks that arrive before its posted re-enable runs, so a fast double tap switches
    // tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_iv_callLog, "field 'tvDiaInfo' and method 'onClick'");
    target.tvDiaInfo = Utils.castView(view, R.id.main_iv_callLog, "field 'tvDiaInfo'", TextView.class);
    tabCallLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_iv_me, "field 'tvMe' and method 'onClick'");
    target.tvMe = Utils.castView(view, R.id.main_iv_me, "field 'tvMe'", TextView.class);
    tabMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything else, so a repeated unbind call fails at the check above.
    this.target = null;

    target.tvDevice = null;
    target.tvDiaInfo = null;
    target.tvMe = null;

    tabDeviceView.setOnClickListener(null);
    tabDeviceView = null;
    tabCallLogView.setOnClickListener(null);
    tabCallLogView = null;
    tabMeView.setOnClickListener(null);
    tabMeView = null;
  }
}
