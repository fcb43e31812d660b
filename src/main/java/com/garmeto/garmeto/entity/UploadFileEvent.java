/*
 * Event object built with both a status message and a path; its setters can change either one
 * afterwards. message is text, so a receiver tests it with equals("1").
 */
package com.garmeto.garmeto.entity;

/**
 * Posted after a file upload: message "1" = uploaded, path = the uploaded object name.
 */
public class UploadFileEvent {
    private String message;
    private String path;

    public UploadFileEvent(String message, String path) {
        this.message = message;
        this.path = path;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
