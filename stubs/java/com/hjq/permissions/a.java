/*
 * Stand-in for XXPermissions' OnPermission (obfuscated name com.hjq.permissions.a), which no
 * registry serves: told which requested permissions were granted and which denied.
 */
package com.hjq.permissions;

import java.util.List;

public interface a {
    /** Some or all permissions were granted; all tells whether every one was. */
    void a(List<String> granted, boolean all);

    /** Some permissions were denied; never tells whether the user also chose not to be asked again. */
    void b(List<String> denied, boolean never);
}
