package instances;

import handlers.TaskHandler;

/** A provider that hands out a ready-made instance (the runtime's clocks, its context). */
public interface InstanceFactory extends TaskHandler {
}
