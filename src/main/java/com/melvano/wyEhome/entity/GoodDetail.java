/*
 * Holds one goods entry as plain fields and carries it between Android components as a Parcelable,
 * with a nested TaoCanDetail list for entries whose Type is "C". The Parcel constructor and
 * writeToParcel visit the same fields in one order, with the nested list last, so the two must
 * change together. getIsStock and getSoldNum compute their answers from other fields instead of
 * returning a stored one, and getSoldNum also overwrites SoldNum as it runs. getG_ID, setG_ID,
 * getShelves and getCGRCeiling share fields with CGRG_ID, CGRShelves and LimitNums.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * When GoodsResult parcels its goods list, Gson writes and reads this class by its fields. Field
 * names are therefore the JSON keys there, and computed answers from getIsStock or getSoldNum are
 * not part of that text.
 */
public class GoodDetail implements Parcelable {
    /**
     * Only "C" is tested, in getIsStock; any other value, null included, makes that method use the
     * entry's own IsStock.
     */
    private String Type;
    private String T_ID;
    private String FPMPicture;
    private String FPMName;
    private float FPMUnitPrice;
    private int FPMID;
    private String FPMShelves;
    private String DetailTaoCao;
    private int CGRG_ID;
    private String GoodsPicUrl;
    private String GoodsName;
    private float CGRUnitPrice;
    private float GoodsOldPrice;
    private String CGRShelves;
    private String GoodsDescribe;
    private String BasicUnit;
    /**
     * Decimal integers kept as text and parsed by getSoldNum; an empty or null LimitNums means no
     * limit there.
     */
    private String LimitNums;
    private String SoldNums;
    private int buyNum;
    /**
     * Replaced by each getSoldNum call that finds a non-empty LimitNums, so a value that was set
     * or parcelled survives only until then.
     */
    private int SoldNum;

    private int SalesNum;//销售量

    private String G_BUSINESS_ID;//商户编号

    private String Number;//单品每份的数量

    private String IsStock;//Y:有货，N:缺货

    private int StockNum;//库存

    /**
     * Used by getIsStock only when Type is "C"; a null or empty list there reports true.
     */
    private List<TaoCanDetail> DetailTaoCaoForStock;

    public GoodDetail() {
    }

    /**
     * Reads in exactly writeToParcel's order; the Parcel carries no field names, so a read that is
     * moved or dropped misaligns every later field.
     */
    protected GoodDetail(Parcel in) {
        Type = in.readString();
        T_ID = in.readString();
        FPMPicture = in.readString();
        FPMName = in.readString();
        FPMUnitPrice = in.readFloat();
        FPMID = in.readInt();
        FPMShelves = in.readString();
        DetailTaoCao = in.readString();
        CGRG_ID = in.readInt();
        GoodsPicUrl = in.readString();
        GoodsName = in.readString();
        CGRUnitPrice = in.readFloat();
        GoodsOldPrice = in.readFloat();
        CGRShelves = in.readString();
        GoodsDescribe = in.readString();
        BasicUnit = in.readString();
        LimitNums = in.readString();
        SoldNums = in.readString();
        buyNum = in.readInt();
        SoldNum = in.readInt();
        SalesNum = in.readInt();
        G_BUSINESS_ID = in.readString();
        Number = in.readString();
        IsStock = in.readString();
        StockNum = in.readInt();

        // Read last because it is written last; each item is rebuilt through TaoCanDetail.CREATOR.
        DetailTaoCaoForStock = in.createTypedArrayList(TaoCanDetail.CREATOR);
    }

    /**
     * Android looks up this static field to rebuild GoodDetail objects from a Parcel; both methods
     * only delegate.
     */
    public static final Creator<GoodDetail> CREATOR = new Creator<GoodDetail>() {
        @Override
        public GoodDetail createFromParcel(Parcel in) {
            return new GoodDetail(in);
        }

        @Override
        public GoodDetail[] newArray(int size) {
            return new GoodDetail[size];
        }
    };

    /**
     * The write order is the read order of the Parcel constructor, so a new field goes at the same
     * place in both; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Type);
        dest.writeString(T_ID);
        dest.writeString(FPMPicture);
        dest.writeString(FPMName);
        dest.writeFloat(FPMUnitPrice);
        dest.writeInt(FPMID);
        dest.writeString(FPMShelves);
        dest.writeString(DetailTaoCao);
        dest.writeInt(CGRG_ID);
        dest.writeString(GoodsPicUrl);
        dest.writeString(GoodsName);
        dest.writeFloat(CGRUnitPrice);
        dest.writeFloat(GoodsOldPrice);
        dest.writeString(CGRShelves);
        dest.writeString(GoodsDescribe);
        dest.writeString(BasicUnit);
        dest.writeString(LimitNums);
        dest.writeString(SoldNums);
        dest.writeInt(buyNum);
        dest.writeInt(SoldNum);
        dest.writeInt(SalesNum);
        dest.writeString(G_BUSINESS_ID);
        dest.writeString(Number);
        dest.writeString(IsStock);
        dest.writeInt(StockNum);

        dest.writeTypedList(DetailTaoCaoForStock);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For a "C" entry the answer comes from its items: false as soon as any item's IsStock equals
     * "N", true otherwise. So items flagged "Y", null and "N" give false, while "Y" and null give
     * true, and the entry's own IsStock is ignored. For other types only an IsStock of exactly "Y"
     * gives true.
     */
    public boolean getIsStock() {
        if ("C".equals(Type)) {
            if (DetailTaoCaoForStock == null) {
                return true;
            }
            for (TaoCanDetail taoCanDetail : DetailTaoCaoForStock) {
                if ("N".equals(taoCanDetail.getIsStock())) {
                    return false;
                }
            }

            return true;
        }

        // Calling equals on the literal keeps a null IsStock from throwing; null gives false.
        return "Y".equals(IsStock);
    }

    public int getStockNum() {
        return StockNum;
    }

    public void setStockNum(int stockNum) {
        StockNum = stockNum;
    }

    public List<TaoCanDetail> getDetailTaoCaoForStock() {
        return DetailTaoCaoForStock;
    }

    public void setDetailTaoCaoForStock(List<TaoCanDetail> detailTaoCaoForStock) {
        DetailTaoCaoForStock = detailTaoCaoForStock;
    }

    public String getBasicUnit() {
        return BasicUnit;
    }

    public void setBasicUnit(String basicUnit) {
        BasicUnit = basicUnit;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getT_ID() {
        return T_ID;
    }

    public void setT_ID(String t_ID) {
        T_ID = t_ID;
    }

    public String getFPMPicture() {
        return FPMPicture;
    }

    public void setFPMPicture(String FPMPicture) {
        this.FPMPicture = FPMPicture;
    }

    public String getFPMName() {
        return FPMName;
    }

    public void setFPMName(String FPMName) {
        this.FPMName = FPMName;
    }

    public float getFPMUnitPrice() {
        return FPMUnitPrice;
    }

    public void setFPMUnitPrice(float FPMUnitPrice) {
        this.FPMUnitPrice = FPMUnitPrice;
    }

    public int getFPMID() {
        return FPMID;
    }

    public void setFPMID(int FPMID) {
        this.FPMID = FPMID;
    }

    public String getFPMShelves() {
        return FPMShelves;
    }

    public void setFPMShelves(String FPMShelves) {
        this.FPMShelves = FPMShelves;
    }

    public String getDetailTaoCao() {
        return DetailTaoCao;
    }

    public void setDetailTaoCao(String detailTaoCao) {
        DetailTaoCao = detailTaoCao;
    }

    public int getCGRG_ID() {
        return CGRG_ID;
    }

    public void setCGRG_ID(int CGRG_ID) {
        this.CGRG_ID = CGRG_ID;
    }

    public String getGoodsPicUrl() {
        return GoodsPicUrl;
    }

    public void setGoodsPicUrl(String goodsPicUrl) {
        GoodsPicUrl = goodsPicUrl;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public float getCGRUnitPrice() {
        return CGRUnitPrice;
    }

    public void setCGRUnitPrice(float CGRUnitPrice) {
        this.CGRUnitPrice = CGRUnitPrice;
    }

    public float getGoodsOldPrice() {
        return GoodsOldPrice;
    }

    public void setGoodsOldPrice(float goodsOldPrice) {
        GoodsOldPrice = goodsOldPrice;
    }

    public String getCGRShelves() {
        return CGRShelves;
    }

    public void setCGRShelves(String CGRShelves) {
        this.CGRShelves = CGRShelves;
    }

    public String getGoodsDescribe() {
        return GoodsDescribe;
    }

    public void setGoodsDescribe(String goodsDescribe) {
        GoodsDescribe = goodsDescribe;
    }

    public String getLimitNums() {
        return LimitNums;
    }

    public void setLimitNums(String limitNums) {
        LimitNums = limitNums;
    }

    public String getSoldNums() {
        return SoldNums;
    }

    public void setSoldNums(String soldNums) {
        SoldNums = soldNums;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    /**
     * Returns LimitNums minus SoldNums and stores it in SoldNum first; for example "10" and "3"
     * give 7. An empty or null LimitNums returns Integer.MAX_VALUE and leaves SoldNum unchanged.
     * Integer.valueOf throws NumberFormatException when either string is not a decimal integer, a
     * null SoldNums included. The difference is negative when SoldNums is larger.
     */
    public int getSoldNum() {
        if (TextUtils.isEmpty(LimitNums)) {
            return Integer.MAX_VALUE;
        } else {
            SoldNum = Integer.valueOf(LimitNums) - Integer.valueOf(SoldNums);
        }

        return SoldNum;
    }

    /**
     * The value lasts only until the next getSoldNum call with a non-empty LimitNums.
     */
    public void setSoldNum(int soldNum) {
        SoldNum = soldNum;
    }

    public int getSalesNum() {
        return SalesNum;
    }

    public void setSalesNum(int salesNum) {
        SalesNum = salesNum;
    }

    public String getG_BUSINESS_ID() {
        return G_BUSINESS_ID;
    }

    public void setG_BUSINESS_ID(String g_BUSINESS_ID) {
        G_BUSINESS_ID = g_BUSINESS_ID;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    /**
     * One item of a "C" entry; its counts are kept as text and parsed by each int getter, so a bad
     * string fails when read, not when set. The only constructor reads from a Parcel.
     */
    public static class TaoCanDetail implements Parcelable {
        private String CGRG_ID;
        private String IsStock;//Y:有货，N:缺货
        private String StockNum;
        private String FPDNumber;//商品套餐数量
        private String GoodsName;

        /**
         * Reads the five strings in writeToParcel's order; since all are strings, swapped reads
         * would not fail but would move values between fields.
         */
        protected TaoCanDetail(Parcel in) {
            CGRG_ID = in.readString();
            IsStock = in.readString();
            StockNum = in.readString();
            FPDNumber = in.readString();
            GoodsName = in.readString();
        }

        public static final Creator<TaoCanDetail> CREATOR = new Creator<TaoCanDetail>() {
            @Override
            public TaoCanDetail createFromParcel(Parcel in) {
                return new TaoCanDetail(in);
            }

            @Override
            public TaoCanDetail[] newArray(int size) {
                return new TaoCanDetail[size];
            }
        };

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String goodsName) {
            GoodsName = goodsName;
        }

        /**
         * Null gives 0; otherwise Integer.parseInt runs, so "12" gives 12 and text such as "" or
         * "1.5" throws NumberFormatException. getStockNum and getFPDNumber below follow the same
         * rule.
         */
        public int getCGRG_ID() {
            return CGRG_ID != null ? Integer.parseInt(CGRG_ID) : 0;
        }

        public void setCGRG_ID(String CGRG_ID) {
            this.CGRG_ID = CGRG_ID;
        }

        /**
         * Returned as stored; GoodDetail.getIsStock treats only "N" here as a reason to return
         * false.
         */
        public String getIsStock() {
            return IsStock;
        }

        public void setIsStock(String isStock) {
            IsStock = isStock;
        }

        public int getStockNum() {
            return StockNum != null ? Integer.parseInt(StockNum) : 0;
        }

        public void setStockNum(String stockNum) {
            StockNum = stockNum;
        }

        public int getFPDNumber() {
            return FPDNumber != null ? Integer.parseInt(FPDNumber) : 0;
        }

        public void setFPDNumber(String FPDNumber) {
            this.FPDNumber = FPDNumber;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(CGRG_ID);
            dest.writeString(IsStock);
            dest.writeString(StockNum);
            dest.writeString(FPDNumber);
            dest.writeString(GoodsName);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /** The goods id, the same value as CGRG_ID. */
    public int getG_ID() {
        return CGRG_ID;
    }

    /**
     * Writes CGRG_ID, so getCGRG_ID and getG_ID always return the same value.
     */
    public void setG_ID(int g_ID) {
        CGRG_ID = g_ID;
    }

    /** Whether the goods is on the shelf, the same value as CGRShelves. */
    public String getShelves() {
        return CGRShelves;
    }

    /** The most that may be bought, the same value as LimitNums (null: no limit). */
    public String getCGRCeiling() {
        // getSoldNum also treats an empty string, not only null, as no limit.
        return LimitNums;
    }
}
