/*
 * Describes one topic with an id, a display name and a type code that selects the page it opens.
 * type is text, so compare it with equals("1") and not as a number.
 */
package com.garmeto.garmeto.domain.entity;

public class TopicData {
    private int id;
    private String name;
    /**
     * "1" sale page, "2" category page, "3" VIP page.
     */
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
