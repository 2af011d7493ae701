// Stands in for the EasyProxy library: the proxy host and port handed to EasyProxy.init.
package com.valtetec.easyproxy;

public class ProxyInfo {

    final String host;
    final int port;

    public ProxyInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
