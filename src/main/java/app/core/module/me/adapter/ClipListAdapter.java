/*
 * Pages through a list of media items in a ViewPager. Each page is a black frame holding an image
 * view. For a video it adds a play button that starts LocalVideoPlayActivity with the file path; a
 * photo is decoded at a reduced size. Pages are built per position and removed on destroy.
 * getItemPosition always returns POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package app.core.module.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.main.ui.media.entity.ClipItem;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.me.view.LocalVideoPlayActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册大图浏览：每页一个文件。图片直接显示；录像显示播放按钮，点击后用 LocalVideoPlayActivity 播放。
 */
public class ClipListAdapter extends PagerAdapter {
    /**
     * 解码大图时的最大边长（像素），超过则按 2 的幂缩小。
     */
    private static final int MAX_SIDE = 1920;

    protected Context context;
    protected List<ClipItem> items;

    public ClipListAdapter(Context context, List<ClipItem> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount is 0 instead of failing. A non-null list
        // is kept, not copied, so after changing it the caller must call notifyDataSetChanged.
        this.items = items == null ? new ArrayList<ClipItem>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ClipItem item = items.get(position);
        FrameLayout page = new FrameLayout(context);
        page.setBackgroundColor(Color.BLACK);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Video pages leave the image view empty; only photos are decoded.
        if (item.isVideo()) {
            ImageView playView = new ImageView(context);
            playView.setImageResource(R.drawable.alarm_selector_btn_play);
            playView.setContentDescription(item.getName());
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LocalVideoPlayActivity.class);
                    // item is captured final, so each page's listener opens that page's own file.
                    intent.putExtra("path", item.getPath());
                    context.startActivity(intent);
                }
            });
            page.addView(playView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            // The photo is decoded on the calling thread while the page is built. A file that
            // cannot be opened or decoded leaves a plain black page.
            Bitmap bitmap = decode(item.getPath());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        decodeStream(path, options);
        int sample = 1;
        // The sample doubles until both sides fit. A 4000×3000 photo gives 4000/2 = 2000, which is
        // above 1920, so the sample becomes 4 and the photo decodes at 1000×750. When the size
        // cannot be read, the loop does not run and the sample stays 1.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decodeStream(path, options);
    }

    /**
     * 从文件流解码（流由本方法关闭）；文件读不了时返回 null。
     */
    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        // try-with-resources closes the stream even when decoding throws.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
