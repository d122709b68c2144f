/*
 * Connects MeAboutActivity to its inflated layout. The constructor finds each required view, casts
 * the ones that have fields into those fields, and gives all six clickable views a debouncing
 * listener that forwards to target.onClick. unbind undoes this: it clears the fields, removes the
 * listeners and then calls the base unbind. One binding is constructed once and unbound at most
 * once.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class MeAboutActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
	/**
	 * The target is non-null from construction until unbind, and this field also marks whether
	 * unbind has already run.
	 */
	private MeAboutActivity target;

	/**
	 * These keep the clickable views so that unbind can remove their listeners. btnWeb and
	 * tv_version_hint have no field in the activity, so they are held only here.
	 */
	private View viewIvIcon;
	private View viewTvAppName;
	private View viewTvVersion;
	private View viewBtnWeb;
	private View viewTvVersionTime;
	private View viewTvVersionHint;

	public MeAboutActivity_ViewBinding(final MeAboutActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// findRequiredView fails when the id is missing from the layout, and the description
		// string names the field and method in that error.
		view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onClick'");
		target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
		viewIvIcon = view;
		// The debouncing listener drops rapid repeat clicks, so only taps that get through it
		// count toward the activity's tap counters.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_app_name, "field 'tvAppName' and method 'onClick'");
		target.tvAppName = Utils.castView(view, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
		viewTvAppName = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_version, "field 'tvVersion' and method 'onClick'");
		target.tvVersion = Utils.castView(view, R.id.tv_version, "field 'tvVersion'", TextView.class);
		viewTvVersion = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_version_time, "field 'tvVersionTime' and method 'onClick'");
		target.tvVersionTime = Utils.castView(view, R.id.tv_version_time, "field 'tvVersionTime'", TextView.class);
		viewTvVersionTime = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// Only a listener is attached here, because the activity has no field for this view.
		view = Utils.findRequiredView(source, R.id.btnWeb, "method 'onClick'");
		viewBtnWeb = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_version_hint, "method 'onClick'");
		viewTvVersionHint = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		MeAboutActivity target = this.target;
		// A second unbind throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivIcon = null;
		target.tvAppName = null;
		target.tvVersion = null;
		target.tvVersionTime = null;

		viewIvIcon.setOnClickListener(null);
		viewIvIcon = null;
		viewTvAppName.setOnClickListener(null);
		viewTvAppName = null;
		viewTvVersion.setOnClickListener(null);
		viewTvVersion = null;
		viewTvVersionTime.setOnClickListener(null);
		viewTvVersionTime = null;
		viewBtnWeb.setOnClickListener(null);
		viewBtnWeb = null;
		viewTvVersionHint.setOnClickListener(null);
		viewTvVersionHint = null;

		// The base binding is released last, after this class's own fields and listeners.
		super.unbind();
	}
}
