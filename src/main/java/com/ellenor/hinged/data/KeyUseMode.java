/*
 * The three ways a key can be consumed, parsed from configuration text that accepts several
 * aliases.
 */
package com.ellenor.hinged.data;

import java.util.Locale;

public enum KeyUseMode {
    SINGLE_USE,
    UNLIMITED,
    DURABILITY;

    public static KeyUseMode parse(String value) {
        // Lower-casing with Locale.ROOT makes "ONE_TIME" parse like "one_time" whatever the JVM's
        // default locale. Unknown values throw instead of falling back to a default.
        return switch (value.toLowerCase(Locale.ROOT)) {
            case "single_use", "one_time", "one_time_use" -> SINGLE_USE;
            case "unlimited" -> UNLIMITED;
            case "durability", "durability_based" -> DURABILITY;
            default -> throw new IllegalArgumentException("use_mode must be single_use, unlimited, or durability");
        };
    }
}
