package com.quasarix.otoreport.library;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the member requests the screens send, and the checks they make on replies and tiles.
 */
public class ApiClient {

    /**
     * Sends command with four values for the member; the member, regID, values and cell fields go
     * encrypted with the app's key.
     */
    public JSONObject request(String member, String regID, String command, String value1, String value2,
                              String value3, String value4, String cid, String lac, String mcc, String mnc) {
        HashMap<String, String> fields = new HashMap<>();
        CryptoHelper crypto = new CryptoHelper();
        try {
            fields.put("1001", CryptoHelper.encode(crypto.encrypt(member, "")));
            fields.put("1111", CryptoHelper.encode(crypto.encrypt(regID, "")));
            String[] keys = {"0101", "0102", "0103", "0104", "2020", "2121", "2222", "1212"};
            String[] values = {value1, value2, value3, value4, cid, lac, mcc, mnc};
            for (int i = 0; i < keys.length; i++) {
                fields.put(keys[i], values[i] != null && !values[i].equals("")
                        ? CryptoHelper.encode(crypto.encrypt(values[i], "")) : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        fields.put("D0001", command);
        fields.put("K0101", setting.appKey);
        fields.put("N0101", setting.appName);
        fields.put("N0111", setting.appTitle);
        fields.put("V1001", "11");
        fields.put("V1002", "36");
        fields.put("V1003", "1");
        return new RequestSender().post(setting.serverUrl, fields);
    }

    /** True when text is a JSON array or object. */
    public boolean isJson(String text) {
        try {
            String t = text.trim();
            if (t.startsWith("[")) new JSONArray(t);
            else new JSONObject(t);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when code stands in the pipe-wrapped list: "45492" in "|45492|303570|". */
    public static boolean matchesCode(String code, String list) {
        return !code.isEmpty() && list.contains("|" + code + "|");
    }

    /** True when a tile's filter names the pipe-wrapped tag: "|PL|" in "|PL|". */
    public static boolean containsTag(String filter, String tag) {
        return !tag.equals("||") && filter.contains(tag);
    }
}
