package app.home;

import org.json.JSONObject;

/**
 * Receives a list reply together with the three filters of the request that produced it, so a
 * follow-up page can repeat them.
 */
public interface ResultListener {
    void onResult(JSONObject output, String queryOne, String queryTwo, String queryThree);
}
