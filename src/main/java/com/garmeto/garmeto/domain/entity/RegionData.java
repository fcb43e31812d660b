/*
 * Top level of a three-level region tree: each RegionData names a region and holds its cities, and
 * each city holds its areas.
 */
package com.garmeto.garmeto.domain.entity;

import java.util.List;

public class RegionData {
    private String regionName;
    private List<RegionDataCity> city;

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public List<RegionDataCity> getCity() {
        return city;
    }

    public void setCity(List<RegionDataCity> city) {
        this.city = city;
    }
}
