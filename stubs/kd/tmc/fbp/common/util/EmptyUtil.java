package kd.tmc.fbp.common.util;

import java.util.Collection;

/** Stand-in for the treasury common module (kd.tmc.fbp). */
public class EmptyUtil {
    public static boolean isNoEmpty(Object value) {
        if (value instanceof String) {
            return !((String) value).isEmpty();
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        return value != null;
    }
}
