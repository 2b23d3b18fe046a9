/*
 * Stand-in for the BCE SDK's BOS response metadata (obfuscated name com.baidubce.services.bos.model.d), which
 * no registry serves under this name: the standard metadata plus BOS's debug id and next append offset.
 */
package com.baidubce.services.bos.model;

import com.baidubce.d_2;

public class d extends d_2 {
    private String debugId;
    private Long nextAppendOffset;

    public void l(String debugId) {
        this.debugId = debugId;
    }

    public void a(Long nextAppendOffset) {
        this.nextAppendOffset = nextAppendOffset;
    }
}
