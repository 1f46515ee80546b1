/*
 * Holds the values of one token response and can be Java-serialized as a whole. Most fields are
 * Strings and expires_in is an int. The static parser fills an instance from a JSONObject one key
 * at a time, and the rest of the class is plain getters and setters.
 */
package com.melvano.wyEhome.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Token implements Serializable {
	private String isregistered;
	private String refresh_token;
	private String userid;
	private String access_token;
	private String token_type;
	private int expires_in;
	private String issued;
	private String expires;
	private String comid;
	private String proid;
	private String houseid;

	public String getIsregistered() {
		return isregistered;
	}

	public void setIsregistered(String isregistered) {
		this.isregistered = isregistered;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getToken_type() {
		return token_type;
	}

	public void setToken_type(String token_type) {
		this.token_type = token_type;
	}

	public String getComid() {
		return comid;
	}

	public void setComid(String comid) {
		this.comid = comid;
	}

	public String getHouseid() {
		return houseid;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getIssued() {
		return issued;
	}

	public void setIssued(String issued) {
		this.issued = issued;
	}

	public int getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}

	public String getExpires() {
		return expires;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	/**
	 * Reads the keys in the fixed order below, and the first missing or mistyped key throws
	 * JSONException. That exception is caught and printed, and the partly filled token is still
	 * returned, never null. For example, if "comid" is absent, userid, houseid, access_token and
	 * token_type are set. The remaining Strings stay null and expires_in stays 0. Callers cannot
	 * tell a partial token from a complete one without checking fields.
	 */
	public static Token parser(JSONObject JSONObj) {
		Token token = new Token();
		try {
			token.setUserid(JSONObj.getString("userid"));
			token.setHouseid(JSONObj.getString("houseid"));
			token.setAccess_token(JSONObj.getString("access_token"));
			token.setToken_type(JSONObj.getString("token_type"));
			token.setComid(JSONObj.getString("comid"));
			token.setProid(JSONObj.getString("proid"));
			// The keys for expires and issued begin with a dot, unlike the others, and must be
			// matched exactly.
			token.setExpires(JSONObj.getString(".expires"));
			// getInt is used, so expires_in must be numeric in the JSON or the parse stops here.
			token.setExpires_in(JSONObj.getInt("expires_in"));
			token.setIssued(JSONObj.getString(".issued"));
			token.setRefresh_token(JSONObj.getString("refresh_token"));
			token.setIsregistered(JSONObj.getString("isregistered"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return token;
	}
}
