/*
 * Response wrapper for a version check; callers test data for null before reading the UpgradeData.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.UpgradeData;

public class UpgradeResponse extends BaseResponse {
    /**
     * Null when the app is up to date.
     */
    private UpgradeData data;

    public UpgradeData getData() {
        return data;
    }

    public void setData(UpgradeData data) {
        this.data = data;
    }
}
