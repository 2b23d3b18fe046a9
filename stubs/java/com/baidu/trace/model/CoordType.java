/*
 * Stand-in for the Baidu Trace SDK's CoordType, which no registry serves.
 */
package com.baidu.trace.model;

public enum CoordType {
    bd09ll
}
