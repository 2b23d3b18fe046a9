package com.baidubce.http.a;

import com.baidubce.d_2;

/**
 * Only when the context metadata is a com.baidubce.services.bos.model.d does this copy in extra
 * headers: the debug id each time, the next append offset parsed as a long when present, and
 * Location when present. A non-numeric offset throws NumberFormatException. Any other metadata
 * type is left unchanged, and the method returns false.
 */
public class d implements e {

    @Override
    public boolean a(com.baidubce.http.b response, com.baidubce.c.b context) {
        d_2 metadata = context.a();
        if (metadata instanceof com.baidubce.services.bos.model.d) {
            ((com.baidubce.services.bos.model.d) metadata).l(response.a("x-bce-debug-id"));
            if (response.a("x-bce-next-append-offset") != null) {
                ((com.baidubce.services.bos.model.d) metadata).a(Long.valueOf(Long.parseLong(
                        response.a("x-bce-next-append-offset"))));
            }
            if (response.a("Location") != null) {
                metadata.j(response.a("Location"));
            }
        }
        return false;
    }

}
