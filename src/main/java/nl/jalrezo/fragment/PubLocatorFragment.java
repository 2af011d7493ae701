/*
 * Shows pubs as clustered markers on a Google map, filtered by the visible region and by the pub
 * types enabled in an overlay list. A Google API client supplies the last location on connect;
 * this moves the camera and starts a pub loader plus a fetch through PubLocatorRequest. Later
 * location fixes more than 1000 m away and camera changes repeat both steps. Loaded pubs go to the
 * ClusterManager, or wait in mPubs until the map is ready. Pub types load into mPubTypes, which
 * colors the info-window title and the per-type marker icons. A marker click selects a pub and
 * shows its details; map clicks, the drag handle and the close button clear it.
 */
package nl.jalrezo.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.adapter.PubTypeAdapter;
import nl.jalrezo.data.api.general.PubLocatorRequest;
import nl.jalrezo.data.db.model.pub.Pub;
import nl.jalrezo.data.db.model.pub.PubColumns;
import nl.jalrezo.data.db.model.pub.PubCursor;
import nl.jalrezo.data.db.model.pub.PubSelection;
import nl.jalrezo.data.db.model.pubtype.PubType;
import nl.jalrezo.data.db.model.pubtype.PubTypeColumns;
import nl.jalrezo.data.db.model.pubtype.PubTypeCursor;

/**
 * <p>
 *     Map view which displays the pubs as cluster markers.
 * </p>
 */
public class PubLocatorFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LoaderManager.LoaderCallbacks<Cursor>, GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener, ClusterManager.OnClusterItemClickListener<Pub>, GoogleMap.OnMapClickListener {

    /**
     * Loader ids; onCreateLoader and onLoadFinished switch on these to choose the query and how to
     * read its cursor.
     */
    private static final int LOADER_PUBS = 0;
    private static final int LOADER_PUB_TYPES = 1;
    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult to
     * recognise this fragment's request.
     */
    private static final int PERMISSIONS_REQUEST = 17;
    /**
     * Bundle key for the int array of enabled pub type ids given to the pubs loader;
     * onCreateLoader adds a type filter only when the array is present and non-empty.
     */
    public static final String ARG_ENABLED_TYPES = "enabledTypes";


    @Bind(R.id.map) MapView mMapView;
    @Bind(R.id.pub_type_list) ListView mPubTypeList;
    @Bind(R.id.pub_info_window) View mInfoWindow;
    @Bind(R.id.pub_info_title) TextView mInfoTitle;
    @Bind(R.id.pub_info_address) TextView mInfoAddress;
    @Bind(R.id.pub_info_close) View mInfoClose;
    @Bind(R.id.overlay_view) View mOverlay;
    @Bind(R.id.filter_button) View mFilterButton;
    @Bind(R.id.drag_handle) View mDragHandle;

    /**
     * Pub types keyed by identifier and rebuilt on each pub-type load; while null, getColorForType
     * falls back to red and the renderer uses the default icon.
     */
    private SparseArray<PubType> mPubTypes;
    private PubTypeAdapter mPubTypeAdapter;
    private ClusterManager<Pub> mClusterManager;
    private GoogleMap mGoogleMap;
    /**
     * Pubs that loaded before the cluster manager existed; initMap adds them and sets this back to
     * null.
     */
    private List<Pub> mPubs;
    private Location mLastLocation;
    /**
     * Location of the last pub fetch made from a location fix; the my-location listener fetches
     * again only when a new fix is more than 1000 m from it.
     */
    private Location mLastRequestedLocation;
    private GoogleApiClient mClient;
    /**
     * Set when a type is toggled in the filter list and reset when the overlay opens, so closing
     * the overlay restarts the pubs loader only if something changed meanwhile.
     */
    private boolean mFilterChanges;
    /**
     * Pub whose info window is open, or null when none is. onMarkerClick compares it before and
     * after a click to detect a new selection.
     */
    private Pub mSelectedPub;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the Google API client for the location services.
        mClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connecting is asynchronous; onConnected runs later and reads the last location.
        mClient.connect();

        // Load the pub types once.
        getLoaderManager().initLoader(LOADER_PUB_TYPES, null, this);

        // Runs alongside the loader, which reads whatever pub types are already in the content
        // provider.
        PubLocatorRequest.fetchPubTypes(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = super.onCreateWithLayout(inflater, container, R.layout.fragment_pub);
        // The root view must hold focus for its key listener to receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean retVal = false;
                // Back is consumed only while the filter overlay is visible; otherwise returning
                // false leaves normal back handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK && mOverlay != null && mOverlay.getVisibility() == View.VISIBLE) {
                    closeFilters();
                    retVal = true;
                }
                return retVal;
            }
        });
        return view;
    }

    /**
     * Plain factory; no arguments are set on the fragment.
     */
    public static PubLocatorFragment create() {
        return new PubLocatorFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Let the MapView know we've created the Fragment, so it can load up the google map.
        mMapView.onCreate(savedInstanceState);

        // Load pub types to display the filter dialog.
        mPubTypeAdapter = new PubTypeAdapter(getActivity(), true);
        // The adapter only exists from here on, and initOrRestartPubLoader and closeFilters read
        // it.
        mPubTypeList.setAdapter(mPubTypeAdapter);
        // Attaching again after the adapter exists lets LoaderManager reuse the loader from
        // onCreate and deliver its data to onLoadFinished, which swaps the cursor into this
        // adapter.
        getLoaderManager().initLoader(LOADER_PUB_TYPES, null, this);
        mPubTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the pub type identifier to toggle; the adapter keeps the
                // set that getEnabledTypes later returns.
                mPubTypeAdapter.toggleTypeEnabled((int) id);
                mPubTypeAdapter.notifyDataSetChanged();

                // Something has been changed, so we need to flag the closing of the filter
                // dialog to restart the loader.
                mFilterChanges = true;
            }
        });

        // The map arrives asynchronously; until initMap runs, mGoogleMap and mClusterManager stay
        // null and loaded pubs are kept in mPubs.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                initMap(googleMap);
            }
        });

        mInfoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInfoWindow();
            }
        });

        mDragHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInfoWindow();
            }
        });

        // Opening the overlay closes any open info window and clears mFilterChanges, so only
        // toggles made during this visit count.
        mFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOverlay != null) {
                    mOverlay.setVisibility(View.VISIBLE);
                }
                closeInfoWindow();
                mFilterChanges = false;
            }
        });
    }

    /**
     * Stores the map, enables the my-location layer when permitted, hooks the location, camera,
     * marker and click listeners, builds the cluster manager with the custom renderer, then adds
     * any pubs that loaded before the map was ready.
     */
    private void initMap(@NonNull GoogleMap pMap) {
        mGoogleMap = pMap;

        // From Marshmallow, location permission is granted at run time, so the layer is enabled
        // only when checkPermissions reports it granted; otherwise a request is made and
        // onRequestPermissionsResult enables it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check permissions, if they're granted toggle the MyLocation feature
            if (checkPermissions()) {
                mGoogleMap.setMyLocationEnabled(true);
            }

            mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    // Returning false lets the map do its default centering; when permission is
                    // missing, checkPermissions starts a request and returning true consumes the
                    // click.
                    return !checkPermissions();
                }
            });
        } else {
            // Below Marshmallow the permissions are granted at install time
            mGoogleMap.setMyLocationEnabled(true);
        }

        mGoogleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Fetches only on the first fix or after moving more than 1000 m from the last
                // requested location; a fix 800 m away is skipped, while one 1200 m away triggers
                // a fetch and becomes the new reference.
                if (location != null && (
                        mLastRequestedLocation == null || mLastRequestedLocation.distanceTo(location) > 1000)) {

                    // The radius here is a fixed 1000, while onCameraChange passes the radius
                    // derived from the visible bounds.
                    PubLocatorRequest.fetchPubs(getActivity(), location.getLatitude(), location.getLongitude(), 1000, getMapBounds());

                    mLastRequestedLocation = location;
                }
            }
        });

        // If the API client has not connected yet, mLastLocation is still null here and the
        // default coordinate is used.
        moveCameraToCurrentLocation();

        // Instantiates and initializes the Cluster manager which holds the pub objects.
        mClusterManager = new ClusterManager<>(getActivity(), mGoogleMap);
        // The renderer draws per-type icons for single pubs and cached count icons for clusters.
        mClusterManager.setRenderer(new FoxClusterRenderer(getActivity(), mGoogleMap, mClusterManager));
        mClusterManager.setAlgorithm(new NonHierarchicalDistanceBasedAlgorithm<Pub>());
        // Item clicks only record the selected pub; onMarkerClick decides whether to show the info
        // window.
        mClusterManager.setOnClusterItemClickListener(this);

        // Camera changes come to this fragment, which forwards them to the cluster manager before
        // reloading pubs.
        mGoogleMap.setOnCameraChangeListener(this);
        // Marker clicks reach onMarkerClick, which passes them to the cluster manager before
        // checking for a new selection.
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnMapClickListener(this);

        if (mPubs != null) {
            for (Pub pub: mPubs) {
                // Pubs with no position are left off the map.
                if (pub.getPosition() != null) {
                    mClusterManager.addItem(pub);
                }
            }
            // Released once handed over, so mPubs only holds pubs still waiting for the map.
            mPubs = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermissions() {
        // Returns true when location permission is held; otherwise it requests both permissions
        // under PERMISSIONS_REQUEST and returns false.
        boolean retVal = true;
        String[] permissionsToBeRequested = {
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
        };

        if (permissionsToBeRequested != null && permissionsToBeRequested.length != 0) {
            // Only the coarse permission decides the result; when it is not granted, both
            // permissions are requested together.
            if (getActivity().checkSelfPermission(permissionsToBeRequested[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissionsToBeRequested, PERMISSIONS_REQUEST);
                retVal = false;
            }
        } else {
            retVal = false;
        }

        return retVal;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST) {
            // If permissions are granted toggle the MyLocation feature.
            for (int i : grantResults) {
                // The layer is enabled as soon as any result is not denied, so granting either
                // coarse or fine location is enough.
                if (i != PackageManager.PERMISSION_DENIED) {
                    mGoogleMap.setMyLocationEnabled(true);
                }
            }
        }
    }

    /**
     * <p>
     *     Called when back button clicked and needs to restart the loader if required.
     * </p>
     */
    public void closeFilters() {
        // The overlay is always hidden; the pubs loader restarts only when a type was toggled
        // since it opened.
        mOverlay.setVisibility(View.GONE);

        if (mFilterChanges) {
            Bundle bundle = new Bundle();
            // The current enabled types go into the bundle so onCreateLoader filters by them;
            // restartLoader drops the old query and runs the new one.
            bundle.putIntArray(ARG_ENABLED_TYPES, mPubTypeAdapter.getEnabledTypes());

            getLoaderManager().restartLoader(LOADER_PUBS, bundle, this);
        }
    }

    /**
     * <p>
     *     Moves camera to the last known location, or to a default location when no other location is found.
     * </p>
     */
    private void moveCameraToCurrentLocation() {
        // Without a known location, a fixed coordinate is stored in mLastLocation, so later calls
        // reuse it until onConnected replaces it.
        if (mLastLocation == null) {
            mLastLocation = new Location("default location");
            mLastLocation.setLatitude(52.377835);
            mLastLocation.setLongitude(4.899887);
        }

        if (mGoogleMap != null) {
            // Centres at zoom 15; this is skipped while the map is not ready, and initMap calls
            // the method again once it is.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), 15));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the host's lifecycle events forwarded to it.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before the views are released, so no callback reaches a destroyed
        // view.
        if (getView() != null) getView().setOnKeyListener(null);
        if (mFilterButton != null) mFilterButton.setOnClickListener(null);
        if (mDragHandle != null) mDragHandle.setOnClickListener(null);
        if (mPubTypeList != null) mPubTypeList.setOnItemClickListener(null);
        if (mInfoClose != null) mInfoClose.setOnClickListener(null);

        // Destroying both loaders stops cursors from being delivered into the adapter and cluster
        // manager that go away with this view.
        getLoaderManager().destroyLoader(LOADER_PUBS);
        getLoaderManager().destroyLoader(LOADER_PUB_TYPES);

        if (mClient != null) {
            mClient.disconnect();
            mClient = null;
        }

        if (mGoogleMap != null) {
            mGoogleMap.setMyLocationEnabled(false);
            mGoogleMap.setOnMyLocationChangeListener(null);
            mGoogleMap.setOnCameraChangeListener(null);
            mGoogleMap.setOnMarkerClickListener(null);
            mGoogleMap.setOnMapClickListener(null);
            // clear removes every marker and overlay from the map before the reference is dropped.
            mGoogleMap.clear();

            mGoogleMap = null;
        }

        if (mClusterManager != null) {
            mClusterManager.setOnClusterItemClickListener(null);
            mClusterManager.clearItems();
            mClusterManager = null;
        }

        // The MapView gets onDestroy before the field is nulled; the null field is why onLowMemory
        // and onSaveInstanceState check for null.
        mMapView.onDestroy();
        mMapView = null;

        PubLocatorRequest.clearCallback();

        super.onDestroyView();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Returns null when no location is known yet.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mClient);

        moveCameraToCurrentLocation();

        // moveCameraToCurrentLocation replaces a null location with the default one, so this
        // branch also runs without a fix and then loads and fetches around the default coordinate.
        if (mLastLocation != null) {
            initOrRestartPubLoader();

            // The fetch uses a fixed 1000 m radius, and this location becomes the reference for
            // the 1000 m check in the my-location listener.
            PubLocatorRequest.fetchPubs(getActivity(), mLastLocation.getLatitude(), mLastLocation.getLongitude(), 1000, getMapBounds());

            mLastRequestedLocation = mLastLocation;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Builds either the pubs query from the visible bounds and an optional type filter, or the
     * full pub type list sorted by identifier.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        switch (id) {
            case LOADER_PUBS:
                PubSelection pubSelection = new PubSelection();

                if (args != null && args.containsKey(ARG_ENABLED_TYPES)) {
                    int[] types;
                    // An empty array adds no type condition, so the query then covers every type.
                    if ((types = args.getIntArray(ARG_ENABLED_TYPES)) != null && types.length > 0) {
                        pubSelection.type(types);
                        // and() after the type clause joins it to the bounds clauses that follow.
                        pubSelection.and();
                    }
                }

                LatLngBounds bounds = getMapBounds();
                int radius = getRadiusMeters(bounds);
                // Without a map there are no bounds and the radius is 0, so no loader is built and
                // null is returned for the pubs id.
                if (radius != 0 && bounds != null) {
                    // Rows whose latitude or longitude equals Integer.MIN_VALUE are excluded
                    // before the bounds checks.
                    pubSelection.addNotEquals("latitude", new Object[]{Integer.MIN_VALUE});
                    pubSelection.and().addNotEquals("longitude", new Object[]{Integer.MIN_VALUE});
                    // Box filter: latitude between the south and north edges, longitude between
                    // the west and east edges.
                    pubSelection.and().addGreaterThanOrEquals("latitude", bounds.southwest.latitude);
                    pubSelection.and().addLessThanOrEquals("latitude", bounds.northeast.latitude);
                    pubSelection.and().addGreaterThanOrEquals("longitude", bounds.southwest.longitude);
                    pubSelection.and().addLessThanOrEquals("longitude", bounds.northeast.longitude);

                    loader = new CursorLoader(getActivity(), PubColumns.CONTENT_URI, null, pubSelection.sel(), pubSelection.args(), null);
                }

                break;

            case LOADER_PUB_TYPES:
                // No selection, so every pub type row is loaded.
                loader = new CursorLoader(getActivity(), PubTypeColumns.CONTENT_URI, null, null, null, "identifier ASC");
                break;
        }
        return loader;
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_PUBS:
                PubCursor pubCursor = new PubCursor(data);

                // getAll turns the cursor rows into Pub objects; addPubs then shows them or keeps
                // them for initMap.
                addPubs(pubCursor.getAll(getActivity().getContentResolver(), false, 0));

                break;

            case LOADER_PUB_TYPES:
                PubTypeCursor cursor = new PubTypeCursor(data);

                List<PubType> pubTypes = cursor.getAll(null, false, 0);
                // Rebuilt from scratch on each load, so types no longer in the cursor drop out.
                mPubTypes = new SparseArray<>();

                if(pubTypes != null) {
                    for (PubType pubType : pubTypes) {
                        mPubTypes.put(pubType.identifier, pubType);
                    }

                    // The adapter takes the cursor, while mPubTypes keeps the PubType objects
                    // keyed by identifier for color lookups.
                    mPubTypeAdapter.swapCursor(cursor);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset, both the markers and any waiting pubs are dropped, since the cursor behind
        // them is no longer valid.
        if (mClusterManager != null) {
            mClusterManager.clearItems();
        }
        mPubs = null;
    }

    /**
     * <p>
     *     Shows the pubs on the map, or stores them until the map has been initialized.
     * </p>
     *
     * @param data list of pubs from db.
     */
    private void addPubs(@NonNull List<Pub> data) {
        // Before initMap, the list waits in mPubs and replaces any earlier one; initMap adds it
        // later.
        if (mClusterManager == null) {
            mPubs = data;
        } else {
            // Each load replaces all items instead of merging, then cluster() recomputes the
            // clusters at once.
            mClusterManager.clearItems();
            mClusterManager.addItems(data);
            mClusterManager.cluster();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Camera changes before the map is set up do nothing; otherwise the cluster manager
        // re-clusters for the new position first.
        if (mClusterManager != null) {
            mClusterManager.onCameraChange(cameraPosition);

            if (cameraPosition != null && cameraPosition.target != null) {
                LatLngBounds bounds = getMapBounds();
                // Half the diagonal of the visible region; a 3000 m diagonal gives 1500. A radius
                // of 0 means there are no bounds.
                int radius = getRadiusMeters(bounds);
                if (radius != 0) {
                    initOrRestartPubLoader();

                    // The fetch is centred on the camera target with that half-diagonal radius, so
                    // a wider view asks for a larger area.
                    PubLocatorRequest.fetchPubs(getActivity(), cameraPosition.target.latitude, cameraPosition.target.longitude, radius, bounds);
                }
            }
        }
    }

    /**
     * Loads pubs for the current bounds and enabled types, always under the LOADER_PUBS id.
     */
    private void initOrRestartPubLoader() {
        Bundle bundle = new Bundle();
        // Needs onViewCreated to have run, since the adapter is created there.
        int[] types = mPubTypeAdapter.getEnabledTypes();

        if (types != null) {
            bundle.putIntArray(ARG_ENABLED_TYPES, types);
        }

        // Loader calls are made only while the fragment is added.
        if (isAdded()) {
            // An existing loader is restarted with the new bundle; otherwise any leftover state
            // under the id is destroyed and a new loader started.
            if (getLoaderManager().getLoader(LOADER_PUBS) != null) {
                getLoaderManager().restartLoader(LOADER_PUBS, bundle, this);
            } else {
                getLoaderManager().destroyLoader(LOADER_PUBS);
                getLoaderManager().initLoader(LOADER_PUBS, bundle, this);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Snapshot taken before forwarding, because the cluster manager's click handling may call
        // onClusterItemClick and change mSelectedPub.
        Pub pub = mSelectedPub;
        boolean retVal = mClusterManager.onMarkerClick(marker);
        // The info window opens only on a change of selection; clicking the selected pub again or
        // a cluster marker leaves it as is.
        if (pub != mSelectedPub) {
            showInfoWindow();

            // Keep the clicked marker fully visible and dim all the other markers.
            for (Marker m : mClusterManager.getMarkerCollection().getMarkers()) {
                if (m.getId().equals(marker.getId())) {
                    m.setAlpha(1);
                } else {
                    m.setAlpha(0.4f);
                }
            }
        }
        return retVal;
    }

    @Override
    public boolean onClusterItemClick(Pub pub) {
        // Only records the selection; onMarkerClick shows the details after detecting the change.
        mSelectedPub = pub;
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        closeInfoWindow();
    }

    private void showInfoWindow() {
        // The title is colored by pub type, or red when the type is unknown.
        mInfoTitle.setText(mSelectedPub.name);
        mInfoTitle.setTextColor(getColorForType(mSelectedPub.type));
        // Lines are added only for fields that are present, and zipcode and city appear only
        // together; trim drops the trailing newline, so an address alone shows with no newline.
        StringBuilder content = new StringBuilder();
        if (mSelectedPub.address != null) {
            content.append(mSelectedPub.address).append("\n");
        }
        if (mSelectedPub.zipcode != null && mSelectedPub.city != null) {
            content.append(mSelectedPub.zipcode).append(' ').append(mSelectedPub.city).append("\n");
        }
        if (mSelectedPub.phone != null) {
            content.append(mSelectedPub.phone).append("\n");
        }
        if (mSelectedPub.website != null) {
            content.append(mSelectedPub.website);
        }
        mInfoAddress.setText(content.toString().trim());
        mInfoWindow.setVisibility(View.VISIBLE);
    }

    private void closeInfoWindow() {
        // Does nothing when no pub is selected, so repeated closes from map clicks or the drag
        // handle have no effect.
        if (mSelectedPub != null) {
            mSelectedPub = null;
            // Close info window and fix all the markers alpha values
            for (Marker marker : mClusterManager.getMarkerCollection().getMarkers()) {
                marker.setAlpha(1);
            }
            mInfoWindow.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to red when the types are not loaded or the id is unknown; otherwise it parses
     * the stored color string, and Color.parseColor throws IllegalArgumentException when that
     * string is not a valid color.
     */
    private int getColorForType(int type) {
        int retVal;
        if (mPubTypes == null || mPubTypes.size() == 0 || mPubTypes.get(type) == null) {
            retVal = Color.RED;
        } else {
            retVal = Color.parseColor(mPubTypes.get(type).typeColor);
        }
        return retVal;
    }

    /**
     * Half the straight-line distance between the southwest and northeast corners, truncated to
     * whole metres; null bounds give 0, which callers treat as no map.
     */
    private int getRadiusMeters(LatLngBounds bounds) {
        int retVal;
        if (bounds == null) {
            retVal = 0;
        } else {
            Location southwestLocation = new Location("southwest");
            southwestLocation.setLatitude(bounds.southwest.latitude);
            southwestLocation.setLongitude(bounds.southwest.longitude);
            Location northeastLocation = new Location("northeast");
            northeastLocation.setLatitude(bounds.northeast.latitude);
            northeastLocation.setLongitude(bounds.northeast.longitude);
            retVal = (int) (southwestLocation.distanceTo(northeastLocation) / 2f);
        }
        return retVal;
    }

    /**
     * <p>
     *     Returns the map bounds when map has been initialized.
     * </p>
     *
     * @return map bounds, null otherwise.
     */
    private LatLngBounds getMapBounds() {
        // Null until initMap has stored the map, or when the projection has no visible region.
        return mGoogleMap == null || mGoogleMap.getProjection().getVisibleRegion() == null
                ? null
                : mGoogleMap.getProjection().getVisibleRegion().latLngBounds;
    }

    /**
     * Renderer that colors single-pub icons by type and draws cluster icons from one shared
     * generator, caching both.
     */
    private class FoxClusterRenderer extends DefaultClusterRenderer<Pub> {

        /**
         * Icon caches keyed by pub type identifier and by cluster size bucket, so each bitmap is
         * built once.
         */
        private SparseArray<BitmapDescriptor> mIcons;
        private SparseArray<BitmapDescriptor> mGroupIcons;
        private BitmapDescriptor mDefaultIcon;
        private Bitmap mBaseBitmap;
        private IconGenerator mGroupIconGenerator;

        /**
         * Renderer for the pub markers and cluster markers.
         *
         * @param context      current context to work with.
         * @param map          main map instance.
         * @param clusterManager object that manages the clusters.
         */
        public FoxClusterRenderer(Context context, GoogleMap map, ClusterManager<Pub> clusterManager) {
            super(context, map, clusterManager);
            mIcons = new SparseArray<>();
            mGroupIcons = new SparseArray<>();

            // Create icon generator for the cluster icons
            mGroupIconGenerator = new IconGenerator(context) {
                // Runs after the generator inserts the view, and adjusts the wrapping FrameLayout
                // only when that frame sits inside a LinearLayout.
                @Override
                public void setContentView(View view) {
                    super.setContentView(view);
                    // Make the content's parent FrameLayout wrap and center its content
                    if (view.getParent() instanceof FrameLayout &&
                            view.getParent().getParent() instanceof LinearLayout) {
                        FrameLayout fl = (FrameLayout) view.getParent();
                        ViewGroup.LayoutParams lp = fl.getLayoutParams();
                        // Existing LinearLayout params are edited in place; missing or other
                        // params are replaced so gravity and weight can be set.
                        if (lp == null || !(lp instanceof LinearLayout.LayoutParams)) {
                            lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        } else {
                            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }
                        ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER;
                        ((LinearLayout.LayoutParams) lp).weight = 1;
                        fl.setLayoutParams(lp);
                    }
                }
            };

            // Context.getDrawable(int) exists from Lollipop on; older versions go through
            // Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mGroupIconGenerator.setBackground(context.getDrawable(R.drawable.btn_locator_combined));
            } else {
                mGroupIconGenerator.setBackground(context.getResources().getDrawable(R.drawable.btn_locator_combined));
            }
            mGroupIconGenerator.setContentView(View.inflate(getActivity(), R.layout.view_map_group_marker, null));

            // The base logo bitmap serves both as the default icon and as the pixel source for
            // per-type icons.
            mBaseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_locator_logo);
            mDefaultIcon = BitmapDescriptorFactory.fromBitmap(mBaseBitmap);
        }

        // Set the icon per marker.
        @Override
        protected void onBeforeClusterItemRendered(Pub item, MarkerOptions markerOptions) {
            // Until pub types load, every pub gets the default icon; after that each type's icon
            // is built on first use and reused from mIcons.
            if (mPubTypes != null) {
                BitmapDescriptor icon = mIcons.get(item.type);
                if (icon == null) {
                    icon = createBitmapDescriptorForType(item.type);
                }
                markerOptions.icon(icon);
            } else {
                markerOptions.icon(mDefaultIcon);
            }
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<Pub> cluster) {
            return super.shouldRenderAsCluster(cluster);
        }

        private BitmapDescriptor createBitmapDescriptorForType(int type) {
            // Copy the pixels of the base bitmap so the colors can be modified
            int w, h;
            w = mBaseBitmap.getWidth();
            h = mBaseBitmap.getHeight();
            // One int per pixel, row by row, so the pixel at row i and column j sits at i * w + j.
            int[] pixels = new int[w * h];
            mBaseBitmap.getPixels(pixels, 0, w, 0, 0, w, h);

            // Grab the drawable and replace the pixel color with the type color.
            int typeColor = getColorForType(type);
            for (int i = 0; i < h; ++i) {
                for (int j = 0; j < w; ++j) {
                    // Replace the placeholder gray color with the type color
                    if ((pixels[i * w + j] & 0xFFFFFF) == 723723) {
                        pixels[i * w + j] = typeColor;
                    }
                }
            }

            // Finally, set the bitmap.
            Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, w, 0, 0, w, h);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bm);
            // Cached, so later pubs of this type skip the pixel pass.
            mIcons.put(type, icon);
            return icon;
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<Pub> cluster, MarkerOptions markerOptions) {
            // Draw multiple markers using a multi-marker icon.
            int bucket = getBucket(cluster);
            BitmapDescriptor descriptor = mGroupIcons.get(bucket);
            if (descriptor == null) {
                descriptor = BitmapDescriptorFactory.fromBitmap(mGroupIconGenerator.makeIcon(getClusterText(bucket)));
                mGroupIcons.put(bucket, descriptor);
            }
            markerOptions.icon(descriptor);
        }
    }
}
