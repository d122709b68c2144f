/*
 * Binds each Device in the given list to a row showing its name, an online marker and a snapshot
 * cover. Tapping the cover or the name opens PreviewActivity with the device's cid as the "device"
 * extra. The cover is loaded through ImageLoader from a path built from the app key and the
 * device's snapshot file name, sized by the last measured cover. That path is kept as the cover's
 * tag, so a late load result only lands on a row still showing the same path.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.DeviceManager;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.support.ImageLoader;
import com.taltalia.qvfun.publico.support.MediaUtils;
import com.taltalia.qvfun.publico.widget.MyImageView;

import java.util.List;

/**
 * 设备列表适配器
 */

public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list show up on the next
     * notifyDataSetChanged.
     */
    private List<Device> devices;
    /**
     * Shared by all rows: each cover's measure callback overwrites it, and it is passed to
     * ImageLoader as the target size; it stays 0 by 0 until a cover has been measured.
     */
    private Point size = new Point(0, 0);
    /**
     * Read once when the adapter is built and reused as the prefix of every row's snapshot path.
     */
    private String cloudKey;

    public DeviceListAdapter(Context context, List<Device> devices) {
        this.context = context;
        this.devices = devices;
        this.cloudKey = DeviceManager.getInstance().getAppKey();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    /**
     * Returns the position itself rather than the Device.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeviceHolder holder = null;
        if (convertView == null) {
            holder = new DeviceHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device, null);
            holder.coverView = convertView.findViewById(R.id.iv_cover);
            holder.onlineIcon = convertView.findViewById(R.id.iv_p2p_online);
            holder.nameView = convertView.findViewById(R.id.tv_device_name);
            convertView.setTag(holder);
            holder.coverView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasured(final int width, final int height) {
                    size.set(width, height);
                }
            });
        } else {
            holder = (DeviceHolder) convertView.getTag();
        }
        final Device device = devices.get(position);
        holder.nameView.setText(device.getDeviceName());
        // Both click listeners are rebuilt on each bind so that they capture the device now at
        // this position.
        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("device", device.getCid());
                context.startActivity(intent);
            }
        });
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("device", device.getCid());
                context.startActivity(intent);
            }
        });

        //设备上下线
        int deviceState;
        // A missing status counts as 0. Status 3 or 4 shows the online icon and the online
        // drawable; 1 or 2 gives the online drawable with the icon hidden; 0 or below gives the
        // offline drawable and no icon.
        if (device.getStatus() != null) {
            deviceState = devices.get(position).getStatus().getStatus();
        } else {
            deviceState = 0;
        }
        if (deviceState == 3 || deviceState == 4) {
            holder.onlineIcon.setVisibility(View.VISIBLE);
        } else {
            holder.onlineIcon.setVisibility(View.GONE);
        }
        Drawable drawable;
        if (deviceState > 0) {
            drawable = context.getResources().getDrawable(R.drawable.device_status_online);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.device_status_offline);
        }
        // setCompoundDrawables uses the bounds already set on the drawable, so it is sized to its
        // minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.nameView.setCompoundDrawables(drawable, null, null, null);
        // 设置图片
        final DeviceHolder finalHolder = holder;
        // This path serves as the cover's tag and as the path handed to ImageLoader, and the
        // callback compares the loader's returned id with the tag.
        String filePath = cloudKey + app.device.add.impl.DeviceManager.getInstance().buildSnapshotFileName(devices.get(position));
        // A non-null return is shown at once. Otherwise the image is set from the callback through
        // the captured holder, if the row still shows this device. A row reused for another
        // device shows the plain cover until then.
        if (!filePath.equals(holder.coverView.getTag())) {
            holder.coverView.setImageResource(R.drawable.preview_shape_cover_bg);
            holder.coverView.setTag(filePath);
        }
        Bitmap bitmap = ImageLoader.getInstance(context.getApplicationContext()).loadBitmap(0, filePath, size, true, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String id) {
                if (bitmap != null && id.equals(finalHolder.coverView.getTag()))
                    MediaUtils.setImageWithFade(finalHolder.coverView, bitmap, false);
            }
        });
        if (bitmap != null) {
            MediaUtils.setImageWithFade(holder.coverView, bitmap, false);
        }
        return convertView;
    }

    /**
     * Row views stored as the row's tag, so a reused view skips the lookups.
     */
    class DeviceHolder {

        MyImageView coverView;  // 设备预览图片
        ImageView onlineIcon; // 设备在线图标
        TextView nameView;  // 设备名称

    }
}
