package kd.tmc.fbp.common.util;

/** Stand-in for the treasury common module (kd.tmc.fbp). */
public class EmptyUtil {
    public static boolean isNoEmpty(Object value) {
        if (value instanceof String) {
            return !((String) value).isEmpty();
        }
        return value != null;
    }
}
