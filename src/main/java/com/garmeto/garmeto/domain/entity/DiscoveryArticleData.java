/*
 * One article in a list: id, link, image, title, summary, date text and a favorite flag. Fields
 * are independent and unchecked, and the flag is an int rather than a boolean, so callers compare
 * it with a number.
 */
package com.garmeto.garmeto.domain.entity;

public class DiscoveryArticleData {
    /**
     * Primitive int, so a missing id reads as 0.
     */
    private int articleId;
    /**
     * Kept as text with no check that it is a valid URL.
     */
    private String url;
    private String image;
    private String title;
    private String summary;
    /**
     * Date and time as text, so sorting by it needs parsing unless the format happens to sort as
     * text.
     */
    private String dateTime;
    /**
     * 0 = not favorite.
     */
    private int isFavorite;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }
}
