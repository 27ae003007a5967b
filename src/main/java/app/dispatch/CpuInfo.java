/*
 * Caches the JVM's available processor count, read once at class initialization.
 */
package app.dispatch;

public abstract class CpuInfo {
	public static final int processors = Runtime.getRuntime().availableProcessors();
}
