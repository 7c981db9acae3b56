package com.belsario.chat.android.easeui.modules.chat.model;

/**
 * An uploaded file as the upload reply gives it; the content of image, file, video and voice messages. format is "4" image, "5" file/video, "10" voice.
 */
public class FileEntity {
    private String fileName;
    private String fileUrl;
    private String fileSize;
    private String format;
    private String duration;

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public String getFileSize() { return fileSize; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
}
