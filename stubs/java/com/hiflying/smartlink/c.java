/*
 * Stand-in for HiFlying SmartLink's OnSmartLinkListener (obfuscated name com.hiflying.smartlink.c).
 */
package com.hiflying.smartlink;

public interface c {
    /** A module joined the network. */
    void a(SmartLinkedModule module);

    /** The run ended after a module joined. */
    void c();

    /** The run ended with no module answering. */
    void e();
}
