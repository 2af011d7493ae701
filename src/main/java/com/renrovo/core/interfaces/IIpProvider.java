/*
 * Declares lookups of an IP address as a string, plus a setter for the service URL.
 */
package com.renrovo.core.interfaces;

public interface IIpProvider {
    String ipFromService(String url);
    String ip();
    void setIpServiceUrl(String url);
}
