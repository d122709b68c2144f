/*
 * Binds DeviceUpgradeActivity's two version labels and its upgrade button, and forwards debounced
 * button taps to the activity's onClick. unbind clears the three fields and the button's listener
 * before the base unbind. It throws IllegalStateException if the binding was already cleared.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceUpgradeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceUpgradeActivity target;

  /**
   * Stored so unbind can remove the button's listener, which would otherwise keep a reference to
   * the activity.
   */
  private View upgradeView;

  public DeviceUpgradeActivity_ViewBinding(final DeviceUpgradeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.tvLatestVersion = Utils.findRequiredViewAsType(source, R.id.tv_latest_version, "field 'tvLatestVersion'", TextView.class);
    // The lookup throws IllegalStateException naming btUpgrade and onClick if the layout lacks the
    // button.
    view = Utils.findRequiredView(source, R.id.bt_upgrade, "field 'btUpgrade' and method 'onClick'");
    target.btUpgrade = Utils.castView(view, R.id.bt_upgrade, "field 'btUpgrade'", Button.class);
    upgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceUpgradeActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentVersion = null;
    target.tvLatestVersion = null;
    target.btUpgrade = null;

    upgradeView.setOnClickListener(null);
    upgradeView = null;

    super.unbind();
  }
}
