/*
 * Maps a service type name to its order screen and starts that screen with the extras it reads.
 * The name must equal an AuthorityInfoType constant exactly. A null or unknown name, or a type
 * with no case here, returns false without starting anything.
 */
package com.melvano.wyEhome.util;

import android.content.Context;
import android.content.Intent;

import com.melvano.wyEhome.ui.main.PhoneRepair.PhoneBrandActivity;
import com.melvano.wyEhome.ui.main.appliance.ApplianceCategoryActivity;
import com.melvano.wyEhome.ui.main.dining.DiningActivity;
import com.melvano.wyEhome.ui.main.home.AuthorityInfoType;
import com.melvano.wyEhome.ui.main.washing.WashingListActivity;

/**
 * 打开一种业务的下单页面：type 是服务类型（AuthorityInfoType 的名称），businessTypeID 是业务编号，
 * name 是服务名称。首页服务表格、红包、邻里推广和订单的“再来一单”都从这里进入。
 */
public class OpenBusinessUtil {

    /** @return 是否有对应的页面 */
    public static boolean open(Context context, String businessTypeID, String type, String name, String useDiningCar) {
        AuthorityInfoType authorityInfoType;
        try {
            // valueOf is case-sensitive and throws NullPointerException for null, so both
            // exceptions are caught.
            authorityInfoType = AuthorityInfoType.valueOf(type);
        } catch (IllegalArgumentException | NullPointerException e) {
            return false;
        }
        Intent intent = new Intent();
        switch (authorityInfoType) {
            case Washing:
                intent.setClass(context, WashingListActivity.class);
                intent.putExtra("ServeTitle", name);
                break;
            // These three types share the appliance category screen and differ only by
            // businessTypeID.
            case HousEelectricalRepair:
            case HousEelectricalClean:
            case ThroughoutTheHouse:
                intent.setClass(context, ApplianceCategoryActivity.class);
                intent.putExtra("Type", businessTypeID);
                intent.putExtra("ServeTitle", name);
                break;
            case MobilePhoneRepair:
                intent.setClass(context, PhoneBrandActivity.class);
                intent.putExtra("Type", businessTypeID);
                intent.putExtra("ServeTitle", name);
                break;
            // TemplateA passes the name under a different key, func_descript, and also forwards
            // useDiningCar.
            case TemplateA:
                intent.setClass(context, DiningActivity.class);
                intent.putExtra("Type", businessTypeID);
                intent.putExtra("func_descript", name);
                intent.putExtra("isUseDiningCar", useDiningCar);
                break;
            default:
                return false;
        }
        // Reached only after a case has set the target class.
        context.startActivity(intent);
        return true;
    }
}
