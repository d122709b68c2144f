/*
 * Lists devices found by a search, one row per device showing its cid and name. Tapping a row
 * opens DeviceInfoInputActivity with that device's cid and name as extras. Rows reuse recycled
 * views through a ViewHolder kept in the view's tag.
 */
package app.device.search.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.device.view.DeviceInfoInputActivity;
import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private List<Device> devices;
    private Context context;

    public SearchResultAdapter(Context context, List<Device> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its two text views are looked up once; a recycled row takes
        // them back from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_search_device, null);
            holder.cidText = view.findViewById(R.id.tv_cid);
            holder.typeText = view.findViewById(R.id.tv_type);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Device device = devices.get(position);
        holder.cidText.setText(device.getCid());
        holder.typeText.setText(device.getDeviceName());
        // The listener is set again on every bind, so a recycled row opens the device now at its
        // position, not the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DeviceInfoInputActivity.class);
                // The cid is sent under the key deviceId.
                intent.putExtra("deviceId", device.getCid());
                intent.putExtra("deviceName", device.getDeviceName());
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView cidText;
        TextView typeText;
    }

}
