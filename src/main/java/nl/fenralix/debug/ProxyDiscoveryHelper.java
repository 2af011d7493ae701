/*
 * Discovers proxies on the local network over DNS-SD through NsdManager and keeps a map from each
 * resolved host address to its host name. Discovery runs while at least one ProxiesChangedListener
 * is registered: the first addListener starts it and removing the last listener stops it. Found
 * services of SERVICE_TYPE are resolved and added, and lost ones are resolved again or looked up
 * by service name and removed. Every change hands the same live map to all listeners.
 */
package nl.fenralix.debug;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.util.Log;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class ProxyDiscoveryHelper implements NsdManager.DiscoveryListener {

    private static final String TAG = "ProxyDiscoveryHelper";

    /**
     * Only services whose reported type equals this string exactly are resolved, and it is also
     * the type passed to discoverServices.
     */
    public static final String SERVICE_TYPE = "_charles._tcp.";

    private final NsdManager mNsdManager;

    /**
     * Host address to host name, so there is one entry per address even when several services run
     * on the same host.
     */
    private Map<String, String> mProxies = new HashMap<>();
    /**
     * Service name to the host address it resolved to, so a lost service can still be matched to
     * its proxy entry when resolving it again fails.
     */
    private Map<String, String> mServiceAddresses = new HashMap<>();
    /**
     * A HashSet, so registering the same listener twice keeps a single entry.
     */
    private Set<ProxiesChangedListener> mListeners = new HashSet<>(1);

    ProxyDiscoveryHelper(Context context) {

        this.mNsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    void startDiscovery() {

        // Registers this object as the DiscoveryListener, and NsdManager then calls the on*
        // methods below.
        mNsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, this);
    }

    void stopDiscovery() {

        mNsdManager.stopServiceDiscovery(this);
    }

    /**
     * Returns the live map that listeners also receive, not a copy.
     */
    public Map<String, String> getProxies() {

        return mProxies;
    }

    /**
     * Start and stop failures are ignored, so listeners simply see no change.
     */
    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {

    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {

    }

    @Override
    public void onDiscoveryStarted(String serviceType) {

        Log.d(TAG, "onDiscoveryStarted() called with: " + "serviceType = [" + serviceType + "]");
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {

    }

    @Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {

        Log.d(TAG, "onServiceFound() called with: " + "serviceInfo = [" + serviceInfo + "]");
        if (SERVICE_TYPE.equals(serviceInfo.getServiceType())) {
            mNsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {

                @Override
                public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {

                }

                @Override
                public void onServiceResolved(NsdServiceInfo serviceInfo) {

                    Log.d(TAG, "onServiceResolved() called with: " + "serviceInfo = [" + serviceInfo + "]");
                    final InetAddress host = serviceInfo.getHost();
                    // Recorded on every resolve, even when the address is already known.
                    mServiceAddresses.put(serviceInfo.getServiceName(), host.getHostAddress());
                    // Listeners are notified only when a new address appears. A second service on
                    // a host that is already listed changes nothing.
                    if (!mProxies.containsKey(host.getHostAddress())) {
                        mProxies.put(host.getHostAddress(), host.getHostName());
                        for (ProxiesChangedListener listener : mListeners) {
                            listener.onProxiesChanged(mProxies);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onServiceLost(NsdServiceInfo serviceInfo) {

        Log.d(TAG, "onServiceLost() called with: " + "serviceInfo = [" + serviceInfo + "]");
        if (SERVICE_TYPE.equals(serviceInfo.getServiceType())) {
            // A lost service is resolved again to learn its address. If that resolve fails, the
            // address recorded when the service was found is removed instead.
            mNsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {

                @Override
                public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {

                    final String address = mServiceAddresses.remove(serviceInfo.getServiceName());
                    // The address may no longer be listed, for example after another service on
                    // the same host was removed, and then nothing is notified.
                    if (address != null && mProxies.containsKey(address)) {
                        mProxies.remove(address);
                        for (ProxiesChangedListener listener : mListeners) {
                            listener.onProxiesChanged(mProxies);
                        }
                    }
                }

                @Override
                public void onServiceResolved(NsdServiceInfo serviceInfo) {

                    Log.d(TAG, "onServiceResolved() called with: " + "serviceInfo = [" + serviceInfo + "]");
                    // Resolve the removed proxy
                    if (mProxies.containsKey(serviceInfo.getHost().getHostAddress())) {
                        // Removed by the address just resolved, and listeners hear of it only when
                        // that address was listed.
                        mProxies.remove(serviceInfo.getHost().getHostAddress());
                        for (ProxiesChangedListener listener : mListeners) {
                            listener.onProxiesChanged(mProxies);
                        }
                    }
                }
            });
        }
    }

    void addListener(ProxiesChangedListener proxiesChangedListener) {

        mListeners.add(proxiesChangedListener);
        // A size of 1 right after the add means the set was empty, so discovery starts only for
        // the first listener.
        if (mListeners.size() == 1) {
            // This is the first listener. Start discovery
            startDiscovery();
        }
        // Delivers the current map at once, so a new listener sees proxies that were found before
        // it registered.
        proxiesChangedListener.onProxiesChanged(mProxies);
    }

    void removeListener(ProxiesChangedListener proxiesChangedListener) {

        mListeners.remove(proxiesChangedListener);
        // Stops discovery once the last listener is gone, and a later addListener starts it again.
        if (mListeners.size() == 0) {
            stopDiscovery();
        }
    }

    /**
     * Receives the whole address-to-host-name map after each change, not only the entry that
     * changed.
     */
    interface ProxiesChangedListener {

        void onProxiesChanged(Map<String, String> proxies);
    }
}
