/*
 * Holds a delivery time with its display text, a business id and a list of GoodDetail items, all
 * through getter/setter pairs without checks.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

public class FreshResult {
	private String FreshDeliveryTime;
	private String FreshDeliveryTimeDisplay;
	private String businessId;

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	/**
	 * The field is named List, like java.util.List. The type List<GoodDetail> still resolves to
	 * the imported interface because Java looks up type names and variable names in separate
	 * contexts.
	 */
	private List<GoodDetail> List;

	public String getFreshDeliveryTime() {
		return FreshDeliveryTime;
	}

	public void setFreshDeliveryTime(String freshDeliveryTime) {
		FreshDeliveryTime = freshDeliveryTime;
	}

	public String getFreshDeliveryTimeDisplay() {
		return FreshDeliveryTimeDisplay;
	}

	public void setFreshDeliveryTimeDisplay(String freshDeliveryTimeDisplay) {
		FreshDeliveryTimeDisplay = freshDeliveryTimeDisplay;
	}

	public List<GoodDetail> getList() {
		return List;
	}

	public void setList(List<GoodDetail> list) {
		List = list;
	}

}
