// Stands in for the EasyProxy library (com.valtetec.easyproxy, not served): routes the process's
// HTTP and HTTPS traffic through the given proxy by setting the JVM proxy properties, which the
// default ProxySelector (used by OkHttp and HttpURLConnection) reads on every connection.
package com.valtetec.easyproxy;

public class EasyProxy {

    public static void init(ProxyInfo info) {
        String port = String.valueOf(info.port);
        System.setProperty("http.proxyHost", info.host);
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", info.host);
        System.setProperty("https.proxyPort", port);
    }
}
