/*
 * A download task model stored as rows of the "downlaod" SQLite table and passed between
 * components as a Parcelable. queryTasks reads rows into items, saveTask upserts a whole item, and
 * updateTaskProgress writes only the progress columns. deleteTask and deleteFinishedTasks remove
 * rows together with the partial, completed and thumbnail files. Rows are matched on the
 * "dounload_id" column, which is also the sole basis of equals and hashCode. The Parcel write and
 * read sequences must stay in the same field order.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadItem extends ParcelableModel
{
    /**
     * Raw bytes stored in the "download_thumbnail" blob column; thumbnailPath is a separate
     * on-disk copy.
     */
    public byte[] thumbnail; 
    /**
     * State value 5 is the one deleteFinishedTasks selects and removes.
     */
    public int state;
    public float progress;
    public int trendCount; 
    public long totalSize; 
    /**
     * Floor kept by updateRemainSize and queryTasks: remainSize is never set below it, and it
     * rises to every larger remainSize. It is not stored in the database or the Parcel.
     */
    public long minRemainSize; 
    /**
     * Read from the "id" column; saveTask and updateTaskProgress never write it.
     */
    public long rowId;
    public long fileTime;
    public long remainSize;

    /**
     * Key for update and delete statements and the only field used by equals and hashCode.
     */
    public String downloadId;
    public String fileExt;
    public String fileName;
    public String filePath;
    public String site;
    public String url;
    public String thumbnailPath;
    
    public int downloadAt;
    public int downloadStartAt;
    
    public DownloadItem()
    {
        state = 0;
    }
                    
    // Always reports false, also when the finished tasks were removed.
    public static boolean deleteFinishedTasks(SQLiteDatabase db)
    {
      // Rows are read before the delete so their file paths are still known once the rows are
      // gone.
      List tasks = queryTasks(db, null,
        "download_state = ?", new String[] { String.valueOf(5) }, null, null,
        null, null);
      try
      {
        // If this delete throws, the method returns before any file is touched.
        db.delete("downlaod", "download_state = ?", new String[] {
          String.valueOf(5) });
      }
      catch (Exception ex)
      {
          ex.printStackTrace();
          return false;
      }
      try
      {
        Iterator iterator = tasks.iterator();
        while (iterator.hasNext())
        {
          DownloadItem item = (DownloadItem)iterator.next();
          // A missing file or thumbnail path is skipped, so the later items' files still go.
          if (item.filePath != null)
          {
            File file = new File(item.filePath);
            if (file.exists())
               BitmapUtils.deleteFile(file);
            // Removing every ".download" gives the completed file beside the partial one, e.g.
            // /d/a.mp4.download gives /d/a.mp4; a path without it names the same file again,
            // already gone.
            File downloadedFile = new File(item.filePath.replace(".download", ""));
            if (downloadedFile.exists())
               BitmapUtils.deleteFile(downloadedFile);
          }
          if (item.thumbnailPath != null)
          {
            File thumbnailFile = new File(item.thumbnailPath);
            if (thumbnailFile.exists())
              BitmapUtils.deleteFile(thumbnailFile);
          }
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        return false;
      }
      return false;
    }
  
    public static boolean deleteTask(SQLiteDatabase db, DownloadItem task)
    {
      try
      {
        // A listed file has no downloadId; its "null" matches no row, and its files are still removed.
        db.delete("downlaod", "dounload_id = ? ", new String[] { String.valueOf(task.downloadId) });
        // File removal has its own try, so a failure here, e.g. a null filePath or thumbnailPath
        // making new File throw, is only logged and true is still returned for the row delete.
        try
        {
          File file = new File(task.filePath);
          if (file.exists())
            BitmapUtils.deleteFile(file);
          File downloadedFile = new File(task.filePath.replace(".download", ""));
          if (downloadedFile.exists())
             BitmapUtils.deleteFile(downloadedFile);
          // The thumbnail is reached only if both file steps above finished without an exception.
          File thumbnailFile = new File(task.thumbnailPath);
          if (thumbnailFile.exists())
            BitmapUtils.deleteFile(thumbnailFile);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return true;
      }
      catch (Exception ex)
      {
          ex.printStackTrace();
          return false;
      }
    }
  
    /**
     * Only selection, selectionArgs, orderBy and limit reach the query, and every column is always
     * read. On any exception the rows read so far are returned. The result is never null and may
     * be empty.
     */
    public static List<DownloadItem> queryTasks(SQLiteDatabase db,
                                             String[] columns,
                                             String selection,
                                             String[] selectionArgs,
                                             String groupBy,
                                             String having,
                                             String orderBy,
                                             String limit)
    {
      ArrayList<DownloadItem> result = new ArrayList<>();
      try{
        // Table and column spellings here match those used by every other statement in this class;
        // changing one needs all changed.
        Cursor cursor = db.query("downlaod", null, selection, selectionArgs, null, null, orderBy, limit);
        // On an empty result isAfterLast is already true, so the loop never runs and an empty list
        // is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
          DownloadItem item = new DownloadItem();
          item.rowId = cursor.getLong(cursor.getColumnIndex("id"));
          item.downloadId = cursor.getString(cursor.getColumnIndex("dounload_id"));
          item.url = cursor.getString(cursor.getColumnIndex("download_url"));
          item.site = cursor.getString(cursor.getColumnIndex("download_site"));
          item.filePath = cursor.getString(cursor.getColumnIndex("download_file_path"));
          item.fileName = cursor.getString(cursor.getColumnIndex("download_file_name"));
          item.fileExt = cursor.getString(cursor.getColumnIndex("download_file_ext"));
          item.fileTime = cursor.getLong(cursor.getColumnIndex("download_file_time"));
          item.totalSize = cursor.getLong(cursor.getColumnIndex("download_file_total_size"));
          item.remainSize = cursor.getLong(cursor.getColumnIndex("download_file_remain_size"));
          // A new item has minRemainSize 0, so a stored 500 sets both fields to 500, while a
          // stored -1 is raised to 0.
          if (item.remainSize < item.minRemainSize)
            item.remainSize = item.minRemainSize;
          else
            item.minRemainSize = item.remainSize;
          item.thumbnailPath = cursor.getString(cursor.getColumnIndex("download_file_thumbnail_path"));
          item.thumbnail = cursor.getBlob(cursor.getColumnIndex("download_thumbnail"));
          item.state = cursor.getInt(cursor.getColumnIndex("download_state"));
          item.progress = cursor.getFloat(cursor.getColumnIndex("download_progress"));
          item.trendCount = cursor.getInt(cursor.getColumnIndex("download_trend_count"));
          item.downloadAt = cursor.getInt(cursor.getColumnIndex("download_at"));
          item.downloadStartAt = cursor.getInt(cursor.getColumnIndex("download_start_at"));
          result.add(item);
          cursor.moveToNext();
        }
        cursor.close();
        return result;
      }catch (Exception ex){
        ex.printStackTrace();
      }
      return result;
    }
  
    public static boolean saveTask(SQLiteDatabase db, DownloadItem task)
    {
        try
        {
            ContentValues values = new ContentValues();
            values.put("dounload_id", task.downloadId);
            values.put("download_url", task.url);
            values.put("download_site", task.site);
            values.put("download_file_path", task.filePath);
            values.put("download_file_name", task.fileName);
            values.put("download_file_ext", task.fileExt);
            values.put("download_file_time", task.fileTime);
            values.put("download_file_total_size", task.totalSize);
            values.put("download_file_remain_size", task.remainSize);
            values.put("download_file_thumbnail_path", task.thumbnailPath);
            values.put("download_thumbnail", task.thumbnail);
            values.put("download_state", task.state);
            values.put("download_progress", task.progress);
            values.put("download_trend_count", task.trendCount);
            values.put("download_at", task.downloadAt);
            values.put("download_start_at", task.downloadStartAt);
            // Upsert: rows with the same dounload_id are updated, and only when none changed is a
            // new row inserted. A null downloadId makes the bind throw, which is caught and
            // reported as false. The insert's result is not checked, so true means no exception
            // was raised.
            if (db.update("downlaod", values, "dounload_id =? ", new String[] { task.downloadId }) == 0)
                db.insert("downlaod", null, values);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
  
    /**
     * Writes only state, progress, total and remaining size and the two download times, leaving
     * url, paths, thumbnail and trend count as stored.
     */
    public static boolean updateTaskProgress(SQLiteDatabase db, DownloadItem downloadItem)
    {
      try
      {
        ContentValues values = new ContentValues();
        values.put("download_state", downloadItem.state);
        values.put("download_progress", downloadItem.progress);
        values.put("download_file_total_size", downloadItem.totalSize);
        values.put("download_file_remain_size", downloadItem.remainSize);
        values.put("download_at", downloadItem.downloadAt);
        values.put("download_start_at", downloadItem.downloadStartAt);
        // The updated row count is ignored, so true is returned even when no row matches
        // downloadId.
        db.update("downlaod", values,
          "dounload_id = ?",
          new String[] { downloadItem.downloadId });
        return true;
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        return false;
      }
    }
  
    /**
     * Sets remainSize but never lets it fall: with minRemainSize 100, size 40 leaves remainSize
     * 100, while size 150 sets both to 150. Returns this for chaining.
     */
    public DownloadItem updateRemainSize(long size)
    {
      remainSize = size;
      if (remainSize < minRemainSize)
        remainSize = minRemainSize;
      else
        minRemainSize = remainSize;
      return this;
    }
  
    @Override
    public boolean equals(Object other)
    {
      // TextUtils.equals treats two null ids as equal, and hashCode agrees by mapping null to 0,
      // so such items collide in sets and maps.
      return other instanceof DownloadItem && TextUtils.equals(downloadId, ((DownloadItem)other).downloadId);
    }

    @Override
    public int hashCode()
    {
      return downloadId == null ? 0 : downloadId.hashCode();
    }
  
    public static final Parcelable.Creator<DownloadItem> CREATOR = new Parcelable.Creator()
    {
      @Override
      public DownloadItem createFromParcel(Parcel parcel)
      {
          // Delegates to the Parcel constructor, which must read fields in the exact order
          // writeToParcel wrote them.
          return new DownloadItem(parcel);
      }
    
      @Override
      public DownloadItem[] newArray(int size)
      {
          return new DownloadItem[size];
      }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The selected and checked flags come first; the Parcel constructor leaves them to
        // super(parcel), then reads the rest in this sequence. Adding or moving a field needs the
        // same change on both sides.
        parcel.writeInt(this.selected ? 1 : 0);
        parcel.writeInt(this.checked ? 1 : 0);
        parcel.writeLong(this.rowId);
        parcel.writeString(this.downloadId);
        parcel.writeString(this.url);
        parcel.writeString(this.site);
        parcel.writeString(this.filePath);
        parcel.writeLong(this.fileTime);
        parcel.writeString(this.fileName);
        parcel.writeString(this.fileExt);
        parcel.writeLong(this.totalSize);
        parcel.writeLong(this.remainSize);
        parcel.writeString(this.thumbnailPath);
        // A null thumbnail is written as a null array and comes back as null from createByteArray.
        parcel.writeByteArray(this.thumbnail);
        parcel.writeInt(this.state);
        parcel.writeFloat(this.progress);
        parcel.writeInt(this.trendCount);
        parcel.writeInt(this.downloadAt);
        parcel.writeInt(this.downloadStartAt);
    }
    
    public DownloadItem(Parcel parcel)
    {
        // After super(parcel) the next value must be rowId; minRemainSize is not parcelled, so a
        // recreated item starts with a floor of 0.
        super(parcel);
        this.rowId = parcel.readLong();
        this.downloadId = parcel.readString();
        this.url = parcel.readString();
        this.site = parcel.readString();
        this.filePath = parcel.readString();
        this.fileTime = parcel.readLong();
        this.fileName = parcel.readString();
        this.fileExt = parcel.readString();
        this.totalSize = parcel.readLong();
        this.remainSize = parcel.readLong();
        this.thumbnailPath = parcel.readString();
        this.thumbnail = parcel.createByteArray();
        this.state = parcel.readInt();
        this.progress = parcel.readFloat();
        this.trendCount = parcel.readInt();
        this.downloadAt = parcel.readInt();
        this.downloadStartAt = parcel.readInt();
    }
    
}
