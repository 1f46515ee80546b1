/*
 * Holds the app's network addresses as public static String fields: absolute base URLs for the
 * API, payment, web, download, chat and image hosts, plus many relative action paths grouped
 * loosely by feature, such as accounts, orders, neighbour posts, repairs, fresh delivery and fee
 * payment. Nothing is computed at run time except ACTION_ITEM_RULE, which is concatenated from
 * PRE_URL when the class initializes. Most action paths carry no leading slash while a few do, so
 * the separator each one needs depends on the base it is joined to. None of the fields is final,
 * so any code can reassign one, and every later reader of that field sees the new value.
 */
package com.melvano.wyEhome.common;

public class VolleyApi {
    /**
     * Holds the same string as REFRESH_TOKEN, but the two are separate fields, so reassigning one
     * leaves the other unchanged.
     */
    public static String New_HOME = "https://api.portal.example/accesstoken";
    public static String REFRESH_TOKEN = "https://api.portal.example/accesstoken";
    /**
     * Ends with a slash, so a relative action path without a leading slash, such as
     * HomePage/GetHomePageDetailV400, appends with exactly one separator.
     */
    public static String URL_HOME = "https://api.portal.example/mobile/api/";
    /**
     * Same host and path as URL_HOME, but with the http scheme instead of https.
     */
    public static String PAY_HOME = "http://api.portal.example/mobile/api/";
    public static String WEB_HOME = "http://www.community.example";
    /**
     * Unlike URL_HOME, this has no path and no trailing slash, so any path joined to it needs its
     * own leading slash, as ALIPAY_NOTIFY_URL_FOR_ONLIUNE has.
     */
    public static String NEW_URL_HOME = "https://api.portal.example";
    /**
     * Ends with a slash after the port, so a bare file name such as APP_VERSION_XML appends with a
     * single separator.
     */
    public static String DOWN_HOME = "http://www.community.example:8081/";
    /**
     * Starts with an ampersand, so it extends a query that already has a question mark; for
     * example, PRE_URL + TL + SUF_URL gives /MAP/MAPNotice/Index?source=TLIntroduction&Id=1693
     * followed by the remaining parameters.
     */
    public static String SUF_URL = "&Id=1693&_uid=18888888888&_pid=A7282C72BD8F40928B8700DF10581A5F&_house=01";
    /**
     * A complete page path whose Id parameter is left empty, unlike SUF_URL, which supplies 1693;
     * its source value matches the string held in RedPackShow.
     */
    public static String ACTION_REDPACKET_EXPLAIL = "/MAP/MAPNotice/Index?source=ReadPackShow&Id=&_uid=18888888888&_pid=A7282C72BD8F40928B8700DF10581A5F&_house=01";
    /**
     * Same layout as ACTION_REDPACKET_EXPLAIL, with the source value held in SpellGroupShow.
     */
    public static String ACTION_SPELL_EXPLAIL = "/MAP/MAPNotice/Index?source=SpellGroupShow&Id=&_uid=18888888888&_pid=A7282C72BD8F40928B8700DF10581A5F&_house=01";
    /**
     * Ends with an open Id= parameter, and ACTION_SHARE2 begins with an ampersand, so
     * concatenating SHARE1, an id and SHARE2 yields one query; with id 42 the join reads
     * Id=42&_uid= and so on.
     */
    public static String ACTION_SHARE1 = "/MAP/MAPNotice/Index?source=Washing&Id=";
    /**
     * Leaves CateGID empty and ends with Sharing=Sharing; it carries no Id of its own, so the Id
     * must come from the text placed before it.
     */
    public static String ACTION_SHARE2 = "&_uid=18888888888&_pid=A7282C72BD8F40928B8700DF10581A5F&_house=01&CateGID=&Sharing=Sharing";
    public static String CHAT_WEB_SERVER = "http://www.community.example/chat";
    public static String APP_VERSION_XML = "version-wuyuanehome.xml";
    public static String ACTION_UPDATE_PACKAGE = "HomePage/SetUpdateRedPacket";
    /**
     * TL, RedPackShow and SpellGroupShow are bare source values that fit after PRE_URL, whose last
     * parameter is source=; RedPackShow holds ReadPackShow, the same spelling used in
     * ACTION_REDPACKET_EXPLAIL.
     */
    public static String TL = "TLIntroduction";
    public static String RedPackShow = "ReadPackShow";
    public static String SpellGroupShow = "SpellGroupShow";
    /**
     * Ends with source= awaiting a value. ACTION_ITEM_RULE further down is built from this field
     * at class initialization, giving /MAP/MAPNotice/Index?source=AppClause&Id=692 plus the user
     * parameters. Java rejects a forward reference by simple name in a static initializer, so this
     * declaration must stay above that one. Reassigning PRE_URL later does not change the already
     * built ACTION_ITEM_RULE.
     */
    public static String PRE_URL="/MAP/MAPNotice/Index?source=";

    //获得红包方法
    public static String ACTION_GET_RED_PACKET = "RedPacket/GetRedPacketByUserIDV400";
    public static String ACTION_GET_RPT_BYUSER = "RedPacket/GetAddRedPacketByUserIDV300";
    //checkOpenRedPacket
    public static String ACTION_CHECK_OPEN_RED_PACKET = "redPacket/open";
    public static String ACTION_EXCHANGE_RPT = "RedPacket/ExchangeRedPacket";
    public static String ACTION_GET_HOME_RPT = "redpacket/today";

    public static String ACTION_MALL_SAVE_DATA = "HGMall/SaveMallDataTemp";
    public static String ACTION_OAUTH_BIND_USER = "oauth/binduser";

    public static String ACTION_OAUTH_LOGIN = "oauth/login";

    //登陆支付宝以登陆
    public static String ACTION_ALI_OAUTH_LOGIN = "oauth/alipaycallback";

    public static String ACTION_GET_ADDRESS_LIST = "UserCenter/GetUserCommonlyUsedAddressListV300";
    public static String ACTION_ADD_NEW_ADDRESS = "UserCenter/AddUserCommonlyUsedAddressV300";
    public static String ACTION_UPDATE_ADDRESS = "UserCenter/UpdateUserDefaultCommonlyUsedAddressV300";
    public static String ACTION_DELETE_ADDRESS = "UserCenter/DeleteUserDefaultCommonlyUsedAddressV300";

    public static String ACTION_GET_CITY = "NewAccount/GetCityForIOS";
    public static String ACTION_GET_COMMUNITY = "NewAccount/GetComV300";
    public static String ACTION_GET_HOUSES = "NewAccount/GetFloor";
    public static String ACTION_GET_BUILDING = "NewAccount/GetBuilding";
    public static String ACTION_GET_UNIT = "NewAccount/GetUnit";

    public static String ACTION_GET_HOUSE_PHONE = "NewAccount/GetHousePhone";
    public static String ACTION_REGISTER = "NewAccount/RegisterV300";
    public static String ACTION_ACCOUNT_VARCODE = "NewAccount/GetVarCode";
    public static String ACTION_ACCOUNT_FORGETPWD = "NewAccount/ChangePWD";

    /**
     * Same action as ACTION_GET_HOMEPAGE further down, but with the V400 suffix instead of V300;
     * both fields exist side by side.
     */
    public static String ACTION_GET_HOME_ALLINFO = "HomePage/GetHomePageDetailV400";
    public static String ACTION_CHECK_SERVE_TYPE = "OrderSubmit/ChkServiceType";

    public static String ACTION_GET_DINNER_CARS = "OrderSubmit/GetDiningCarListByUidV400";
    public static String ACTION_GET_GOODS_TYPE = "OrderSubmit/GetGoodsTypeV400";
    public static String ACTION_GET_GOODS_TYPE_FOR_CAR = "OrderSubmit/GetGoodsTypeForCarV400";

    public static String ACTION_GET_ORDER_DETAIL = "OrderSubmit/QueryOrderDetail";
    public static String ACTION_ORDER_SUBMIT = "OrderSubmit/SaveDataV400";

    public static String ACTION_GET_MESSAGE_PAGER = "HomePage/GetHomePageAlterMsg";
    public static String ACTION_GET_HOME_PAGE = "HomePage/GetHomePagePictureV300";
    public static String ACTION_GET_AUTHORITYINFO = "HomePage/GetFunctionalAuthorityInfoV300";
    public static String ACTION_GET_ACTIVITY = "HomePage/GetActivityByCommunityIdV300";
    public static String ACTION_GET_ACTIVITY_NUM = "HomePage/GetActivityNumV300";
    public static String ACTION_GET_MESSAGE = "HomePage/GetMessageByCommunityIdV400";
    public static String ACTION_GET_HOMEPAGE = "HomePage/GetHomePageDetailV300";
    public static String ACTION_GET_NOTICE = "NewAccount/GetNotice";
    public static String ACTION_SEND_TAKEPHOTO = "NewBlog/PublishBlog";
    public static String ACTION_TAKE_TOPTENBLOG = "NewBlog/TakeTopTenV301";
    public static String ACTION_TAKE_BOTTOMTENBLOG = "NewBlog/TakeBottomTenV301";
    public static String ACTION_BLOG_IMAGE = "NewBlog/BlogImage";

    public static String ACTION_BLOG_USER_IMG = "NewBlog/UpUserHeadPortrait";

    public static String ACTION_BLOG_GET_USER_IMG = "NewBlog/UserImage";

    public static String ACTION_BLOG_GOOD = "NewBlog/AddGood16";
    public static String ACTION_BLOG_BAD = "Blog/AddBad";
    /**
     * Points at a HomePage authority-info action, the ForAndroid counterpart of
     * ACTION_GET_AUTHORITYINFO, rather than at a Payment path.
     */
    public static String ACTION_PAY_FEE = "HomePage/GetFunctionalAuthorityInfoForAndroid";
    public static String ACTION_GET_NEIGHBOR_DATAS = "NewBlog/GetMBLOGList";

    public static String ACTION_UPDATE_WRITE_NEIGHBOR = "NewBlog/PublishBlogV400";

    public static String ACTION_GET_NEIGHBOR_EVALUATION = "NewBlog/GetMBLOGReplyList";

    public static String ACTION_PRAISE_NEIGHBOR = "NewBlog/AddGoodV400";

    public static String ACTION_DEL_NEIGHBOR = "NewBlog/DelBlogV400";
    public static String ACTION_POST_EVALUATION = "NewBlog/AddReply";

    public static String ACTION_GET_ANTERACT_INFO = "NewBlog/GetMBLOGReplyListForUser";

    public static String ACTION_DELETE_NEIGHBOR_MESSAGE = "NewBlog/DelBlogForUserV400";

    public static String ACTION_ORDER_MEAL = "NewOrderMeal/GetMealTypeV300";
    public static String ACTION_COUPONS_INFO = "NewOrderMeal/CheckCouponNumAndSendData";
    public static String ACTION_SAVE_ORDERS = "NewOrderMeal/SaveTempDataV300";

    public static String ACTION_MEAL_HISTORY = "NewOrderMeal/GetMealHistory";
    public static String ACTION_ORDER_DETAIL = "NewOrderMeal/GetOrderDetailByID";

    public static String ACTION_SAVE_REPAIR = "NewRepairForm/SaveRepairFormData";

    public static String ACTION_REPAIR_HISTORY = "NewRepairForm/GetRepairHistoryV220";
    public static String ACTION_REPAIR_STATUS = "NewRepairForm/GetRepairStatusForNewApp";

    public static String ACTION_REPAIR_DETAIL = "NewRepairForm/GetRepairDetailForNewApp";

    public static String ACTION_REPAIR_CANCLE = "NewRepairForm/CancelRepairData";
    public static String ACTION_UP_HEAD_PORTRAIT = "UserCenter/UpUserHeadPortrait";

    public static String ACTION_USER_INFO = "UserCenter/GetUserInfoV400";
    public static String ACTION_USER_IDENTITIES = "UserCenter/GetUserIdentityListV300";
    public static String ACTION_ADD_USER_IDENTITY = "UserCenter/AddUserIdentityV300";

    public static String ACTION_USER_UPDATE_IDENTITY = "UserCenter/UpdateUserDefaultIdentityV300";
    public static String ACTION_RESET_PASSWORD = "UserCenter/ResetPassword";

    public static String ACTION_ORDER_SUMMARY = "OrderSubmit/SearchOrder";
    public static String ACTION_GET_ORDER_TYPE = "OrderSubmit/SearchService";
    public static String ACTION_RPT_SHARE_CALLBACK = "OrderSubmit/OrderShare";

    public static String ACTION_GET_HOUSE_DETAIL = "UserCenter/GetThroughoutTheHouseOrderDetailByOrderID";
    public static String ACTION_GET_LOGISTICS_INFO = "OrderSubmit/QueryFedExInformation";
    public static String ACTION_GET_LOGISTICS_DETAIL = "OrderSubmit/QueryFedExDetail";
    public static String ACTION_GET_EVALUATION = "OrderSubmit/QueryEvaluateItem";
    public static String ACTION_GET_EVALUATION_GOODS = "OrderSubmit/GetOrderGoods";
    public static String ACTION_SUBMIT_EVALUATION = "OrderSubmit/AddEvaluate";

    public static String ACTION_BUSINESS_POTOS = "PerimeterBusiness/GetPosters";
    public static String ACTION_PERIMETER_BUSINESS = "PerimeterBusiness/GetPerimeterBusinessV2";

    public static String ACTION_BUSINESS_COUPONS_RECORD = "PerimeterBusiness/UserGetCouponsRecord";
    public static String ACTION_BUSINESS_COUPONS_HISTORY = "PerimeterBusiness/UserGetCouponsRecordHistory";


    public static String ACTION_COM_PHONE = "HomePage/GetComPhoneV300";

    /**
     * The image hosts here are absolute http base URLs without a trailing slash, so any image path
     * appended to them needs its own leading slash.
     */
    public static String BLOG_SMALL_IMAGE = "http://img.portal.example";
    public static String REPAIR_SMALL_IMAGE = "http://repairimg.portal.example";

    public static String SMALL_IMAGE = "http://static.portal.example";

    public static String ACTION_GET_MESSAGE_BY_COMMUNITYID = "HomePage/GetMessageByCommunityId";
    public static String ACTION_GET_MESSAGEDETAIL_BY_ID = "HomePage/GetPRO_FUNC_MESSAGEByIdV400";
    public static String ACTION_GET_ACTFAV_COUNT = "OtherSubmit/GetActivityOrFavourableHistoryCount";
    public static String ACTION_GET_ACTFAV_LIST = "OtherSubmit/GetActivityOrFavourableHistoryListV300";
    public static String ACTION_GET_ACTFAV_DETAIL = "OtherSubmit/GetActivityOrFavourableDetailV300";
    public static String ACTION_ACT_FAV_DETAIL = "OtherSubmit/GetActivityOrFavourableDetail";
    public static String ACTION_ACT_FAV_SIGNUP = "OtherSubmit/SaveRegistrationPersonnel";

    public static String ACTION_SPELL_List = "UserCenter/GetSpellGroupOrderListByUid";
    /**
     * Starts with a slash, unlike ACTION_SPELL_List above, so the separator it needs depends on
     * the base it is joined to.
     */
    public static String ACTION_RECOMMEND_List = "/UserCenter/GetBusinessInfoRecommendedGoods";


    /**
     * The V300 order-save action, kept alongside ACTION_ORDER_SUBMIT, which holds the V400 form of
     * the same path.
     */
    public static String ACTION_SAVE_ORDER = "OrderSubmit/SaveDataV300";
    public static String ACTION_GET_SPELL_DETAIL = "UserCenter/GetSpellGroupOrderByOrderID";


    public static String ACTION_SAVE_ADVICE = "OtherSubmit/SaveCOMPLAINSData";
    public static String ACTION_ADVICE_HISTORY = "OtherSubmit/GetCOMPLAINSHistoryList";
    public static String ACTION_ADVICE_DETAIL = "OtherSubmit/GetCOMPLAINSDetailById";


    public static String ACTION_SAVE_HOUSE_ORDER = "UserCenter/OrderPayTemp";

    public static String ACTION_WASH_INFO = "OrderSubmit/GetWashingGoodlistOrGoodByIDV300";
    public static String ACTION_SAVE_WASH = "OrderSubmit/SaveWashingData";

    public static String ACTION_WASH_TIMELINE = "OrderSubmit/GetOrderDataStatusForNewApp";

    public static String ACTION_HOME_ELECTRONICS_LIST = "OrderSubmit/GetHomeElectronicsGoodsByComIdV300";

    public static String ACTION_HOME_HOUSE_LIST = "OrderSubmit/GetThroughoutTheHouseByComId";

    public static String ACTION_ELECTRONICS_BRAND_LIST = "OrderSubmit/GetB_GoodsBrandByGid";

    public static String ACTION_ELECTRONICS_ORDER = "OrderSubmit/SaveHomeElectronicsData";
    public static String ACTION_REFUND_ORDER = "UserCenter/BusinessOrderApplyRefund";
    public static String ACTION_ACANCEL_ORDER = "OrderSubmit/CancelOrderDataV400";
    public static String ACTION_DELETE_ORDER = "OrderSubmit/HideOrderV400";
    public static String ACTION_CONFIRM_GOODS = "OrderSubmit/ConfirmGoods";
    public static String ACTION_WASH_HISTORY = "OrderSubmit/GetOrderDataHistory";

    public static String ACTION_MOBILEPHONE_BRAND = "OrderSubmit/GetMobilePhoneRepairGoodsByComIdV300";
    public static String ACTION_SAVE_MOBILEPHONE_REPAIR = "OrderSubmit/SaveMobilePhoneRepairData";

    public static String ACTION_GET_RECOMMENT_GOODS_INFO_BY_Gid_V3 = "UserCenter/GetBusinessInfoRecommendedGoodsByGid";

    //生鲜配送begin--start
    public static String ACTION_FRESH_LIST = "FreshOrder/GetMealTypeV300";
    public static String ACTION_FRESH_COUPON = "FreshOrder/CheckCouponNumAndSendDataV300";
    public static String ACTION_FRESH_TIME = "FreshOrder/GetDeliveryTimeByBusinessId";
    public static String ACTION_SAVE_FRESH_ORDER = "FreshOrder/SaveDataV300";
    public static String ACTION_FRESH_ORDER_HISTORY = "FreshOrder/GetMealHistory";
    public static String ACTION_FRESH_ORDER_DETAIL = "FreshOrder/GetOrderDetailByID";
    //生鲜配送begin--end

    //生活服务Begin--start
    public static String ACTION_PAYSERV_TENEMENT = "Payment/GetPreFeeDetail";
    public static String ACTION_SAVE_PAYSERV_ORDER = "Payment/Pay";
    /**
     * Sits under AliPayResult rather than Payment; ALIPAY_NOTIFY_URL_FOR_ONLIUNE holds the same
     * action with a leading slash added.
     */
    public static String ACTION_PAYSERV_SUCEESS = "AliPayResult/SavePayFeeData";
    public static String ACTION_PAYSERV_HISTORY = "Payment/GetPayFeeHistoryV220";
    public static String ACTION_PAYSERV_HISTORY_DETAIL = "Payment/GetPayFeeDetailById";

    //生活服务结束-----end

    public static String ACTION_ITEM_RULE=PRE_URL+"AppClause&Id=692"+"&_uid=18888888888&_pid=A7282C72BD8F40928B8700DF10581A5F&_house=01";


    //添加了城市名称和社区名称的返回
    public static String ACTION_GET_CITY_COM = "NewAccount/GetCityNameAndComNameByComID";

    public static String ACTION_VALIDE_PHONE_MSG = "NewAccount/VerificationMsg";

    /**
     * A relative notify path without a leading slash, in the same form as the meal and mall Alipay
     * notify paths near the end of the file.
     */
    public static String TONGLIANPAY_NOTIFY_URL = "AllinpayResult/SavePayFeeDataV2";

    public static String ACTION_GET_ALLMESSAGE_NAME = "HomePage/GetAllMsgTypeV400";

    public static String ACTION_GET_MESSAGE_BYTYPE = "HomePage/GetMessageByMsTypeV400";//通过分类获取某一类别的消息列表

    public static String ACTION_UPDATE_NICKNAME = "UserCenter/UpdateNickname";

    //支付url
    public static String ALIPAY_NOTIFY_URL = "AliPayResult/SaveMealData";//支付宝
    public static String ALIPAY_NOTIFY_URL_FOR_MALL = "AliPayResult/SaveMallData";//支付宝
    /**
     * Of the three Alipay notify paths, this is the only one with a leading slash; the meal and
     * mall ones lack it.
     */
    public static String ALIPAY_NOTIFY_URL_FOR_ONLIUNE = "/AliPayResult/SavePayFeeData";//支付宝

    /**
     * Holds the same string as WXPAY_NOTIFY_URL_FOR_MALL; both end in a slash, so an appended
     * segment needs none of its own.
     */
    public static String WXPAY_NOTIFY_URL_FOR_BREAKFAST = "weixin/api/MealPayment/";//微信用餐
    public static String WXPAY_NOTIFY_URL_FOR_MALL = "weixin/api/MealPayment/";//微信购物
    /**
     * Starts and ends with a slash, unlike the two WeChat meal paths above, which start without
     * one.
     */
    public static String WXPAY_NOTIFY_URL_FOR_ONLIUNE = "/weixin/api/PaymentMessage/";//微信交水电费

    /**
     * Unlike the notify paths above, this is a complete https URL that needs no base to form a
     * full address.
     */
    public static String ALIPAY_OAUTH = "https://openapi.alipay.com/gateway.do";

}
