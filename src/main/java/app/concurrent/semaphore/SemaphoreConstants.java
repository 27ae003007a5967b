/*
 * Shared tuning values and sentinel markers for the semaphore's slot segments. The spin limit and
 * segment size are read through SystemPropertyUtils once, when the class loads, so changing those
 * properties afterwards has no effect.
 */
package app.concurrent.semaphore;

import app.common.Marker;
import app.dispatch.SystemPropertyUtils;

public abstract class SemaphoreConstants {
    
    public static final int maxSpinCycles = SystemPropertyUtils.getIntProperty(100, 0, 0, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
    
    public static final Marker permitToken = new Marker("PERMIT", 5);
    
    public static final Marker takenToken = new Marker("TAKEN", 5);
    
    public static final Marker brokenToken = new Marker("BROKEN", 5);
    
    public static final Marker cancelledToken = new Marker("CANCELLED", 5);
    
    public static final int segmentSize = SystemPropertyUtils.getIntProperty(16, 0, 0, 12, "kotlinx.coroutines.semaphore.segmentSize");
}
