/*
 * Connects MeSettingActivity to its inflated layout. Three display-only text views are looked up
 * and cast into fields, and the password row and the logout text also get debouncing listeners
 * that forward to target.onClick. unbind clears all five fields, removes the two listeners and
 * then releases the base binding, and it may run only once.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class MeSettingActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
	private MeSettingActivity target;

	/**
	 * Only the two clickable views are kept, because only they have listeners for unbind to
	 * remove.
	 */
	private View viewLlChangePassword;
	private View viewTvLogout;

	public MeSettingActivity_ViewBinding(final MeSettingActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// findRequiredViewAsType looks up and casts in one step and fails if the id is missing or
		// the type does not match.
		target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
		target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
		target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
		view = Utils.findRequiredView(source, R.id.ll_change_password, "field 'llChangePassword' and method 'onClick'");
		target.llChangePassword = Utils.castView(view, R.id.ll_change_password, "field 'llChangePassword'", LinearLayout.class);
		viewLlChangePassword = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
		target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
		viewTvLogout = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		MeSettingActivity target = this.target;
		// The null target is the sign that unbind already ran, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvUsername = null;
		target.tvMobile = null;
		target.tvEmail = null;
		// All five fields are cleared, including the two whose views also had listeners.
		target.llChangePassword = null;
		target.tvLogout = null;

		viewLlChangePassword.setOnClickListener(null);
		viewLlChangePassword = null;
		viewTvLogout.setOnClickListener(null);
		viewTvLogout = null;

		super.unbind();
	}
}
