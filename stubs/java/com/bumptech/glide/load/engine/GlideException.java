/*
 * Stand-in for Glide 4's GlideException (Glide 4 is not used: it holds its own MultiModelLoader, the in-tree
 * file's name): a failed load, with each cause kept as a suppressed exception.
 */
package com.bumptech.glide.load.engine;

import java.util.List;

public class GlideException extends Exception {
    public GlideException(String message, List<Throwable> causes) {
        super(message);
        // Glide also returns the causes from getCauses, but here they are only suppressed.
        for (Throwable cause : causes) {
            addSuppressed(cause);
        }
    }
}
