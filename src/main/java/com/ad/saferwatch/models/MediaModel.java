/*
 * Tracks one media file for upload: its key, source path, type code, an optional path to a
 * compressed copy, an integer upload status, and a compress flag that defaults to true.
 */
package com.ad.saferwatch.models;

public class MediaModel {
    public String fileKey;
    public String filePath;
    public int fileType;
    /**
     * Null until a compressed copy is recorded through setFileCompressPath.
     */
    public String fileCompressPath;
    /**
     * Starts at 0 until it is set; the values are interpreted by callers.
     */
    private int uploadStatus;
    /**
     * Starts true and is public as well as exposed through accessors; nothing here consults
     * MediaFileDetail, so any size-based decision comes through setShouldCompress.
     */
    public boolean shouldCompress = true;

    public MediaModel(String fileKey, String filePath, int fileType) {
        this.fileKey = fileKey;
        this.filePath = filePath;
        this.fileType = fileType;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getFileCompressPath() {
        return fileCompressPath;
    }

    public void setFileCompressPath(String fileCompressPath) {
        this.fileCompressPath = fileCompressPath;
    }

    public boolean isShouldCompress() {
        return shouldCompress;
    }

    public void setShouldCompress(boolean shouldCompress) {
       this.shouldCompress=shouldCompress;
    }
}
