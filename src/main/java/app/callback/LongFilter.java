/*
 * Single-method predicate that accepts or rejects a primitive long value.
 */
package app.callback;

public interface LongFilter {
    boolean test(long value);
}
