package logfactory;

import logging.Logger;

public final class LoggerFactory {
    private LoggerFactory() {
    }

    public static Logger getLogger(final Class<?> owner) {
        return new Logger(owner.getSimpleName());
    }
}
