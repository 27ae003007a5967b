/*
 * Abstract Runnable that adds no members; subclasses must supply run.
 */
package net.milefen;

public abstract class BackgroundTask implements Runnable {
}
