package com.quasarix.otoreport.library;

import android.content.Context;

/**
 * The app's settings: who it is to the reseller server, where that server is, and the app's own
 * cipher key. Requests read the static fields; a test may point serverUrl at its own server.
 */
public class setting {
    public static String appKey = "OTR-ANDROID";
    public static String appName = "otoreport";
    public static String appTitle = "OtoReport";
    /** Form POST address of the reseller server; by default the stand-in on this machine. */
    public static String serverUrl = "http://localhost:8808/api";
    /** Key of the values that CryptoHelper is given "" for. */
    static String cipherKey = "otoreport-app-key";

    Context context;

    public setting(Context context) {
        this.context = context;
    }
}
