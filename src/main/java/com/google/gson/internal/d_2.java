package com.google.gson.internal;

/** The object that MultiTypeHolder's kind-15 constructor holds; kind says which. */
public final class d_2 {
    /**
     * Fixed at construction. It is the object's only state.
     */
    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }
}
