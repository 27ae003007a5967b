/*
 * Immutable left, top, right and bottom insets that convert to and from android.graphics.Insets.
 * The of factory returns the shared EMPTY instance for all-zero values, and union combines two
 * sets edge by edge. Equality and hashing depend only on the four values.
 */
package compat.graphics;

import android.graphics.Insets;

public final class Insets2 {
    public static final Insets2 EMPTY;
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    static {
        EMPTY = new Insets2(0,0,0,0);
    }

    public Insets2(final int left, final int top, final int right, final int bottom) {
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static Insets2 of(final int left, final int top, final int right, final int bottom) {
        // All-zero values share the EMPTY instance; any other combination gets a new object.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }
        return new Insets2(left, top, right, bottom);
    }

    public static Insets2 fromInsets(final Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    /**
     * Takes the larger value on each edge. For example, (1,5,0,2) and (3,2,0,2) give (3,5,0,2),
     * and a result of all zeros comes back as EMPTY.
     */
    public static Insets2 union(final Insets2 first, final Insets2 second) {
        return of(Math.max(first.left, second.left), Math.max(first.top, second.top), Math.max(first.right, second.right), Math.max(first.bottom, second.bottom));
    }

    public final Insets toInsets() {
        return PlatformInsets.of(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o != null && Insets2.class == o.getClass() && this.bottom == ((Insets2) o).bottom && this.left == ((Insets2) o).left && this.right == ((Insets2) o).right && this.top == ((Insets2) o).top);
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiplier of 31, so (1,2,3,4) hashes to ((1*31+2)*31+3)*31+4 = 31810;
        // equal insets always get equal hashes.
        return ((this.left * 31 + this.top) * 31 + this.right) * 31 + this.bottom;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("Insets{left=");
        sb.append(this.left);
        sb.append(", top=");
        sb.append(this.top);
        sb.append(", right=");
        sb.append(this.right);
        sb.append(", bottom=");
        sb.append(this.bottom);
        sb.append('}');
        return sb.toString();
    }
}
