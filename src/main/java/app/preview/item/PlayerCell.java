/*
 * Holds the views of one grid cell together with the PlayerItem bound to it. PreviewGrid fills it
 * through the setters when it first builds a cell view and reads it back through the getters in
 * bindPlayerItem and getCellView. The item field doubles as an occupancy flag: it stays null until
 * a PlayerItem is bound, and bindPlayerItem refuses to bind into a cell whose item is already set.
 * The two status ints start at -1 and change only through their setters.
 */
package app.preview.item;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.extral.MyStrokeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayerCell {
    private FrameLayout frameLayout;
    private View background;
    private ImageView playButton;
    private ImageView addButton;
    private ImageView refreshButton;
    private ProgressBar loadingBar;
    private Chronometer chronometer;
    private TextView statusText;
    private ImageView batteryIcon;
    private MyStrokeTextView channelText;
    private MyStrokeTextView timeText;
    private QvDeviceOsdInfo osdInfo;
    private SimpleDateFormat dateFormat;
    private Date date;
    /**
     * Null means the cell is free; bindPlayerItem binds only while this is null.
     */
    private PlayerItem item;

    /**
     * Both start at -1 and hold whatever the last setter call stored; nothing here gives the
     * values meaning.
     */
    private int showStatus = -1;
    private int previewStatus = -1;

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    public FrameLayout getFrameLayout() {
        return this.frameLayout;
    }

    public ImageView getAddButton() {
        return this.addButton;
    }

    public ImageView getPlayButton() {
        return this.playButton;
    }

    public ImageView getRefreshButton() {
        return refreshButton;
    }

    public ProgressBar getLoadingBar() {
        return loadingBar;
    }

    public PlayerItem getItem() {
        return item;
    }

    public int getPreviewStatus() {
        return previewStatus;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public TextView getStatusText() {
        return statusText;
    }

    @Override
    public String toString() {
        // Labels are short keys that differ from the field names, such as flBackground for
        // frameLayout and playerItem for item.
        return "PlayerCell{flBackground=" + this.frameLayout + ", vBackground=" + this.background + ", ivPlay=" + this.playButton + ", ivAdd=" + this.addButton + ", ivRefresh=" + this.refreshButton + ", pbLoading=" + this.loadingBar + ", chRecord=" + this.chronometer + ", tvStatus=" + this.statusText + ", ivBatter=" + this.batteryIcon + ", tvChannel=" + this.channelText + ", tvTime=" + this.timeText + ", deviceOsdInfo=" + this.osdInfo + ", simpleDateFormat=" + this.dateFormat + ", date=" + this.date + ", showStatus=" + this.showStatus + ", previewStatus=" + this.previewStatus + ", playerItem=" + this.item + '}';
    }

    public void setChronometer(Chronometer chronometer) {
        this.chronometer = chronometer;
    }

    public void setAddButton(ImageView addButton) {
        this.addButton = addButton;
    }

    public void setPlayButton(ImageView playButton) {
        this.playButton = playButton;
    }

    public void setRefreshButton(ImageView refreshButton) {
        this.refreshButton = refreshButton;
    }

    public void setLoadingBar(ProgressBar loadingBar) {
        this.loadingBar = loadingBar;
    }

    public Chronometer getChronometer() {
        return this.chronometer;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * A non-null item marks the cell as occupied for bindPlayerItem; setting null makes the cell
     * bindable again.
     */
    public void setItem(PlayerItem item) {
        this.item = item;
    }

    public void setPreviewStatus(int previewStatus) {
        this.previewStatus = previewStatus;
    }

    public void setStatusText(TextView statusText) {
        this.statusText = statusText;
    }


}
