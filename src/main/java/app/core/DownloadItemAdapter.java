package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.player.allformatvideo.R;

import java.util.List;

/**
 * Adapter for download rows. Several item layouts share ItemHost, so any view may be null, and
 * most steps check for that before touching a view.
 */
public class DownloadItemAdapter extends BaseListAdapter {
    /**
     * -1 means no row is selected, so no row shows its selection marker or edit layout outside
     * selection mode.
     */
    public int selectedPosition = -1;
    public boolean showDownCount = false;
    public Context context;

    public DownloadItemAdapter(Context c, int item_layout, List<DownloadItem> items, DownloadItemListener l) {
        super(item_layout, items, c);
        this.listener = l;
        this.context = c;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        int placeHolder;
        ItemHost vph = (ItemHost) vh;
        DownloadItem item = (DownloadItem) this.items.get(i);
        if (item != null) {
            if (vph.titleText != null) {
                vph.titleText.setText(item.fileName);
            }
            vph.checkBox.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
            if (vph.selectView != null) {
                // Reset first, so a recycled holder never keeps a marker from an earlier row.
                vph.selectView.setVisibility(View.GONE);
            }
            if (this.selectionMode) {
                vph.checkBox.setChecked(item.checked);
                if (vph.selectView != null) {
                    // In layouts with a selection marker, unchecked rows hide both the marker and
                    // the checkbox, even in selection mode.
                    vph.selectView.setVisibility(item.checked ? View.VISIBLE : View.GONE);
                    vph.checkBox.setVisibility(item.checked ? View.VISIBLE : View.GONE);
                    vph.checkBox.getVisibility();
                } else if (vph.downloadLayout != null) {
                    LinearLayout linearLayout = vph.downloadLayout;
                    Context context = this.context;
                    if (item.checked) {
                        placeHolder = R.color.download_selected_bg;
                    } else {
                        placeHolder = R.color.download_non_bg;
                    }
                    linearLayout.setBackgroundColor(ContextCompat.getColor(context, placeHolder));
                }
            } else if (vph.downloadLayout != null) {
                vph.downloadLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.download_non_bg));
            }
            // Outside selection mode, the marker shows the single selectedPosition row instead of
            // checked items.
            if (!(vph.selectView == null || this.selectionMode)) {
                vph.selectView.setVisibility(i == this.selectedPosition ? View.VISIBLE : View.GONE);
            }
            if (vph.editLayout != null) {
                // The edit layout shows only on selectedPosition, and only outside selection mode.
                vph.editLayout.setVisibility((i != this.selectedPosition || this.selectionMode) ? View.GONE : View.VISIBLE);
            }
            if (vph.urlText != null) {
                String site = "";
                if (!TextUtils.isEmpty(item.site)) {
                    // Both scheme prefixes are removed wherever they occur, so the shown text has
                    // no scheme. An empty or null site shows as empty text.
                    site = item.site.replace("http://", "").replace("https://", "");
                }
                vph.urlText.setText(site);
            }
            if (item.state == 5) {
                if (vph.itemButton != null) {
                    vph.itemButton.setVisibility(View.GONE);
                    // These buttons are assumed present in any layout that has itemButton.
                    vph.moreButton.setVisibility(View.VISIBLE);
                    vph.editButton.setVisibility(View.VISIBLE);
                    vph.deleteButton.setVisibility(View.VISIBLE);
                }
                // Each part is dropped when its value is not positive, so both zero gives empty
                // text. The " / " separator follows only a positive fileTime.
                vph.subText.setText(StringUtils.newBuilder(item.fileTime > 0 ? FileUtils2.formatTime((int) item.fileTime, false) + " / " : "").append(item.totalSize > 0 ? BitmapUtils.formatSize(item.totalSize) : "").toString());
                if (vph.progressBar != null) {
                    vph.progressBar.setVisibility(View.GONE);
                    // urlText is hidden only in layouts that also have a progress bar.
                    vph.urlText.setVisibility(View.GONE);
                }
                if (vph.downCountText != null) {
                    vph.downCountText.setVisibility(this.showDownCount ? View.VISIBLE : View.GONE);
                    vph.downCountText.setText(StringUtils.newBuilder("").append(item.trendCount).toString());
                }
            } else {
                long remainSize;
                if (item.state == 0) {
                    vph.subText.setText(StringUtils.newBuilder(item.fileTime > 0 ? FileUtils2.formatTime((int) item.fileTime, false) + " / " : "").append(item.totalSize > 0 ? BitmapUtils.formatSize(item.totalSize) : "").toString());
                    if (vph.progressBar != null) {
                        vph.progressBar.setVisibility(View.GONE);
                        vph.urlText.setVisibility(View.GONE);
                    }
                    if (vph.itemButton != null) {
                        vph.itemButton.setImageResource(R.drawable.downloads);
                    }
                } else {
                    if (vph.progressBar != null) {
                        vph.urlText.setVisibility(View.VISIBLE);
                    }
                    long totalSize = item.totalSize;
                    remainSize = item.remainSize;
                    // A remainSize of zero or less shows a generic text instead of a zero size.
                    if (remainSize <= 0) {
                        vph.subText.setText("Downloading....");
                    } else {
                        vph.subText.setText(BitmapUtils.formatSize(remainSize) + " / " + BitmapUtils.formatSize(totalSize));
                    }
                    if (vph.progressBar != null) {
                        // The bar's maximum is totalSize and its progress is remainSize, in KB so
                        // that sizes past 2 GB fit its int range.
                        vph.progressBar.setMax((int) (totalSize / 1024));
                        vph.progressBar.setProgress((int) (remainSize / 1024));
                        // With a progress bar, this state text replaces the size text set above.
                        // State 4 shows the downloads icon and "Paused.".
                        if (item.state == 4) {
                            // itemButton is assumed present whenever progressBar is.
                            vph.itemButton.setImageResource(R.drawable.downloads);
                            vph.subText.setText("Paused.");
                        } else {
                            vph.itemButton.setImageResource(R.drawable.ic_pause_24dp);
                            vph.subText.setText("Downloading....");
                        }
                    }
                    if (vph.readyUrlText != null) {
                        vph.readyUrlText.setText(item.url);
                    }
                    if (vph.readySubText != null) {
                        vph.readySubText.setText(StringUtils.newBuilder(item.fileTime > 0 ? FileUtils2.formatTime((int) item.fileTime, false) + " / " : "").append(item.totalSize > 0 ? BitmapUtils.formatSize(item.totalSize) : "").toString());
                    }
                }
                if (vph.downCountText != null) {
                    vph.downCountText.setVisibility(this.showDownCount ? View.VISIBLE : View.GONE);
                    vph.downCountText.setText(StringUtils.newBuilder("").append(item.trendCount).toString());
                }
            }
            // A stored thumbnail is decoded at 120x68 dp and fitted. Otherwise a frame is taken
            // from the file, and the camera icon is the last fallback.
            if (item.thumbnail != null) {
                vph.thumbnailView.setImageBitmap(BitmapUtils.decodeBitmap(item.thumbnail, (int) DialogHelper.dpToPx(120.0f, this.context), (int) DialogHelper.dpToPx(68.0f, this.context)));
                vph.thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return;
            }
            Bitmap bitmap = null;
            try {
                // The ".download" suffix is stripped so the frame is read from the final file
                // name. Kind 1 is MINI_KIND. This runs synchronously on each bind of a row without
                // a stored thumbnail.
                bitmap = ThumbnailUtils.createVideoThumbnail(item.filePath.replace(".download", ""), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                vph.thumbnailView.setImageBitmap(bitmap);
                vph.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return;
            }
            vph.thumbnailView.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_videocam_gray_36));
            vph.thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are looked up by id. Ids missing from the layout leave fields null, which the bind
        // checks rely on.
        ItemHost vh = new ItemHost(LayoutInflater.from(this.context).inflate(this.layoutRes, parent, false));
        vh.editLayout = (LinearLayout) vh.findView(R.id.layout_edit);
        vh.deleteButton = (ImageButton) vh.findView(R.id.item_btn_delete);
        vh.editButton = (ImageButton) vh.findView(R.id.item_btn_edit);
        vh.clearButton = (ImageButton) vh.findView(R.id.item_btn_clear);
        vh.downloadLayout = (LinearLayout) vh.findView(R.id.layout_download);
        vh.checkBox = (CheckBox) vh.findView(R.id.checkbox);
        vh.lineView = vh.findView(R.id.line);
        vh.selectView = vh.findView(R.id.view_sel);
        vh.thumbnailView = (ImageView) vh.findView(R.id.item_iv);
        vh.titleText = (TextView) vh.findView(R.id.item_text_title);
        vh.subText = (TextView) vh.findView(R.id.item_text_sub);
        vh.urlText = (TextView) vh.findView(R.id.item_text_url);
        vh.itemButton = (ImageButton) vh.findView(R.id.item_btn);
        vh.moreButton = (ImageButton) vh.findView(R.id.item_more);
        vh.progressBar = (ProgressBar) vh.findView(R.id.item_progress);
        TextView sizeText = (TextView) vh.findView(R.id.text_size);
        vh.downCountText = (TextView) vh.findView(R.id.text_down_count);
        vh.readyUrlText = (TextView) vh.findView(R.id.item_text_ready_url);
        vh.readySubText = (TextView) vh.findView(R.id.item_text_ready_sub);
        // Listeners are attached once per holder here, not in bind, so rebinding never stacks
        // extra listeners.
        vh.setClickListener(new ItemClickHandler(this));
        vh.itemButtonListener = new ItemButtonHandler(this);
        if (vh.itemButton != null) {
            vh.itemButton.setOnClickListener(new ItemButtonClick(vh));
        }
        vh.deleteListener = new DeleteHandler(this);
        if (vh.deleteButton != null) {
            vh.deleteButton.setOnClickListener(new DeleteButtonClick(vh));
        }
        vh.editListener = new EditHandler(this);
        if (vh.editButton != null) {
            vh.editButton.setOnClickListener(new EditButtonClick(vh));
        }
        vh.moreListener = new MoreHandler(this);
        if (vh.moreButton != null) {
            vh.moreButton.setOnClickListener(new MoreButtonClick(vh));
        }
        vh.clearListener = new ClearHandler(this);
        if (vh.clearButton != null) {
            vh.clearButton.setOnClickListener(new ClearButtonClick(vh));
        }
        return vh;
    }

    /**
     * New items go to the top. A null item is ignored, and so is an item whose downloadId is
     * already listed. An item with a null downloadId never counts as a duplicate, so it is always
     * added.
     */
    public void addItem(DownloadItem item) {
        if (item != null && !containsItem(item)) {
            this.items.add(0, item);
            notifyItemRangeInserted(0, 1);
        }
    }

    /**
     * Matches on downloadId, ignoring case. Returns false for a null list, a null item or a null
     * id.
     */
    public boolean containsItem(DownloadItem item) {
        if (!(this.items == null || item == null || item.downloadId == null)) {
            for (int i = 0; i < this.items.size(); i++) {
                if (((DownloadItem) this.items.get(i)) != null && ((DownloadItem) this.items.get(i)).downloadId != null && ((DownloadItem) this.items.get(i)).downloadId.equalsIgnoreCase(item.downloadId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The url is compared with downloadId, ignoring case. Only the first match is removed, and no
     * match does nothing.
     */
    public void removeItemByUrl(String url) {
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                if (((DownloadItem) this.items.get(i)) != null && ((DownloadItem) this.items.get(i)).downloadId != null && ((DownloadItem) this.items.get(i)).downloadId.equalsIgnoreCase(url)) {
                    this.items.remove(i);
                    notifyItemRangeRemoved(i, 1);
                    return;
                }
            }
        }
    }

    /**
     * Copies only remainSize, state and trendCount into the existing item at its first match. An
     * unknown item is not added.
     */
    public void updateItem(DownloadItem item) {
        if (this.items != null && item != null) {
            for (int i = 0; i < this.items.size(); i++) {
                if (((DownloadItem) this.items.get(i)) != null && ((DownloadItem) this.items.get(i)).downloadId != null && ((DownloadItem) this.items.get(i)).downloadId.equalsIgnoreCase(item.downloadId)) {
                    ((DownloadItem) this.items.get(i)).updateRemainSize(item.remainSize);
                    ((DownloadItem) this.items.get(i)).state = item.state;
                    ((DownloadItem) this.items.get(i)).trendCount = item.trendCount;
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    public interface DownloadItemListener extends BaseListAdapter.ItemListener<DownloadItem> {
        void onItemClear(int i, DownloadItem downloadItem);

        void onItemClick(int i, DownloadItem downloadItem);

        void onItemDelete(int i, DownloadItem downloadItem);

        void onItemEdit(int i, DownloadItem downloadItem);

        void onItemMore(int i, DownloadItem downloadItem);
    }
}
