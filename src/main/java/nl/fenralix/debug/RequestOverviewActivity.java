/*
 * Lists the network calls stored in the call_history table, newest first, and opens
 * RequestDetailActivity for a tapped row. onCreate builds the toolbar, adapter and list once.
 * onResume queries the table again each time the screen comes back, so calls recorded in the
 * meantime appear.
 */
package nl.fenralix.debug;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import nl.fenralix.debug.adapter.RequestOverviewRecyclerAdapter;
import nl.fenralix.debug.database.DebugDbSQLiteOpenHelper;
import nl.fenralix.debug.skeleton.CallHistory;

public class RequestOverviewActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private RecyclerView mRecycler;
    private RequestOverviewRecyclerAdapter mAdapter;
    private DebugDbSQLiteOpenHelper mDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_overview);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Requires DebugConfig to be initialised, because the primary colour is read from its
        // singleton.
        mToolbar.setBackgroundColor(DebugConfig.getInstance().getConfig().getPrimaryColor());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(DebugConfig.getInstance().getConfig().getPrimaryColor());
        }
        setSupportActionBar(mToolbar);
        mAdapter = new RequestOverviewRecyclerAdapter(this);
        mAdapter.setListener(new RequestOverviewRecyclerAdapter.OnRequestClickListener() {
            @Override
            public void onRequestClicked(CallHistory callHistory) {

                // Passes the tapped row's CallHistory on as a serializable extra.
                RequestDetailActivity.start(RequestOverviewActivity.this, callHistory);
            }
        });

        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);

        // The same open-helper instance that DebugUtils.init uses to clear the table at the start
        // of each session.
        mDatabase = DebugDbSQLiteOpenHelper.getInstance(this);

    }

    @Override
    protected void onResume() {

        super.onResume();

        SQLiteDatabase db = mDatabase.getWritableDatabase();
        // Every column, with no filter, ordered by timestamp descending. The adapter takes this
        // cursor in place of the previous one.
        Cursor c = db.query("call_history", null, null, null, null, null, "timestamp DESC");
        mAdapter.swapCursor(c);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.request_overview_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_download) {
            Toast.makeText(this, "Download the table with requests", Toast.LENGTH_SHORT).show();
        }

        return super.onOptionsItemSelected(item);
    }
}
