package app.parse;

import com.google.gson.JsonObject;

/**
 * Pulls single ids out of a JSON response. On any missing key or wrong shape it prints the stack
 * trace and returns null.
 */
public class IdParser {

    public static String parseHighlightKey(JsonObject data) {

        String key;
        try {
            JsonObject highlight = data.get("highlight").getAsJsonObject();
            // The id is prefixed, so id 123 yields "highlight:123".
            key = "highlight:" + highlight.get("id").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
            key = null;
        }

        return key;
    }

    public static String parseUserId(JsonObject data) {

        String key;
        try {
            JsonObject user = data.get("user").getAsJsonObject();
            key = user.get("id").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
            key = null;
        }

        return key;
    }
}
