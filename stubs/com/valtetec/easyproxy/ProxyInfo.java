// Stands in for the EasyProxy library's ProxyInfo (com.valtetec.easyproxy, not served): the host
// and port of the debugging proxy that DebugUtils hands to EasyProxy.init.
package com.valtetec.easyproxy;

public class ProxyInfo {
    public final String host;
    public final int port;

    public ProxyInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
