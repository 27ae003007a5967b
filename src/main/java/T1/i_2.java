package T1;

import com.google.firebase.messaging.v_2;

/**
 * Write-context bookkeeping of a CBOR generator (shrinker-named stand-for Jackson's
 * CBORWriteContext): the context type {@code a} (2 = object), the entry index {@code b_2},
 * whether a name was written {@code i}, the current name {@code g}, the duplicate tracker
 * {@code d} and the reusable child context {@code e}.
 */
public final class i_2 {
    public static final int TYPE_ROOT = 0;
    public static final int TYPE_ARRAY = 1;
    public static final int TYPE_OBJECT = 2;

    public int a;
    public int b_2;
    public boolean i;
    public Object g;
    public final i_2 parent;
    public v_2 d;
    public i_2 e;

    public i_2(final int type, final i_2 parent, final v_2 duplicates) {
        this.a = type;
        this.parent = parent;
        this.d = duplicates;
        this.b_2 = -1;
    }
}
