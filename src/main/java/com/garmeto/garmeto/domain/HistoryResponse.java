/*
 * Response wrapper that extends BaseResponse with one HistoryData object in data. The sample above
 * shows that object grouping history and favorite entries, each with goodsId, userId and type.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.HistoryData;

public class HistoryResponse extends BaseResponse {

    /**
     * data : {"history":[{"goodsId":23,"userId":1,"type":"0831"},{"goodsId":28,"userId":1,"type":"0831"},{"goodsId":29,"userId":1,"type":"0831"},{"goodsId":31,"userId":1,"type":"0831"}],"favorite":[{"goodsId":5,"userId":1,"type":"0831"},{"goodsId":1,"userId":1,"type":"0831"},{"goodsId":2,"userId":1,"type":"0831"},{"goodsId":3,"userId":1","type":"0831"}]}
     */


    private HistoryData data;

    public void setData(HistoryData data) {
        this.data = data;
    }

    public HistoryData getData() {
        return data;
    }

}
