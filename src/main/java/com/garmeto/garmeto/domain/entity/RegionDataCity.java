/*
 * Middle level of the region tree: a city's name and its areas. area is null until it is set, so
 * check it before iterating.
 */
package com.garmeto.garmeto.domain.entity;

import java.util.List;

public class RegionDataCity {
    private String regionName;
    private List<RegionDataCityArea> area;

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public List<RegionDataCityArea> getArea() {
        return area;
    }

    public void setArea(List<RegionDataCityArea> area) {
        this.area = area;
    }
}
