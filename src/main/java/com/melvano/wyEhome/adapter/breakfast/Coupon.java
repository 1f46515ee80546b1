/*
 * Coupon kinds; CouponAdapter maps each type string here with valueOf.
 */
package com.melvano.wyEhome.adapter.breakfast;

//优惠券类型分为四种：代金券(A)、折扣券(B)、满减券(C)、物品券(D)
public enum Coupon{
    A,B,C,D
}
