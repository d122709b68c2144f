/*
 * Binds the fragment's views from the inflated layout after the base class has bound its own
 * views. Clicks on the select-all and delete icons go to onViewClicked through debouncing
 * listeners. unbind reverses this: it clears the fragment's view fields and both listeners, then
 * lets the base class unbind. A second unbind call throws IllegalStateException.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment_ViewBinding;
import com.taltalia.qvfun.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersListView;

public class MainMessageListFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  private MainMessageListFragment target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View selectAllView;

  private View deleteView;

  public MainMessageListFragment_ViewBinding(final MainMessageListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws when the id is not found in source, and the description string
    // names the field in that error.
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'xRefreshView'", XRefreshView.class);
    view = Utils.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll' and method 'onViewClicked'");
    target.ivSelectAll = Utils.castView(view, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
    selectAllView = view;
    // A debouncing listener ignores clicks that arrive before its posted re-enable runs, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.lvAlarm = Utils.findRequiredViewAsType(source, R.id.lv_alarm, "field 'lvAlarm'", StickyListHeadersListView.class);
  }

  @Override
  public void unbind() {
    MainMessageListFragment target = this.target;
    // Clearing target first makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRefreshView = null;
    target.ivSelectAll = null;
    target.ivDelete = null;
    target.llBottom = null;
    target.lvAlarm = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    // The base class unbinds last, after this class has cleared its own fields.
    super.unbind();
  }
}
