/* Stand-in for the Umeng share and sign-in SDK (service, not served): its settings. */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG;
    public static String REDIRECT_URL;
}
