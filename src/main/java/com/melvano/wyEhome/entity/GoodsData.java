/*
 * Pairs a GoodKind list with a GoodDetail list; GoodsResult keeps a list of these and parcels it
 * as one Gson JSON string.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

public class GoodsData {
    private List<GoodKind> dtMain;
    private List<GoodDetail> dtDetail;

    public List<GoodKind> getDtMain() {
        return dtMain;
    }

    public void setDtMain(List<GoodKind> dtMain) {
        this.dtMain = dtMain;
    }

    public List<GoodDetail> getDtDetail() {
        return dtDetail;
    }

    public void setDtDetail(List<GoodDetail> dtDetail) {
        this.dtDetail = dtDetail;
    }
}
