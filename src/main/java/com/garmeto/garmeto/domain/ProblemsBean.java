/*
 * Plain holder for one question-and-answer pair; both strings start null and are set
 * independently.
 */
package com.garmeto.garmeto.domain;

/**
 * A common-problem entry: the question and its answer.
 */
public class ProblemsBean {
    private String title;
    /**
     * Kept as plain text; nothing here formats or checks it.
     */
    private String content;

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
}
