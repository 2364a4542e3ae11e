package casts;

/**
 * Stands where a cast to a callback type was checked whose class no longer exists: no object
 * passes, so the check always throws.
 */
public final class CastCheck {
    private CastCheck() {}

    public static void check(Object obj) {
        // String.valueOf turns a null argument into the text "null" in the message.
        throw new ClassCastException(String.valueOf(obj));
    }
}
