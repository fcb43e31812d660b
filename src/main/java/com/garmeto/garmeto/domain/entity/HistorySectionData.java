/*
 * A history list row that is either a section header or one history entry. It reports item type 2
 * when the entry has more than one goods detail, and 1 otherwise, including for headers.
 */
package com.garmeto.garmeto.domain.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionMutiEntity;

public class HistorySectionData extends SectionMutiEntity<HistoryData.DatasEntity> implements MultiItemEntity {
    public static final int SINGLE_TYPE = 1;
    public static final int MULTI_TYPE = 2;
    private HistoryData.DatasEntity history;


    /**
     * Header rows leave history null, so their item type is always SINGLE_TYPE.
     */
    public HistorySectionData(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HistorySectionData(HistoryData.DatasEntity historyData) {

        super(historyData);
        // Keeps its own reference too, because getItemType and getHistory read this field, not the
        // item held by the superclass.
        history = historyData;
    }

    public HistoryData.DatasEntity getHistory() {
        return history;
    }


    /**
     * Replacing history can change the item type, but the entry held by the superclass stays as it
     * was.
     */
    public void setHistory(HistoryData.DatasEntity history) {
        this.history = history;
    }

    @Override
    public int getItemType() {
        // Each null check comes before size(), so a header row or an entry without goods falls
        // through to SINGLE_TYPE.
        return history != null && history.getGoodsDetail() != null && history.getGoodsDetail().size() > 1 ? MULTI_TYPE
                : SINGLE_TYPE;
    }

}
