/*
 * Stand-in for the Baidu Trace SDK's Trace, which no registry serves: a service id and the entity (person) tracked.
 */
package com.baidu.trace;

public class Trace {
    final long serviceId;
    final String entityName;

    public Trace(long serviceId, String entityName) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }
}
