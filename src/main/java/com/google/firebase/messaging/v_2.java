package com.google.firebase.messaging;

/**
 * A shrinker-merged class (several unrelated roles share this name). Role served here: the
 * duplicate-name tracker of a CBOR write context (stand-for Jackson's DupDetector): the first
 * name {@code b_2}, the second name {@code d} and the set {@code e} of names seen after those;
 * {@link #u} makes a fresh tracker for a nested context. Other roles add their own constructors
 * and members.
 */
public class v_2 {
    public Object b_2;
    public Object d;
    public Object e;

    public v_2() {
    }

    /** A fresh tracker for a nested context. */
    public v_2 u() {
        return new v_2();
    }
}
