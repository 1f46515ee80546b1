/*
 * One registration record: owner, phone, number of participants and date, each kept as the
 * server's string, so the count needs parsing before use.
 */
package com.melvano.wyEhome.entity;

/**
 * 报名信息
 */
public class MyRegistDetail {
    private String RegistrationOwner;
    private String RegistrationPhone;
    private String ParticipateNum;
    private String Date;

    public String getRegistrationOwner() {
        return RegistrationOwner;
    }

    public String getRegistrationPhone() {
        return RegistrationPhone;
    }

    public String getParticipateNum() {
        return ParticipateNum;
    }

    public String getDate() {
        return Date;
    }
}
