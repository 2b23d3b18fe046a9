/*
 * Stand-in for HiFlying SmartLink's OnSmartLinkListener.
 */
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    /** A module joined the network. */
    void onLinked(SmartLinkedModule module);

    /** The run ended after a module joined. */
    void onCompleted();

    /** The run ended with no module answering. */
    void onTimeOut();
}
