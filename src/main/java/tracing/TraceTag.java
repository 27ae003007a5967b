package tracing;

/** Marks the log tag of the performance-trace code. */
public interface TraceTag {
}
