/*
 * Shows a list of Device objects as the group rows of an expandable list, each row inflated from a
 * layout with a cover image and a name label and filled with the device name. No group has
 * children, so only group rows appear. The caller's list is kept by reference, and updateDevices
 * swaps it and asks the list view to redraw.
 */
package app.preview.grid;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.DeviceManager;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.entity.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Holds whatever list the constructor or updateDevices passed in, not a copy, so later edits
     * to that list show once notifyDataSetChanged runs.
     */
    private List<Device> devices = new ArrayList<>();

    /**
     * Returns the live list, so changes made through it affect the rows on the next redraw.
     */
    public List<Device> getDevices() {
        return devices;
    }

    public DeviceListAdapter(Context context, List<Device> list) {
        new Point(0, 0);
        this.context = context;

        DeviceManager.getInstance().getAppKey();

        setDevices(list);
    }

    private void setDevices(List<Device> list) {
        this.devices = list;
    }

    /**
     * The order matters: the list is swapped first so that the redraw triggered by
     * notifyDataSetChanged reads the new data; without the notify the view keeps showing the old
     * rows.
     */
    public void updateDevices(List<Device> list) {
        this.setDevices(list);
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Ids here are plain positions, from getGroupId and getChildId, and they shift when the
        // list changes, so they are reported as not stable.
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports zero children, so no group expands into child rows.
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // The view-holder pattern: the first inflation finds the two views once and stores them in
        // the row's tag, and a recycled convertView hands the same holder back without searching
        // again.
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_preview_device, null);
            holder.coverImage = convertView.findViewById(R.id.iv_cover);
            holder.nameText = convertView.findViewById(R.id.tv_device_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) (convertView.getTag());
        }

        // groupPosition must lie in 0..size-1, or List.get throws IndexOutOfBoundsException; only
        // the name is set, and the cover image keeps whatever the layout gives it.
        Device info = devices.get(groupPosition);
        holder.nameText.setText(info.getDeviceName());

        return convertView;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return devices.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return devices.size();
    }

    /**
     * Caches one row's views in the row's tag, so they are looked up only once per row.
     */
    private class ViewHolder {
        ImageView coverImage;
        TextView nameText;
    }
}
