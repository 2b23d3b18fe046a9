/*
 * Stand-in for Glide 4's ObjectKey (obfuscated name com.bumptech.glide.e.b; Glide 4 is not used): a source
 * key equal to another when their objects are equal.
 */
package com.bumptech.glide.e;

public class b implements com.bumptech.glide.load.c {
    private final Object object;

    /**
     * A null object is accepted here and fails only in equals or hashCode, while Glide's ObjectKey
     * rejects it when constructed.
     */
    public b(Object object) {
        this.object = object;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b && object.equals(((b) o).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }
}
