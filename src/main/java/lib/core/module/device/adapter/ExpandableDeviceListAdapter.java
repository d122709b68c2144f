package lib.core.module.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.taltalia.qvfun.publico.entity.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices as groups, each with one child per channel.
 */
public class ExpandableDeviceListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private List<Device> devices;

    public ExpandableDeviceListAdapter(Context context, List<Device> devices) {
        this.context = context;
        this.devices = devices == null ? new ArrayList<>() : devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices == null ? new ArrayList<>() : devices;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return devices.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return Math.max(devices.get(groupPosition).getChannelNum(), 1);
    }

    @Override
    public Device getGroup(int groupPosition) {
        return devices.get(groupPosition);
    }

    /**
     * The channel number, counted from 1.
     */
    @Override
    public Integer getChild(int groupPosition, int childPosition) {
        return childPosition + 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        Device device = getGroup(groupPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(device.getDeviceName().isEmpty() ? device.getCid() : device.getDeviceName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("CH" + getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
