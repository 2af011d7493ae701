/*
 * Shows the debug settings held by DebugConfig and, on newer Android versions, keeps its list of
 * available proxies current through network discovery. While the screen is resumed it is
 * registered with ProxyDiscoveryHelper, which runs discovery for it. Each proxy change is stored
 * in DebugConfig and redraws the list, and applying the settings persists them and restarts the
 * app.
 */
package nl.fenralix.debug;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends AppCompatActivity implements ProxyDiscoveryHelper.ProxiesChangedListener {

    private DebugSettingAdapter mAdapter;
    private DebugConfig mDebugConfig;
    private ProxyDiscoveryHelper mProxyDiscoveryHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(DebugConfig.getInstance().getConfig().getPrimaryColor());
        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(DebugConfig.getInstance().getConfig().getPrimaryColor());
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DebugSettingAdapter(this);
        recyclerView.setAdapter(mAdapter);

        mDebugConfig = DebugConfig.getInstance();
        mAdapter.setSettings(mDebugConfig.getSettings());

        // Below this version the helper stays null, and onResume and onPause skip proxy discovery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mProxyDiscoveryHelper = new ProxyDiscoveryHelper(this);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.acitivity_settings, menu);
        return true;
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (mProxyDiscoveryHelper != null) {
            // The first listener starts discovery and gets the current proxies at once, and the
            // matching remove in onPause stops it.
            mProxyDiscoveryHelper.addListener(this);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        if (mProxyDiscoveryHelper != null) {
            mProxyDiscoveryHelper.removeListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.apply) {
            // Saves the settings, schedules the launch intent about 100 ms ahead with
            // AlarmManager, then ends the process with System.exit(0), so the app starts again as
            // a new process.
            mDebugConfig.persist(this);

            AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
                    PendingIntent.getActivity(getApplicationContext(), 0, getPackageManager().getLaunchIntentForPackage(getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT));
            Toast.makeText(this, "Settings applied, Restarting app... (this may take a few seconds)", Toast.LENGTH_LONG).show();
            System.exit(0);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProxiesChanged(Map<String, String> proxies) {

        // Swaps keys and values: the helper maps address to host name, while DebugConfig gets host
        // name to address. Two addresses with the same host name collapse into one entry, and the
        // later one in HashMap iteration order wins.
        Map<String, String> availableProxies = new HashMap<>(proxies.size());
        for (String key : proxies.keySet()) {
            availableProxies.put(proxies.get(key), key);
        }
        DebugConfig.getInstance().setAvailableProxies(availableProxies);
        // The adapter is refreshed on the UI thread whichever thread delivered the change.
        runOnUiThread(new Runnable() {


            @Override
            public void run() {

                mAdapter.notifyDataSetChanged();
            }
        });

    }
}
