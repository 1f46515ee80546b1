/*
 * Holds one order as shown in a list: status text, prices, times, the buyer (UserBean), goods
 * lines (GoodsBean), an optional dining car and red packet, and a list of progress steps. A group
 * of booleans (CancelButtion, ApplyService, LastBuy, ViewLogistics, ConfirmGoods, Evaluate,
 * IsRemove, IsShowShare) records which actions the order offers, and each reads false until set.
 * Every method only stores or returns its field. Nothing here derives one field from another, so
 * keeping Status, SubStatus and the flags consistent is up to whoever fills the object.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

public class OrderSimple {

    /**
     * This id is text, while GoodsBean.ID is an int, so comparing or joining the two needs a
     * conversion.
     */
    private String ID;
    private String Name;
    private String Status;
    /**
     * Price and PayPrice are strings, while GoodsBean.ActualPrice is a float. Summing the goods to
     * check either price needs parsing first.
     */
    private String Price;
    private String Images;
    private String SubStatus;
    private String CreateTime;
    private String ShopID;
    private UserBean User;
    private List<GoodsBean> Goods;
    private String Des;
    private String Outline;
    private String AppointmentTime;
    private String TypeID;
    private String TypeName;
    /**
     * The flag and the DiningCar object are set independently. The flag can be true while
     * DiningCar is null, so callers should null-check DiningCar before using it.
     */
    private boolean IsDiningCar;
    private OrderRedPacketBean OrderRedPacket;
    private DiningCarBean DiningCar;
    /**
     * EndTime and Countdown are stored as given. Nothing here counts Countdown down or derives it
     * from EndTime.
     */
    private long EndTime;
    private long Countdown;
    private String PayPrice;
    private String LogisticsID;

    /**
     * Getter for CancelButtion, whose spelling is kept as it stands in the field and accessor
     * names.
     */
    public boolean isCancelButtion() {
        return CancelButtion;
    }

    public void setCancelButtion(boolean cancelButtion) {
        CancelButtion = cancelButtion;
    }

    private boolean CancelButtion;

    public boolean isApplyService() {
        return ApplyService;
    }

    public void setApplyService(boolean applyService) {
        ApplyService = applyService;
    }

    public boolean isLastBuy() {
        return LastBuy;
    }

    public void setLastBuy(boolean lastBuy) {
        LastBuy = lastBuy;
    }

    public boolean isViewLogistics() {
        return ViewLogistics;
    }

    public void setViewLogistics(boolean viewLogistics) {
        ViewLogistics = viewLogistics;
    }

    public boolean isConfirmGoods() {
        return ConfirmGoods;
    }

    public void setConfirmGoods(boolean confirmGoods) {
        ConfirmGoods = confirmGoods;
    }

    public boolean isEvaluate() {
        return Evaluate;
    }

    public void setEvaluate(boolean evaluate) {
        Evaluate = evaluate;
    }

    private boolean ApplyService;
    private boolean LastBuy;
    private boolean ViewLogistics;
    private boolean ConfirmGoods;
    private boolean Evaluate;

    /**
     * The accessors drop the Is prefix: the field IsRemove is read by isRemove and written by
     * setRemove.
     */
    public boolean isRemove() {
        return IsRemove;
    }

    public void setRemove(boolean remove) {
        IsRemove = remove;
    }

    private boolean IsRemove;

    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String serviceType) {
        ServiceType = serviceType;
    }

    private String ServiceType;

    public String getTemplateType() {
        return TemplateType;
    }

    public void setTemplateType(String templateType) {
        TemplateType = templateType;
    }

    private String TemplateType;

    public String getLogisticsID() {
        return LogisticsID;
    }

    public void setLogisticsID(String logisticsID) {
        LogisticsID = logisticsID;
    }


    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    /**
     * Reads the flag IsDiningCar, not the DiningCar object, which has its own getter.
     */
    public boolean isDiningCar() {
        return IsDiningCar;
    }

    /**
     * This overload and setDiningCar(DiningCarBean) are chosen by argument type at compile time.
     * setDiningCar(true) changes only the flag, while setDiningCar(null) resolves to the
     * DiningCarBean version, because null cannot be passed as a primitive boolean.
     */
    public void setDiningCar(boolean diningCar) {
        IsDiningCar = diningCar;
    }

    public boolean isShowShare() {
        return IsShowShare;
    }

    public void setShowShare(boolean showShare) {
        IsShowShare = showShare;
    }

    private boolean IsShowShare;

    public String getServicePhone() {
        return ServicePhone;
    }

    public void setServicePhone(String servicePhone) {
        ServicePhone = servicePhone;
    }

    /**
     * Returns the stored list itself, so changes made through it change this order.
     */
    public List<ProcessStatuBean> getProcessStatus() {
        return ProcessStatus;
    }

    public void setProcessStatus(List<ProcessStatuBean> processStatus) {
        ProcessStatus = processStatus;
    }

    private String ServicePhone;
    /**
     * Progress steps, kept in the order they were set. Nothing here sorts them by
     * ProcessStatuBean.Sort.
     */
    private List<ProcessStatuBean> ProcessStatus;

    public OrderRedPacketBean getOrderRedPacket() {
        return OrderRedPacket;
    }

    public void setOrderRedPacket(OrderRedPacketBean orderRedPacket) {
        OrderRedPacket = orderRedPacket;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    public long getCountdown() {
        return Countdown;
    }

    public void setCountdown(long countdown) {
        Countdown = countdown;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String ShopID) {
        this.ShopID = ShopID;
    }

    public UserBean getUser() {
        return User;
    }

    public void setUser(UserBean User) {
        this.User = User;
    }

    public DiningCarBean getDiningCar() {
        return DiningCar;
    }

    public void setDiningCar(DiningCarBean DiningCar) {
        this.DiningCar = DiningCar;
    }

    public List<GoodsBean> getGoods() {
        return Goods;
    }

    public void setGoods(List<GoodsBean> Goods) {
        this.Goods = Goods;
    }

    public String getSubStatus() {
        return SubStatus;
    }

    public void setSubStatus(String SubStatus) {
        this.SubStatus = SubStatus;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String Images) {
        this.Images = Images;
    }

    public String getPayPrice() {
        return PayPrice;
    }

    public void setPayPrice(String payPrice) {
        PayPrice = payPrice;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String Des) {
        this.Des = Des;
    }

    public String getOutline() {
        return Outline;
    }

    public void setOutline(String Outline) {
        this.Outline = Outline;
    }

    public String getAppointmentTime() {
        return AppointmentTime;
    }

    public void setAppointmentTime(String AppointmentTime) {
        this.AppointmentTime = AppointmentTime;
    }

    /**
     * Buyer details, all held as strings that read null until set.
     */
    public static class UserBean {
        private String Avatar;
        private String Name;
        private String Phone;
        private String Address;

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }
    }

    /**
     * One goods line. ID and Number are ints that read 0 until set, while Price is text and
     * ActualPrice is a float, so the two prices are held in different forms.
     */
    public static class GoodsBean {
        private int ID;
        private String Name;
        private int Number;
        private String Price;
        private String Images;
        private String Specifications;
        /**
         * A primitive float that reads 0.0 until set, so an unset price looks the same as a free
         * item.
         */
        private float ActualPrice;

        public String getSpecifications() {
            return Specifications;
        }

        public void setSpecifications(String specifications) {
            Specifications = specifications;
        }

        public float getActualPrice() {
            return ActualPrice;
        }

        public void setActualPrice(float actualPrice) {
            ActualPrice = actualPrice;
        }

        public String getImages() {
            return Images;
        }

        public void setImages(String Images) {
            this.Images = Images;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getNumber() {
            return Number;
        }

        public void setNumber(int Number) {
            this.Number = Number;
        }

    }


    /**
     * Dining-car id, name, address and coordinates, all held as strings. The coordinates must be
     * parsed, for example with Double.parseDouble, before any maths; a null value there throws
     * NullPointerException and non-numeric text throws NumberFormatException.
     */
    public static class DiningCarBean {
        private String DiningCarID;
        private String DiningCarName;
        private String DiningCarAddress;
        private String DiningCarLongitude;
        private String DiningCarLatitude;

        public String getDiningCarID() {
            return DiningCarID;
        }

        public void setDiningCarID(String DiningCarID) {
            this.DiningCarID = DiningCarID;
        }

        public String getDiningCarName() {
            return DiningCarName;
        }

        public void setDiningCarName(String DiningCarName) {
            this.DiningCarName = DiningCarName;
        }

        public String getDiningCarAddress() {
            return DiningCarAddress;
        }

        public void setDiningCarAddress(String DiningCarAddress) {
            this.DiningCarAddress = DiningCarAddress;
        }

        public String getDiningCarLongitude() {
            return DiningCarLongitude;
        }

        public void setDiningCarLongitude(String DiningCarLongitude) {
            this.DiningCarLongitude = DiningCarLongitude;
        }

        public String getDiningCarLatitude() {
            return DiningCarLatitude;
        }

        public void setDiningCarLatitude(String DiningCarLatitude) {
            this.DiningCarLatitude = DiningCarLatitude;
        }
    }

    /**
     * Red packet id and amount, both held as text.
     */
    public static class OrderRedPacketBean {

        private String ID;
        private String Amount;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }
    }

    /**
     * One progress step. Sort is a plain int that nothing here uses for ordering, so entries with
     * Sort 2 then 1 stay in that order until a caller sorts them.
     */
    public static class ProcessStatuBean {
        private String Date;
        private String Images;
        private String Name;
        /**
         * A primitive boolean that reads false until set.
         */
        private boolean Checked;
        private int Sort;

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public String getImages() {
            return Images;
        }

        public void setImages(String Images) {
            this.Images = Images;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public boolean isChecked() {
            return Checked;
        }

        public void setChecked(boolean Checked) {
            this.Checked = Checked;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }
    }
}
