/*
 * Stand-in for the BCE SDK's response model (obfuscated name com.baidubce.c.b), which no registry serves
 * under this name: a response object that carries the metadata read from the answer's headers.
 */
package com.baidubce.c;

import com.baidubce.d_2;

public class b {
    private final transient d_2 metadata = new d_2();

    public d_2 a() {
        return metadata;
    }
}
