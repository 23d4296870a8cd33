/*
 * Holds one downloaded file as a File plus its name, size, URI string and duration, all set by the
 * constructor, and a thumbnail Bitmap attached later. Only the name, duration and thumbnail can
 * change after construction; the file, size and URI have no setters.
 */
package com.drasavik.player.allformatvideo.v_player.model;

import android.graphics.Bitmap;

import java.io.File;

public class DownloadData {

    private File file;
    private String fileName;
    private long fileSize, fileDuration;
    private String fileUri;
    /**
     * Null until setFileThumbnailBitmap is called, so callers of the getter must handle a missing
     * thumbnail.
     */
    private Bitmap fileThumbnailBitmap;

    public DownloadData(File file,String fileName, long fileSize, String fileUri,long fileDuration) {
        this.file = file;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileUri = fileUri;
        this.fileDuration = fileDuration;
    }

    public File getFile() {
        return file;
    }

    public long getFileDuration() {
        return fileDuration;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public Bitmap getFileThumbnailBitmap() {
        return fileThumbnailBitmap;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileThumbnailBitmap(Bitmap fileThumbnailBitmap) {
        this.fileThumbnailBitmap = fileThumbnailBitmap;
    }
}
