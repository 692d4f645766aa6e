/*
 * Joins the recognized words of one JSON speech result into a string. It takes the first candidate
 * ("cw"[0]."w") of each entry in the "ws" array, in order.
 */
package com.lorlavik.oil.ui.search;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechResultParser {
    public static String parseSpeechResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject item = new JSONObject(tokener);
            JSONArray words = item.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONObject obj = words.getJSONObject(i);
                JSONArray array = obj.getJSONArray("cw");
                // Only the first candidate per word is used; for example,
                // {"ws":[{"cw":[{"w":"A"}]},{"cw":[{"w":"B"}]}]} gives "AB".
                JSONObject json_obj = array.getJSONObject(0);
                String str = json_obj.getString("w");
                ret.append(str);
            }
        } catch (Exception e) {
            // Any parse error is logged and the words appended so far are returned; input that
            // fails before the first word returns "".
            e.printStackTrace();
        }
        return ret.toString();
    }
}
