/*
 * A plain data holder that groups a list of Appliance items with three text fields. Each field is
 * read and written only through its getter and setter, with no checks. setDtGoodsList stores the
 * list reference it is given, and getDtGoodsList returns that same list, so changes made through
 * either side are seen by the other.
 */
package com.melvano.wyEhome.entity.applicance;

import com.melvano.wyEhome.entity.Appliance;

import java.util.List;

public class ApplicanceCategory {

    /**
     * Kept as text rather than a number, so any numeric comparison or arithmetic must parse it
     * first, and must handle null when it was never set.
     */
    private String MinConsumption;
    private String ListShowsTitle;
    private String SubmitShowsTitle;
    private List<Appliance> dtGoodsList;

    public String getMinConsumption() {
        return MinConsumption;
    }

    public void setMinConsumption(String minConsumption) {
        MinConsumption = minConsumption;
    }

    public String getListShowsTitle() {
        return ListShowsTitle;
    }

    public void setListShowsTitle(String listShowsTitle) {
        ListShowsTitle = listShowsTitle;
    }

    public String getSubmitShowsTitle() {
        return SubmitShowsTitle;
    }

    public void setSubmitShowsTitle(String submitShowsTitle) {
        SubmitShowsTitle = submitShowsTitle;
    }

    public List<Appliance> getDtGoodsList() {
        return dtGoodsList;
    }

    public void setDtGoodsList(List<Appliance> dtGoodsList) {
        this.dtGoodsList = dtGoodsList;
    }
}
