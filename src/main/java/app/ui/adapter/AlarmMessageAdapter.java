/*
 * Feeds a sticky-header list of alarm messages from one QvAlarmMsg, giving each row a header id
 * equal to its item's section and labelling each header with the text before the first space of
 * the item's time. In Normal mode a row shows a read-state icon and reports taps on its right part
 * to an ItemInfoListener; in any other mode it shows a checkbox instead. Ticked rows are kept in
 * checkedItems, keyed by list position, so the ticks survive view reuse while scrolling. Replacing
 * the data with setAlarmMsg or switching the mode with setMode clears that selection and redraws
 * the list.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.view.mode.DisplayMode;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlarmMessageAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Receives the row position when the right part of a row is tapped in Normal mode; it may stay
     * null, and then such taps do nothing.
     */
    private ItemInfoListener listener;
    private LayoutInflater inflater;
    /**
     * Starts as an empty QvAlarmMsg so the adapter can be bound before setAlarmMsg is called;
     * getCount treats a null list as zero rows.
     */
    private QvAlarmMsg alarmMsg = new QvAlarmMsg();
    private DisplayMode mode;
    // 选中的列表项目key，值
    private SparseArray<QvAlarmMsgItem> checkedItems = new SparseArray<>();

    /**
     * Direction of the next toggleSelectAll call: true ticks every row, false clears them all. It
     * starts true, so the first toggle selects.
     */
    private boolean allSelected = true;

    private Context context;


    public AlarmMessageAdapter(Context context, DisplayMode mode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    /**
     * Walks positions from 0 up to the list size and collects the stored items, so the result
     * follows list order rather than the order in which rows were ticked.
     */
    public List<QvAlarmMsgItem> getSelectedItems() {
        List<QvAlarmMsgItem> result = new ArrayList<>();
        for (int i = 0; i < alarmMsg.getList().size(); i++) {
            QvAlarmMsgItem item = checkedItems.get(i, null);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * With three rows and none ticked, the first call puts positions 0, 1 and 2 into checkedItems
     * and flips allSelected to false; the second call removes all three and flips it back. Rows
     * already in the wanted state are left alone, and visible rows rebind their boxes from
     * checkedItems through notifyDataSetChanged.
     */
    public void toggleSelectAll() {
        // allSelected ? selectAll : deselectAll;
        for (int j = 0; j < alarmMsg.getList().size(); j++) {
            QvAlarmMsgItem item = checkedItems.get(j, null);
            if (allSelected) {
                if (item == null) {
                    // 选中项加入checkedItems列表
                    checkedItems.put(j, alarmMsg.getList().get(j));
                }
            } else {
                if (item != null) {
                    checkedItems.remove(j);
                }
            }
            notifyDataSetChanged();
        }

        if (allSelected) {
            allSelected = false;
        } else {
            allSelected = true;
        }

    }

    @Override
    public int getCount() {
        return alarmMsg.getList() == null ? 0 : alarmMsg.getList().size();
    }

    @Override
    public QvAlarmMsgItem getItem(int position) {
        // Reads straight from the list, so the position must be below getCount().
        return alarmMsg.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * No section index is offered: the section array is null and every section maps to position 0.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    /**
     * Returns the item's section for positions inside the list and 0 past its end; getHeaderId
     * applies the same rule.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < getCount()) {
            return getItem(position).getSection();
        }
        return 0;
    }

    /**
     * The header id is the item's section, so rows whose sections are equal get the same header
     * id.
     */
    @Override
    public long getHeaderId(int i) {
        if (i < getCount()) {
            return getItem(i).getSection();
        }
        return 0;
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.item_alarm_header, viewGroup, false);
            holder.headerText = convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        // The header shows the part of the item's time before the first space; a time of "A B"
        // gives "A".
        QvAlarmMsgItem msg = getItem(i);
        String time = msg.getTime();
        String date = time.split(" ")[0];
        holder.headerText.setText(date);
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            holder.dateText = convertView.findViewById(R.id.tv_date);
            holder.typeText = convertView.findViewById(R.id.tv_type);
            holder.deviceNameText = convertView.findViewById(R.id.tv_device_name);
            holder.timeText = convertView.findViewById(R.id.tv_time);
            holder.selectBox = convertView.findViewById(R.id.cb_selected);
            holder.arrowIcon = convertView.findViewById(R.id.iv_arrow);
            holder.readStateIcon = convertView.findViewById(R.id.iv_read_state);
            holder.rightLayout = convertView.findViewById(R.id.rl_right);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        final QvAlarmMsgItem msgItem = getItem(position);

        holder.typeText.setText(context.getString(R.string.key_device_manager_motion_detection));
        holder.deviceNameText.setText(msgItem.getChName());
        // The row shows the second space-separated part of the time, so the time must contain a
        // space for index 1 to exist.
        holder.timeText.setText(msgItem.getTime().split(" ")[1]);
        holder.typeText.setVisibility(View.VISIBLE);
        holder.deviceNameText.setVisibility(View.VISIBLE);
        holder.timeText.setVisibility(View.VISIBLE);

        if (mode == DisplayMode.Normal) {
            holder.selectBox.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
            // A message state of 0 shows the read-state icon; any other value hides it with
            // INVISIBLE, which keeps its space in the layout.
            if (msgItem.getMsgState() == 0) {
                holder.readStateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.readStateIcon.setVisibility(View.INVISIBLE);
            }

            // A new listener is set on every bind because a reused view must report the position
            // it now shows, not the one it was built for.
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AlarmMessageAdapter.this.listener != null) {
                        AlarmMessageAdapter.this.listener.onItemInfoClick(position);
                    }
                }
            });
        } else {
            holder.readStateIcon.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.GONE);
            holder.selectBox.setVisibility(View.VISIBLE);
            // 先移除复用视图上的旧监听，避免重置勾选时误删其他位置的选中项
            holder.selectBox.setOnCheckedChangeListener(null);
            holder.selectBox.setChecked(false);
            final ItemHolder finalHolder = holder;
            // Tapping the right part flips the checkbox, which fires the checked-change listener
            // below, and that listener updates checkedItems.
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalHolder.selectBox.isChecked()) {
                        finalHolder.selectBox.setChecked(false);
                    } else {
                        finalHolder.selectBox.setChecked(true);
                    }
                }
            });
            final ItemHolder finalHolder1 = holder;
            // Adds or removes this position in checkedItems to match the box; the lookup first
            // makes a repeated event for the same state change nothing.
            holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    QvAlarmMsgItem item = checkedItems.get(position, null);
                    if (finalHolder1.selectBox.isChecked()) {
                        if (item == null) {
                            // 选中项加入checkedItems列表
                            checkedItems.put(position, msgItem);
                            QvAlarmMsgItem msgItem1 = checkedItems.get(position, null);
                            Log.e("11111111111111111111", ((msgItem1 == null) + ">>>>>>>>>>>>>>>" + position));
                        }
                    } else {
                        if (item != null) {
                            checkedItems.remove(position);
                            Log.e("2222222222222222222222222", ">>>>>>>>>>>>>>>" + position);
                        }
                    }
                }
            });
            // Restores the box from checkedItems. Because the box was just reset to false, ticking
            // a stored row here fires the listener, which finds the entry already present and
            // changes nothing.
            QvAlarmMsgItem item = checkedItems.get(position, null);
            if (item != null) {
                Log.e("11111111111111111111", "==============" + position);
                holder.selectBox.setChecked(true);
            } else {
                Log.e("2222222222222222222222222", "==============" + position);
                holder.selectBox.setChecked(false);
            }
        }
        return convertView;
    }

    /**
     * Only empties the map; setAlarmMsg and setMode call notifyDataSetChanged afterwards so
     * visible boxes follow.
     */
    public void clearSelection() {
        checkedItems.clear();
    }

    public void setOnItemInfoListener(ItemInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Positions from the old list would point at different items in the new one, which is why the
     * selection is dropped here.
     */
    public void setAlarmMsg(QvAlarmMsg alarmMsg) {
        this.alarmMsg = alarmMsg;
        // 改变数据时，清空选中的项
        clearSelection();
        notifyDataSetChanged();
    }

    public void setMode(DisplayMode mode) {
        this.mode = mode;
        // 切换模式时，清空选中的项
        clearSelection();
        notifyDataSetChanged();
    }

    static class HeaderHolder {
        TextView headerText;
    }

    /**
     * Row views stored as the row's tag, so a reused view skips the findViewById lookups.
     */
    class ItemHolder {
        TextView dateText;
        TextView typeText;
        TextView deviceNameText;
        TextView timeText;
        CheckBox selectBox;
        ImageView arrowIcon;
        ImageView readStateIcon;
        RelativeLayout rightLayout;
    }

    public interface ItemInfoListener {
        void onItemInfoClick(int position);
    }

}
