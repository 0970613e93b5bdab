/*
 * Gives one emptiness test for any object, so callers need not check its type first.
 */
package utils;

import java.util.Collection;

public class EmptyUtils {

    /** Null, or an empty string or collection. */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        // Arrays, maps and every other type fall through to false, even when they hold nothing.
        return object instanceof Collection && ((Collection<?>) object).isEmpty();
    }
}
