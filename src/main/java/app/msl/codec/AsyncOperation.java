package app.msl.codec;

/** A named constant that an MSL encoder writes as its name ({@code a}). */
public class AsyncOperation {
    public final String a;

    public AsyncOperation(final String name) {
        this.a = name;
    }

    @Override
    public String toString() {
        return this.a;
    }
}
