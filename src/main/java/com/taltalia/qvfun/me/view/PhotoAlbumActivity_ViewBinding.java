/*
 * Connects PhotoAlbumActivity to its inflated layout. The bottom bar and the grid are looked up
 * and cast into fields, and the select-all and delete icons also get debouncing listeners that
 * forward to target.onViewClicked. unbind clears the four fields, removes both listeners and then
 * releases the base binding, and a second call throws.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;

public class PhotoAlbumActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
	private PhotoAlbumActivity target;

	/**
	 * Only the two icons are kept, because only they have listeners for unbind to detach.
	 */
	private View viewIvSelectAll;
	private View viewIvDelete;

	public PhotoAlbumActivity_ViewBinding(final PhotoAlbumActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// Each lookup fails if the id is missing from the layout or the view is not of the named
		// class.
		target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
		target.mGridView = Utils.findRequiredViewAsType(source, R.id.list_files, "field 'mGridView'", StickyGridHeadersGridView.class);
		view = Utils.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll' and method 'onViewClicked'");
		target.ivSelectAll = Utils.castView(view, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
		viewIvSelectAll = view;
		// Debouncing drops rapid repeat taps, so a fast double tap on select-all counts as at most
		// one toggle.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
		target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
		viewIvDelete = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		PhotoAlbumActivity target = this.target;
		// A null target means the binding was already released.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.llBottom = null;
		target.mGridView = null;
		target.ivSelectAll = null;
		target.ivDelete = null;

		viewIvSelectAll.setOnClickListener(null);
		viewIvSelectAll = null;
		viewIvDelete.setOnClickListener(null);
		viewIvDelete = null;

		super.unbind();
	}
}
