/*
 * Holds the parsed token response, with field names matching the response keys. Only access_token
 * has a getter; user_id has none.
 */
package com.melvano.wyEhome.common;

/**
 * 支付宝 alipay.system.oauth.token 的返回
 */
public class AliAccessTokenResult {
    private TokenResponse alipay_system_oauth_token_response;

    public TokenResponse getAlipay_system_oauth_token_response() {
        return alipay_system_oauth_token_response;
    }

    public static class TokenResponse {
        private String access_token;
        private String user_id;

        public String getAccess_token() {
            return access_token;
        }
    }
}
