/*
 * Stand-in for Umeng's social SDK (not served by any registry): the share session handed to a
 * share listener, named by the service descriptor.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }
}
