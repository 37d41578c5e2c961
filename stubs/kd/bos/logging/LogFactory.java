package kd.bos.logging;

import java.util.logging.Logger;

/** Stand-in for the hosting platform (kd.bos). */
public class LogFactory {
    public static Log getLog(Class<?> type) {
        return new Log(Logger.getLogger(type.getName()));
    }
}
