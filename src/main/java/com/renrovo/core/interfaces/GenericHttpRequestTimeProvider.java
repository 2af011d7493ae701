package com.renrovo.core.interfaces;

import com.renrovo.diva.common.HttpProvider;

public class GenericHttpRequestTimeProvider implements ITimeProvider {

    public void setTimeServiceUrl(String timeServiceUrl) {
        // do nothing here
    }

    public long currentTimeMillis() {

        // we make the assumption that the http request takes a (more or less) fixed time to go to destination and to return to the client
        // so that the server offset is computed halving the whole request/response time.
        // We use this offset and we add it to the received server time to obtain the creation time of the data at server side.
        HttpProvider.RequestTimeInfo info = HttpProvider.getLastRequestTimeInfo();
        // A zero remote response time is treated as no server data, so the device clock is
        // returned unchanged.
        if (info.remoteResponseTime == 0) return System.currentTimeMillis();
        // Example: remote 10000, request 1000, response 1200, now 1300 gives 10000 + 1300 - 1100 =
        // 10200.
        return info.remoteResponseTime + System.currentTimeMillis() - (info.localRequestTime + info.localResponseTime)/2;
    }
}
