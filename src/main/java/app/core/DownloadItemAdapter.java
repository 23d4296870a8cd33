/*
 * Binds DownloadItem objects to RecyclerView rows and keeps the rows in step with download
 * progress. onCreateViewHolder looks up each view of the configured layout and wires the click
 * handlers. onBindViewHolder chooses row content from the item's state, the selection mode and the
 * single selected position. The add, remove and update methods change the shared item list by
 * downloadId and send the matching RecyclerView notification, so rows animate instead of the whole
 * list being redrawn.
 */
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

public class DownloadItemAdapter extends BaseListAdapter {
    /**
     * A value of -1 marks no row, since adapter positions start at 0; outside selection mode the
     * matching row shows its select view and edit layout.
     */
    public int selectedPosition = -1;
    public boolean showDownCount = false;
    public Context context;

    public DownloadItemAdapter(Context context, int layoutId, List<DownloadItem> items, DownloadItemListener listener) {
        super(layoutId, items, context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int placeHolder;
        ItemHost holder = (ItemHost) viewHolder;
        DownloadItem item = this.items.get(position);
        // A null entry in the list is left unbound, so the recycled holder keeps whatever it
        // showed before.
        if (item != null) {
            // Most views are null-checked because the adapter can be built with different layouts,
            // and the code treats each view as optional.
            if (holder.titleText != null) {
                holder.titleText.setText(item.fileName);
            }
            // Checkbox visibility follows selection mode first; layouts with a select view narrow
            // it to checked rows just below.
            holder.checkBox.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
            if (holder.selectView != null) {
                holder.selectView.setVisibility(View.GONE);
            }
            if (this.selectionMode) {
                holder.checkBox.setChecked(item.checked);
                // There are two selection styles: layouts with a select view show it and the
                // checkbox only for checked items, and other layouts tint the download row
                // instead.
                if (holder.selectView != null) {
                    holder.selectView.setVisibility(item.checked ? View.VISIBLE : View.GONE);
                    holder.checkBox.setVisibility(item.checked ? View.VISIBLE : View.GONE);
                    holder.checkBox.getVisibility();
                } else if (holder.downloadLayout != null) {
                    LinearLayout linearLayout = holder.downloadLayout;
                    Context context = this.context;
                    if (item.checked) {
                        placeHolder = R.color.download_selected_bg;
                    } else {
                        placeHolder = R.color.download_non_bg;
                    }
                    linearLayout.setBackgroundColor(ContextCompat.getColor(context, placeHolder));
                }
            } else if (holder.downloadLayout != null) {
                holder.downloadLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.download_non_bg));
            }
            // Outside selection mode only the selectedPosition row shows its select view, and the
            // edit layout below follows the same rule.
            if (!(holder.selectView == null || this.selectionMode)) {
                holder.selectView.setVisibility(position == this.selectedPosition ? View.VISIBLE : View.GONE);
            }
            if (holder.editLayout != null) {
                holder.editLayout.setVisibility((position != this.selectedPosition || this.selectionMode) ? View.GONE : View.VISIBLE);
            }
            if (holder.urlText != null) {
                String site = "";
                if (!TextUtils.isEmpty(item.site)) {
                    site = item.site.replace("http://", "").replace("https://", "");
                }
                holder.urlText.setText(site);
            }
            // State 5 hides the action button, shows the more, edit and delete buttons, uses
            // duration and size as the subtitle and hides the progress bar.
            if (item.state == 5) {
                if (holder.itemButton != null) {
                    holder.itemButton.setVisibility(View.GONE);
                    holder.moreButton.setVisibility(View.VISIBLE);
                    holder.editButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                }
                // The subtitle is the formatted duration followed by " / " when fileTime is
                // positive, then the formatted size when totalSize is positive. With fileTime 0
                // and a size, only the size shows; with both zero, the text is empty. The cast
                // truncates fileTime to int.
                holder.subText.setText(StringUtils.newBuilder(item.fileTime > 0 ? FileUtils2.formatTime((int) item.fileTime, false) + " / " : "").append(item.totalSize > 0 ? BitmapUtils.formatSize(item.totalSize) : "").toString());
                if (holder.progressBar != null) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.urlText.setVisibility(View.GONE);
                }
                if (holder.downCountText != null) {
                    holder.downCountText.setVisibility(this.showDownCount ? View.VISIBLE : View.GONE);
                    holder.downCountText.setText(StringUtils.newBuilder("").append(item.trendCount).toString());
                }
            } else {
                long remainSize;
                // State 0 shows the same duration and size subtitle with the downloads icon and no
                // progress bar.
                if (item.state == 0) {
                    holder.subText.setText(StringUtils.newBuilder(item.fileTime > 0 ? FileUtils2.formatTime((int) item.fileTime, false) + " / " : "").append(item.totalSize > 0 ? BitmapUtils.formatSize(item.totalSize) : "").toString());
                    if (holder.progressBar != null) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.urlText.setVisibility(View.GONE);
                    }
                    if (holder.itemButton != null) {
                        holder.itemButton.setImageResource(R.drawable.downloads);
                    }
                } else {
                    // Every other state is treated as in progress, and the URL line is shown only
                    // in layouts that have a progress bar.
                    if (holder.progressBar != null) {
                        holder.urlText.setVisibility(View.VISIBLE);
                    }
                    long totalSize = item.totalSize;
                    remainSize = item.remainSize;
                    // When remainSize is zero or below, only a generic message shows; otherwise
                    // the subtitle reads remainSize / totalSize.
                    if (remainSize <= 0) {
                        holder.subText.setText("Downloading....");
                    } else {
                        holder.subText.setText(BitmapUtils.formatSize(remainSize) + " / " + BitmapUtils.formatSize(totalSize));
                    }
                    if (holder.progressBar != null) {
                        // The bar's maximum is totalSize and its progress is remainSize, in KB so
                        // that sizes past 2 GB fit its int range.
                        holder.progressBar.setMax((int) (totalSize / 1024));
                        holder.progressBar.setProgress((int) (remainSize / 1024));
                        // In layouts with a progress bar, this text replaces the size subtitle set
                        // above: state 4 shows the downloads icon and "Paused.", and other states
                        // show the pause icon.
                        if (item.state == 4) {
                            holder.itemButton.setImageResource(R.drawable.downloads);
                            holder.subText.setText("Paused.");
                        } else {
                            holder.itemButton.setImageResource(R.drawable.ic_pause_24dp);
                            holder.subText.setText("Downloading....");
                        }
                    }
                    if (holder.readyUrlText != null) {
                        holder.readyUrlText.setText(item.url);
                    }
                    if (holder.readySubText != null) {
                        holder.readySubText.setText(StringUtils.newBuilder(item.fileTime > 0 ? FileUtils2.formatTime((int) item.fileTime, false) + " / " : "").append(item.totalSize > 0 ? BitmapUtils.formatSize(item.totalSize) : "").toString());
                    }
                }
                if (holder.downCountText != null) {
                    holder.downCountText.setVisibility(this.showDownCount ? View.VISIBLE : View.GONE);
                    holder.downCountText.setText(StringUtils.newBuilder("").append(item.trendCount).toString());
                }
            }
            // Thumbnails are tried in order: the item's stored thumbnail scaled to fit 120 by 68
            // dp, then a frame read from the file, then the placeholder drawable. Each success
            // returns early so the later steps cannot overwrite it.
            if (item.thumbnail != null) {
                holder.thumbnailView.setImageBitmap(BitmapUtils.decodeBitmap(item.thumbnail, (int) DialogHelper.dpToPx(120.0f, this.context), (int) DialogHelper.dpToPx(68.0f, this.context)));
                holder.thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return;
            }
            Bitmap bitmap = null;
            try {
                // Every ".download" occurrence is removed from the path before reading, and kind 1
                // is the platform's MINI_KIND. Any exception, including one from a null filePath,
                // falls through to the placeholder.
                bitmap = ThumbnailUtils.createVideoThumbnail(item.filePath.replace(".download", ""), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                holder.thumbnailView.setImageBitmap(bitmap);
                holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return;
            }
            holder.thumbnailView.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_videocam_gray_36));
            holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the row to RecyclerView.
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
        // Each handler holds the adapter and is stored on the holder. Each button listener is
        // given the holder, so clicks are routed through it when they happen. A button that is
        // absent from the layout gets no listener.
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
     * New items go to position 0. An item whose downloadId is already listed, ignoring case, is
     * skipped; an item with a null downloadId is always added, because containsItem cannot match
     * it.
     */
    public void addItem(DownloadItem item) {
        if (item != null && !containsItem(item)) {
            this.items.add(0, item);
            notifyItemRangeInserted(0, 1);
        }
    }

    public boolean containsItem(DownloadItem item) {
        // Returns false for a null list, a null item or a null downloadId. Otherwise a linear scan
        // compares downloadIds ignoring case, so "ABC" matches "abc".
        if (!(this.items == null || item == null || item.downloadId == null)) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i) != null && this.items.get(i).downloadId != null && this.items.get(i).downloadId.equalsIgnoreCase(item.downloadId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes only the first row whose downloadId equals url, ignoring case, and notifies just
     * that position.
     */
    public void removeItemByUrl(String url) {
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i) != null && this.items.get(i).downloadId != null && this.items.get(i).downloadId.equalsIgnoreCase(url)) {
                    this.items.remove(i);
                    notifyItemRangeRemoved(i, 1);
                    return;
                }
            }
        }
    }

    /**
     * Copies only the remaining size, state and trend count onto the first row with the same
     * downloadId. The list keeps its own object, and an item with no match is ignored.
     */
    public void updateItem(DownloadItem item) {
        if (this.items != null && item != null) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i) != null && this.items.get(i).downloadId != null && this.items.get(i).downloadId.equalsIgnoreCase(item.downloadId)) {
                    this.items.get(i).updateRemainSize(item.remainSize);
                    this.items.get(i).state = item.state;
                    this.items.get(i).trendCount = item.trendCount;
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
