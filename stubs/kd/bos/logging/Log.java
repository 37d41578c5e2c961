package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.AllArgsConstructor;

/** Stand-in for the hosting platform (kd.bos). */
@AllArgsConstructor
public class Log {
    private final Logger logger;

    public void info(String msg) {
        logger.info(msg);
    }

    public void error(Throwable e) {
        logger.log(Level.SEVERE, String.valueOf(e), e);
    }
}
