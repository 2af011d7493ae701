// Stands in for the EasyProxy library: sends the process's HTTP and HTTPS traffic through the given proxy.
package com.valtetec.easyproxy;

public class EasyProxy {

    public static void init(ProxyInfo proxyInfo) {
        String port = String.valueOf(proxyInfo.port);
        System.setProperty("http.proxyHost", proxyInfo.host);
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", proxyInfo.host);
        System.setProperty("https.proxyPort", port);
    }
}
