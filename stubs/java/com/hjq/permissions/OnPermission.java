/*
 * Stand-in for XXPermissions' OnPermission, which no
 * registry serves: told which requested permissions were granted and which denied.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Some or all permissions were granted; all tells whether every one was. */
    void hasPermission(List<String> granted, boolean all);

    /** Some permissions were denied; never tells whether the user also chose not to be asked again. */
    void noPermission(List<String> denied, boolean never);
}
