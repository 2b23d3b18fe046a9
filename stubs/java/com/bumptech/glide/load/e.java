/*
 * Stand-in for Glide 4's Options (obfuscated name com.bumptech.glide.load.e; Glide 4 is not used): the values
 * set for a load, by option key; an option not set reads as null.
 */
package com.bumptech.glide.load;

import java.util.HashMap;
import java.util.Map;

public class e {
    private final Map<Object, Object> values;

    public e(Map<Object, Object> values) {
        this.values = new HashMap<>(values);
    }

    @SuppressWarnings("unchecked")
    public <T> T a(Object option) {
        // An unset option gives null here, while Glide's Options.get gives the option's default.
        return (T) values.get(option);
    }
}
