package T1;

/** Thin stand-for Jackson's CBORFactoryBuilder (shrinker-named): {@code g} holds CBOR generator features. */
public final class c extends M1.e_2 {
    public c() {
        super();
        this.g = T1.b.m;
    }
}
