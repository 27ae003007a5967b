package priority;

import com.google.android.datatransport.Priority;

/** The transport runtime's priority codes: hands on to the runtime's own mapping. */
public final class PriorityMapping {
    private PriorityMapping() {
    }

    public static Priority fromValue(int value) {
        return com.google.android.datatransport.runtime.util.PriorityMapping.valueOf(value);
    }
}
