/*
 * One discovery entry: a name and an int topic, both unchecked; topic defaults to 0 when absent.
 */
package com.garmeto.garmeto.domain.entity;

public class DiscoveryData {
    private String name;
    private int topic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTopic() {
        return topic;
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }
}
