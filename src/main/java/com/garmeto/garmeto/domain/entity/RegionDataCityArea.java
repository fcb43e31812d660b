/*
 * Leaf of the region tree: only the area name, with no children below it.
 */
package com.garmeto.garmeto.domain.entity;

public class RegionDataCityArea {
    private String regionName;

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
