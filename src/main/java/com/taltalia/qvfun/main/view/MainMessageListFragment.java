/*
 * Shows alarm messages in a sticky-header list inside a pull-to-refresh container and passes user
 * actions to a presenter that the fragment creates itself. initData builds the title and the
 * adapter, and initView and initListener both use that adapter: initView starts the first load and
 * sets the scroll checks, while initListener wires the edit button, refresh, load-more and item
 * taps. The presenter answers through showAlarmMsg, setDisplayMode, showEmptyState, showDeviceName
 * and startDetailActivity. Edit mode shows a bottom bar for select-all and delete, and any delete
 * waits for a confirmation dialog.
 */
package com.taltalia.qvfun.main.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.view.mode.DisplayMode;

import app.ui.adapter.AlarmMessageAdapter;
import app.ui.contract.AlarmMsgListView;
import app.ui.contract.AlarmListContract;
import app.device.data.AlarmRepository;
import app.presenter.AlarmListPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment;
import com.taltalia.qvfun.publico.data.AppCache;
import com.taltalia.qvfun.publico.support.DisplayUtil;
import com.taltalia.qvfun.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvfun.publico.widget.XRefreshView.callback.CanScrollBottomCallback;
import com.taltalia.qvfun.publico.widget.XRefreshView.callback.CanScrollTopCallback;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersListView;

/**
 * Message tab. Lists alarm messages with pull to refresh, load more and an edit mode in which
 * items can be selected and deleted. The presenter calls back through the AlarmMsgListView methods.
 */
public class MainMessageListFragment extends TitlebarBaseFragment<AlarmListContract> implements AlarmMsgListView{

    @BindView(R.id.listview)
    XRefreshView xRefreshView;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @BindView(R.id.lv_alarm)
    StickyListHeadersListView lvAlarm;

    private AlarmMessageAdapter messageAdapter;
    /**
     * Item count last reported by the list's scroll listener; isBottom compares the last visible
     * position with it, so with 30 items the bottom is reached at position 29.
     */
    private int totalItemCount;
    /**
     * Built on the first showDeviceName call and reused on later calls.
     */
    private AlertDialog inputDialog;
    /** The device of the latest showDeviceName call: the one the dialog's OK binds. */
    private String inputDeviceId;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @OnClick({R.id.iv_select_all,R.id.iv_delete })
    public void onViewClicked(View view) {
        // Select-all flips the adapter's selection. Delete returns at once when the selection is
        // null or empty; otherwise it asks for confirmation before anything is removed.
        switch (view.getId()) {
            case R.id.iv_select_all:
                messageAdapter.toggleSelectAll();
                break;
            case R.id.iv_delete:
                if (messageAdapter.getSelectedItems() == null || messageAdapter.getSelectedItems().size() <= 0) {
                    return;
                }
                showDeleteDialog();
                break;
        }
    }



    @Override
    public void initListener() {
        // The title bar's right button only toggles edit mode in the presenter; the presenter's
        // setDisplayMode call then swaps this button's icon.
        setRightButton(R.drawable.main_selector_btn_file_mangement_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().toggleEditMode();
            }
        });

        lvAlarm.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Cached so the bottom check in initView can compare against the current item
                // count.
                MainMessageListFragment.this.totalItemCount = totalItemCount;
            }
        });

        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh passes true and load-more passes false, and the flag goes
                // straight to loadAlarmMsgs.
                getPresenter().loadAlarmMsgs(true);
            }

            @Override
            public void onLoadMore() {
                getPresenter().loadAlarmMsgs(false);
            }
        });

        xRefreshView.setOnTopRefreshTime(new CanScrollTopCallback() {
            @Override
            public boolean isTop() {
                // The list counts as at its top when its first visible row is row 0; initView sets
                // this same condition.
                return lvAlarm.getFirstVisiblePosition() == 0;
            }
        });



        // messageAdapter is assigned in initData, which runs before this method.
        messageAdapter.setOnItemInfoListener(new AlarmMessageAdapter.ItemInfoListener() {
            @Override
            public void onItemInfoClick(int position) {
                // An item's info tap hands its position to the presenter, which may answer with
                // startDetailActivity.
                getPresenter().openAlarmVideo(position);
            }
        });
    }

    @Override
    public void startDetailActivity(Intent intent) {
        // Started for a result so that onActivityResult can receive a message id to drop from the
        // list.
        startActivityForResult(intent, 0);
    }

    @Override
    public void initView() {
        // The first load passes the same true flag as a pull-down refresh.
        getPresenter().loadAlarmMsgs(true);

        lvAlarm.setAdapter(messageAdapter);
        // Load-more stays off until showAlarmMsg receives a full page.
        xRefreshView.setPullLoadEnable(false);
        // Restores the header's last refresh time from AppCache, where showEmptyState stores it.
        xRefreshView.restoreLastRefreshTime(AppCache.lastRefreshTime);
        xRefreshView.setOnTopRefreshTime(new CanScrollTopCallback() {
            @Override
            public boolean isTop() {
                return lvAlarm.getFirstVisiblePosition() == 0;
            }
        });
        xRefreshView.setOnBottomLoadMoreTime(new CanScrollBottomCallback() {
            @Override
            public boolean isBottom() {
                return lvAlarm.getLastVisiblePosition() == totalItemCount - 1;
            }
        });


    }

    @Override
    public AlarmListContract createPresenter() {
        // The presenter gets the host activity, a new repository and this fragment as its view.
        return new AlarmListPresenter(getActivity(),new AlarmRepository(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.key_menu_message), false);
        // The adapter starts in Normal mode; setDisplayMode later switches both the adapter and
        // the bottom bar.
        messageAdapter = new AlarmMessageAdapter(getActivity(), DisplayMode.Normal);
    }

    @Override
    public void showAlarmMsg(QvAlarmMsg qvAlarmMsg) {
        if (qvAlarmMsg != null && qvAlarmMsg.getList() != null) {
            // A full page of 15 means more messages may be loaded
            if (qvAlarmMsg.getList().size() < 15) {
                xRefreshView.setPullLoadEnable(false);
            } else {
                xRefreshView.setPullLoadEnable(true);
            }
            messageAdapter.setAlarmMsg(qvAlarmMsg);
        } else {
            // A null result or a null list turns load-more off and leaves the adapter's data as it
            // was.
            xRefreshView.setPullLoadEnable(false);
        }
    }

    @Override
    public void refreshAlarms() {
    }

    @Override
    public void setDisplayMode(DisplayMode mode) {
        // Normal mode hides the bottom bar and shows the edit icon. Any other mode shows the bar
        // and a close icon, so the same right button leaves edit mode.
        if (mode == DisplayMode.Normal) {
            llBottom.setVisibility(View.GONE);
            setRightImage(R.drawable.main_selector_btn_file_mangement_edit);
        }else{
            llBottom.setVisibility(View.VISIBLE);
            setRightImage(R.drawable.preview_selector_btn_bottom_close);
        }
        messageAdapter.setMode(mode);
    }

    @Override
    public void showProgressDialog() {
        // No progress dialog while a pull refresh is running; the refresh header already shows
        // progress.
        if (!xRefreshView.refreshing) {
            super.showProgressDialog();
        }
    }

    @Override
    public void showEmptyState() {
        // Ends both the pull refresh and the load-more, then saves the header's refresh time to
        // AppCache before finishLoading so that initView can restore it.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        AppCache.lastRefreshTime = xRefreshView.getLastRefreshTime();
        xRefreshView.finishLoading();
    }


    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.resure_delete));
        builder.setPositiveButton(getResources().getString(R.string.key_general_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Sends the adapter's selection as it is when OK is tapped; cancel only closes the
                // dialog.
                getPresenter().deleteAlarmMsgs(messageAdapter.getSelectedItems());
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.key_general_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void showDeviceName(final String deviceId) {
        final EditText passwordEdit = new EditText(getActivity());
        passwordEdit.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dip2px(getActivity(), 100.0F),
                (DisplayUtil.dip2px(getActivity(), 50.0F))));

        // The dialog and its OK and cancel handlers are created only while inputDialog is null;
        // OK reads the device of the call that showed it.
        inputDeviceId = deviceId;
        if (inputDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.key_device_manager_input_pwd));
            builder.setView(passwordEdit);
            builder.setPositiveButton(getResources().getString(R.string.key_general_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog closes first. Empty input then returns without binding, and the
                    // field is cleared only after a non-empty entry.
                    dialog.dismiss();
                    String password = passwordEdit.getText().toString();
                    if (password.length() == 0) {
                        return;
                    }
                    passwordEdit.setText("");
                    // Reads inputDeviceId when OK is tapped, not the deviceId captured when the
                    // dialog was built.
                    getPresenter().bindDevice(inputDeviceId, password);
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.key_general_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            inputDialog = builder.create();
            inputDialog.show();
        } else {
            // The existing dialog is shown again only when it is not already on screen. Text left
            // after a cancel stays in the field.
            if (!inputDialog.isShowing()) {
                inputDialog.show();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is handled here. A non-empty "deleteMessage" extra is the id of a
        // message to drop from the list.
        if (data != null) {
            String message = data.getStringExtra("deleteMessage");
            if (!TextUtils.isEmpty(message)) {
                getPresenter().removeAlarmMsg(message);
            }
        }
    }
}
