package app.parse;

import c.i.f.o;

public class IdParser {

    /**
     * Prefixes the highlight id, so id 1234 gives "highlight:1234". On any failure it prints the
     * stack trace and returns null.
     */
    public static String parseHighlightKey(o data) {

        String key;
        try {
            o highlight = data.M("highlight").p();
            key = "highlight:" + highlight.M("id").B();
        } catch (Exception e) {
            e.printStackTrace();
            key = null;
        }

        return key;
    }

    /**
     * Follows the same rule as parseHighlightKey: on failure it prints the stack trace and returns
     * null.
     */
    public static String parseUserId(o data) {

        String key;
        try {
            o user = data.M("user").p();
            key = user.M("id").B();
        } catch (Exception e) {
            e.printStackTrace();
            key = null;
        }

        return key;
    }
}
