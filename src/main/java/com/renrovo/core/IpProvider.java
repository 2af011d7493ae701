/*
 * Gets an IP address by fetching text from a configurable service URL and pulling the address out
 * of the reply. ipFromService accepts either a body that is a bare dotted address or one holding
 * an <ip> element, and it logs each outcome. ip() runs it against the URL stored by
 * setIpServiceUrl. On the main thread, ip() moves the network call to a pool thread that is
 * created only in the injection-completed callback. Any failure gives an empty string instead of
 * an exception.
 */
package com.renrovo.core;

import android.os.Looper;

import com.renrovo.core.interfaces.IIpProvider;
import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.settings.ISettingsProvider;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpProvider implements IIpProvider {

    @IInjector.Inject
    IProductLogger logger;

    private static Pattern ipPattern = Pattern
            .compile("^(?:[0-9]{1,3}\\.){3}[0-9]{1,3}$", Pattern.CASE_INSENSITIVE);

    private ExecutorService executor;

    private int UIthreadID;

    private String ipServiceUrl;

    private HttpTextProvider provider;

    @IInjector.Inject
    private ISettingsProvider settingProvider;

    public IpProvider() {
        // Thread ids are longs and this one is stored as an int; ip() compares the current thread
        // id with it to detect the main thread.
        UIthreadID = (int) Looper.getMainLooper().getThread().getId();
        ipServiceUrl = "";
        provider = new HttpTextProvider();
    }

    @IInjector.InjectCompleted
    protected void completed() {
        executor = Executors.newCachedThreadPool();
    }

    @Override
    public String ipFromService(String url) {
        String ip = "";
        try {
            Exceptional<String> result = provider.getContent(url);
            if (!result.hasValue()) {
                logger.deliverLog(LoggingLevel.STANDARD, "Error on server ip service call", "error",
                        "Streamprotection");
                return ip;
            }
            String xmlData = result.value().replace("\n", "");
            Matcher matcher = ipPattern.matcher(xmlData);
            if (matcher.find()) {
                ip = xmlData;
            }
            if (ip.equals("")) {
                ip = xmlData.substring(xmlData.indexOf("<ip>") + 4, xmlData.indexOf("</ip>"));
            }
            logger.deliverLog(LoggingLevel.STANDARD, "The server ip service returned: " + ip,
                    "info", "Streamprotection");
        } catch (Exception e) {
            logger.deliverLog(LoggingLevel.STANDARD,
                    "Error reading server ip service response: " + e.getMessage(), "error",
                    "Streamprotection");
        }
        return ip;
    }

    @Override
    public String ip() {
        String result = "";
        if (Thread.currentThread().getId() == UIthreadID) {
            try {
                // Android rejects network I/O on the main thread, so the call runs on a pool
                // thread while get() still blocks here until it finishes. An interruption or
                // failure leaves result empty.
                result = executor.submit(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        return ipFromService(ipServiceUrl);
                    }
                }).get();
            } catch (InterruptedException | ExecutionException e) {
            }
        } else {
            result = ipFromService(ipServiceUrl);
        }
        return result;
    }

    @Override
    public void setIpServiceUrl(String url) {
        ipServiceUrl = url;
    }

}
