/*
 * Describes an available app release: a numeric version code, a version name, a download address
 * and a description. Compare incr against the installed version code, because version is free text
 * and does not sort in version order; as text, "1.10" sorts before "1.9".
 */
package com.garmeto.garmeto.domain.entity;

public class UpgradeData {
    /**
     * Version code.
     */
    private int incr;
    private String version;
    /**
     * Apk download address.
     */
    private String url;
    private String descr;

    public int getIncr() {
        return incr;
    }

    public void setIncr(int incr) {
        this.incr = incr;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }
}
