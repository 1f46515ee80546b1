/*
 * Wraps a list of DetailData entries under dtDetail; the setter stores the list it is given and
 * the getter returns it.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

public class FavourableDetail {
	private List<DetailData> dtDetail;

	public List<DetailData> getDtDetail() {
		return dtDetail;
	}

	public void setDtDetail(List<DetailData> dtDetail) {
		this.dtDetail = dtDetail;
	}
}
