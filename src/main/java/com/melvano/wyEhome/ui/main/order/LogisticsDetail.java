/*
 * Holds one tracking step as Gson parses it in LogisticsActivity. Gson fills fields by their exact
 * names, so these capitalised, underscored names must match the response's JSON keys; renaming a
 * field leaves it null after parsing.
 */
package com.melvano.wyEhome.ui.main.order;

/**
 * 物流信息详情
 */

public class LogisticsDetail {

    private String Created_By;
    private String LogisticsInformation;
    private String Update_Time;
    private String Update_Content;

    public String getCreated_By() {
        return Created_By;
    }

    public void setCreated_By(String created_By) {
        Created_By = created_By;
    }

    public String getLogisticsInformation() {
        return LogisticsInformation;
    }

    public void setLogisticsInformation(String logisticsInformation) {
        LogisticsInformation = logisticsInformation;
    }

    public String getUpdate_Time() {
        return Update_Time;
    }

    public void setUpdate_Time(String update_Time) {
        Update_Time = update_Time;
    }

    public String getUpdate_Content() {
        return Update_Content;
    }

    public void setUpdate_Content(String update_Content) {
        Update_Content = update_Content;
    }
}
