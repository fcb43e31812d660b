/*
 * Holds one message with its id, title, body text and creation time. createAt is kept as the text
 * received and is not parsed here, so any date formatting or sorting must parse it first.
 */
package com.garmeto.garmeto.domain.entity;

public class MessageData {
    private int id;
    private String title;
    private String content;
    private String createAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }
}
