/*
 * Backs a sticky-header photo grid over a list of ClipItems: header ids come from each item's
 * section and header text from its time. Each cell shows a cached thumbnail and a video mark, plus
 * a check box outside Normal mode. Selection is kept as a set of file paths, so it survives view
 * recycling, and getSelectedItems walks the current list to return it in list order. Thumbnails
 * are decoded on demand in getView and kept in a byte-sized LRU cache, which dataChanged empties
 * on the next draw.
 */
package app.main.module.me.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.main.ui.media.entity.ClipItem;
import app.view.mode.DisplayMode;

import com.avidsen.easymatecam.R;
import com.taltalia.qvplayer.video.RecordFile;
import com.taltalia.qvfun.publico.support.ImageLoader;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 相册网格：按日期（section）分组显示缩略图，编辑模式下每格显示勾选框，选中项以文件路径记录。
 */
public class PhotoAlbumAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    /**
     * 缩略图的目标边长（像素）。
     */
    private static final int THUMB_SIDE = 240;

    /**
     * 数据被替换后置为 true，下次绘制时丢弃旧的缩略图缓存。
     */
    public boolean dataChanged = false;

    private final LayoutInflater inflater;
    private final StickyGridHeadersGridView gridView;
    private List<ClipItem> items;
    private DisplayMode mode;
    // 选中的文件路径
    private final Set<String> checkedPaths = new HashSet<>();
    /**
     * Sized by bitmap bytes with a 4 MiB limit: a 240 by 240 thumbnail at 4 bytes per pixel costs
     * 230,400 bytes, so about 18 such fit before the least recently used is dropped.
     */
    private final LruCache<String, Bitmap> thumbnails = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public PhotoAlbumAdapter(Context context, List<ClipItem> items, StickyGridHeadersGridView gridView, DisplayMode mode) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount and the loops never see null.
        this.items = items == null ? new ArrayList<ClipItem>() : items;
        this.gridView = gridView;
        this.mode = mode;
    }

    public void setItems(List<ClipItem> items) {
        // Replaces the list only: no redraw, no selection change and no cache change happen here.
        this.items = items == null ? new ArrayList<ClipItem>() : items;
    }

    public void setDisplayMode(DisplayMode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        checkedPaths.clear();
        notifyDataSetChanged();
    }

    /**
     * 全选切换：传入当前是否已全选，已全选则全部取消，否则全部选中。
     */
    public void setAllChecked(boolean allChecked) {
        // Example: with allChecked true the set ends empty; with false it holds every item's path,
        // and duplicate paths count once.
        checkedPaths.clear();
        if (!allChecked) {
            for (ClipItem item : items) {
                checkedPaths.add(item.getPath());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 选中文件的路径，按列表顺序。
     */
    public List<String> getSelectedItems() {
        // Paths that are selected but no longer in items are left out; a path held by two items
        // appears twice.
        List<String> result = new ArrayList<>();
        for (ClipItem item : items) {
            if (checkedPaths.contains(item.getPath())) {
                result.add(item.getPath());
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ClipItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // Items whose section values match get the same header id.
        return items.get(position).getSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_album_header, parent, false);
        }
        TextView header = convertView.findViewById(R.id.header);
        header.setText(items.get(position).getTime());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The flag is reset as soon as it is seen, so the cache is emptied only on the first
        // getView after it is set.
        if (dataChanged) {
            dataChanged = false;
            thumbnails.evictAll();
        }
        ItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_album, parent, false);
            holder = new ItemHolder();
            holder.thumbView = convertView.findViewById(R.id.iv_thumb);
            holder.videoIcon = convertView.findViewById(R.id.iv_video);
            holder.selectBox = convertView.findViewById(R.id.cb_selected);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // 正方形格子：宽度取网格的列宽
        int columnWidth = gridView == null ? 0 : gridView.getColumnWidth();
        if (columnWidth > 0) {
            ViewGroup.LayoutParams params = holder.thumbView.getLayoutParams();
            params.height = columnWidth;
            holder.thumbView.setLayoutParams(params);
        }

        final ClipItem item = items.get(position);
        Bitmap bitmap = thumbnails.get(item.getPath());
        if (bitmap == null) {
            // Videos go through videoThumbnail and images are decoded near 240 by 240; failures
            // are not cached, so they are retried on the next draw.
            bitmap = item.isVideo() ? videoThumbnail(item.getPath())
                    : ImageLoader.decode(new File(item.getPath()), THUMB_SIDE, THUMB_SIDE);
            if (bitmap != null) {
                thumbnails.put(item.getPath(), bitmap);
            }
        }
        if (bitmap != null) {
            holder.thumbView.setImageBitmap(bitmap);
        } else {
            holder.thumbView.setImageResource(R.drawable.photo_album_thumb_placeholder);
        }
        holder.videoIcon.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);

        final CheckBox box = holder.selectBox;
        // A recycled cell may still carry a listener from edit mode, so it is cleared here.
        if (mode == DisplayMode.Normal) {
            box.setVisibility(View.GONE);
            box.setOnClickListener(null);
        } else {
            box.setVisibility(View.VISIBLE);
            // The box state is set from checkedPaths every time, since a recycled view keeps the
            // state of its previous item.
            box.setChecked(checkedPaths.contains(item.getPath()));
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled when its click listener runs, so isChecked
                    // is the new state and the set follows the box.
                    if (box.isChecked()) {
                        checkedPaths.add(item.getPath());
                    } else {
                        checkedPaths.remove(item.getPath());
                    }
                }
            });
        }
        return convertView;
    }

    private static Bitmap videoThumbnail(String path) {
        // 播放器SDK录下的文件由它自己给出第一帧
        Bitmap frame = RecordFile.thumbnail(path);
        if (frame != null) {
            return frame;
        }
        // Fallback for files RecordFile cannot read; any parse error gives null and the
        // placeholder.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            // 无法解析的录像文件只显示占位图
            return null;
        } finally {
            // Errors from release are ignored, so they cannot replace the frame or null being
            // returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    static class ItemHolder {
        ImageView thumbView;
        ImageView videoIcon;
        CheckBox selectBox;
    }
}
