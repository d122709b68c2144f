/*
 * Shows locally saved media as a three-column grid with sticky headers, loaded by
 * FileListPresenter. The presenter's viewMode field is the shared state: the title bar's right
 * button switches it between Normal and Edit, shows or hides the bottom bar with select-all and
 * delete, and passes the mode to the adapter. A grid tap in Normal mode opens ImagePagerActivity.
 * showPhotos builds the adapter on its first call and refreshes it on later ones.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.main.module.me.adapter.PhotoAlbumAdapter;
import app.view.mode.DisplayMode;
import app.main.ui.media.entity.ClipItem;
import app.main.module.me.contract.PhotoAlbumView;
import app.presenter.impl.FileListPresenter;
import lib.core.common.util.PermissionHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.Serializable;
import java.util.List;

public class PhotoAlbumActivity extends TitlebarBaseActivity<FileListPresenter> implements PhotoAlbumView {

	@BindView(R.id.list_files)
	StickyGridHeadersGridView mGridView;
	@BindView(R.id.ll_bottom)
	LinearLayout llBottom;
	@BindView(R.id.iv_select_all)
	ImageView ivSelectAll;
	@BindView(R.id.iv_delete)
	ImageView ivDelete;
	/**
	 * The adapter stays null until the first showPhotos call, and until then the edit button does
	 * nothing.
	 */
	private PhotoAlbumAdapter adapter;

	/**
	 * Each select-all tap flips this flag, and setAllChecked receives the flag's value from before
	 * the flip: the first tap passes false, the second passes true.
	 */
	private boolean selectAll = false;

	@Override
	public int getLayoutId() {
		return R.layout.activity_photo_album;
	}

	@Override
	public FileListPresenter createPresenter() {
		return new FileListPresenter(this, this);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Loading starts before the title bar is set up, and the results arrive through
		// showPhotos.
		getPresenter().loadFiles();
		setTitleWithLeftIcon(getResources().getString(R.string.key_me_phone_album), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		setRightButton(R.drawable.photo_album_selector_btn_edit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter == null)
					return;
				// Leaving Edit mode clears the selection and hides the bottom bar before the
				// adapter is given the Normal mode.
				if (getPresenter().viewMode == DisplayMode.Normal) {
					setRightImage(R.drawable.preview_selector_btn_bottom_close);
					llBottom.setVisibility(View.VISIBLE);
					getPresenter().viewMode = DisplayMode.Edit;
				} else {
					getPresenter().viewMode = DisplayMode.Normal;
					llBottom.setVisibility(View.GONE);
					setRightImage(R.drawable.photo_album_selector_btn_edit);
					adapter.clearSelection();
				}
				adapter.setDisplayMode(getPresenter().viewMode);
			}
		});
		mGridView.setNumColumns(3);
	}

	@Override
	public void initListener() {
		// The success callback is empty, and file loading in initData does not wait for this
		// request.
		PermissionHelper.requestPermission(activity, new PermissionHelper.PermissionCallback() {
			@Override
			public void onPermissionSuccess() {

			}
		});
	}

	@OnClick(value = {R.id.iv_select_all, R.id.iv_delete})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_select_all:
				if (selectAll) {
					adapter.setAllChecked(true);
					selectAll = false;
				} else {
					selectAll = true;
					adapter.setAllChecked(false);
				}
				break;
			case R.id.iv_delete:
				// The adapter's current selection is passed to the presenter to delete.
				getPresenter().deleteFiles(adapter.getSelectedItems());
				break;
		}
	}

	@Override
	public void showPhotos(final List<ClipItem> items, DisplayMode mode) {
		// On the first call, the adapter is created and the item-click listener is attached. On
		// later calls, the same adapter gets a cleared selection and the new items, dataChanged is
		// set, and the grid is redrawn.
		if (adapter == null) {
			adapter = new PhotoAlbumAdapter(this, items, mGridView, mode);
			mGridView.setAdapter(adapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Taps in Edit mode do not open the pager.
					if (getPresenter().viewMode == DisplayMode.Normal) {
						Intent intent = new Intent(PhotoAlbumActivity.this, ImagePagerActivity.class);
						// The whole list is sent with the tapped position, and the cast to
						// Serializable fails at runtime if the list's class does not implement it.
						// The request code is 100.
						intent.putExtra("griditem", (Serializable) items);
						intent.putExtra("position", position);
						startActivityForResult(intent, 100);
					}
				}
			});
		} else {
			adapter.clearSelection();
			adapter.setItems(items);
			adapter.dataChanged = true;
			adapter.notifyDataSetChanged();
		}
	}
}
