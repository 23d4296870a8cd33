/*
 * Record of one download entry in which every field is a String: date, file name, path, size,
 * duration and status type. Each field starts as the empty string, so a getter returns "" rather
 * than null unless a setter was given null.
 */
package com.drasavik.player.allformatvideo.v_player.model;

import java.io.Serializable;

/**
 * Being Serializable, instances can be written with Java serialization, and all the fields are
 * Strings, which are serializable too.
 */
public class Downloads implements Serializable {

    private String mDate = "";
    private String mFileName = "";
    private String mFilePath = "";
    private String mFileSize = "";
    private String mFileDuration = "";
    private String mStatusType = "";

    public String getFileDuration() {
        return mFileDuration;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getFileSize() {
        return mFileSize;
    }

    public String getStatusType() {
        return mStatusType;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public void setFileDuration(String mFileDuration) {
        this.mFileDuration = mFileDuration;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public void setFileSize(String mFileSize) {
        this.mFileSize = mFileSize;
    }

    public void setStatusType(String mStatusType) {
        this.mStatusType = mStatusType;
    }
}
