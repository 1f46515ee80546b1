/*
 * Holds one order as a list of shopping-cart ids, the Mall goods being ordered, and the group-buy
 * settings that go with them. Gson maps JSON keys onto these fields by reflection. It uses the
 * explicit @SerializedName key where one is given, and the field name everywhere else.
 */
package com.melvano.wyEhome.entity.mall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderMall {

    private String SpellGroup_GID;
    /**
     * Gson reads and writes this under the key IsSpellGroup, taken from the field, while the
     * accessors drop the Is prefix (isSpellGroup and setSpellGroup).
     */
    private boolean IsSpellGroup;
    private String SpellGroup_Manager;
    private String SpellGroup_Manager_Uid;
    /**
     * The annotations repeat the field names, so the JSON keys stay ListShoppingCartID and
     * ListGood even if these fields are renamed. A list missing from the JSON is left null, not
     * empty.
     */
    @SerializedName("ListShoppingCartID")
    private List<Integer> ListShoppingCartID;
    @SerializedName("ListGood")
    private List<Mall> ListGood;

    public List<Integer> getListShoppingCartID() {
        return ListShoppingCartID;
    }

    public void setListShoppingCartID(List<Integer> listShoppingCartID) {
        ListShoppingCartID = listShoppingCartID;
    }

    public String getSpellGroup_GID() {
        return SpellGroup_GID;
    }

    public void setSpellGroup_GID(String spellGroup_GID) {
        SpellGroup_GID = spellGroup_GID;
    }

    public boolean isSpellGroup() {
        return IsSpellGroup;
    }

    public void setSpellGroup(boolean spellGroup) {
        IsSpellGroup = spellGroup;
    }

    public String getSpellGroup_Manager() {
        return SpellGroup_Manager;
    }

    public void setSpellGroup_Manager(String spellGroup_Manager) {
        SpellGroup_Manager = spellGroup_Manager;
    }

    public String getSpellGroup_Manager_Uid() {
        return SpellGroup_Manager_Uid;
    }

    public void setSpellGroup_Manager_Uid(String spellGroup_Manager_Uid) {
        SpellGroup_Manager_Uid = spellGroup_Manager_Uid;
    }

    public List<Mall> getListGood() {
        return ListGood;
    }

    public void setListGood(List<Mall> listGood) {
        ListGood = listGood;
    }
}
