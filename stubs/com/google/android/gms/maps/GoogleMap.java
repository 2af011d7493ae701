// Stand-in for the Play services GoogleMap (maps is not served): holds the camera and markers of a MapView, reports taps,
// camera changes and, when my-location is on, the device location from LocationManager.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements Marker.Owner {
    public interface OnCameraChangeListener { void onCameraChange(CameraPosition position); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMapClickListener { void onMapClick(LatLng point); }
    public interface OnMyLocationButtonClickListener { boolean onMyLocationButtonClick(); }
    public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
    }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private int nextMarkerId;
    private CameraPosition camera;
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    /**
     * Stored but never called, as no my-location button is drawn here, unlike the library's map.
     */
    private OnMyLocationButtonClickListener myLocationButtonListener;
    private OnMyLocationChangeListener myLocationListener;
    private boolean myLocationEnabled;

    private final LocationListener locationListener = new LocationListener() {
        @Override public void onLocationChanged(Location location) {
            if (myLocationListener != null) myLocationListener.onMyLocationChange(location);
        }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override public void onProviderEnabled(String provider) { }
        @Override public void onProviderDisabled(String provider) { }
    };

    GoogleMap(MapView view, CameraPosition camera) {
        this.view = view;
        this.camera = camera;
    }

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.invalidate();
        cameraChanged();
    }

    void cameraChanged() {
        view.post(new Runnable() {
            @Override public void run() {
                if (cameraListener != null) cameraListener.onCameraChange(camera);
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, this);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    List<Marker> getMarkers() { return markers; }

    @Override public void onMarkerChanged(Marker marker) { view.invalidate(); }
    @Override public void onMarkerRemoved(Marker marker) { markers.remove(marker); view.invalidate(); }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener l) { myLocationButtonListener = l; }
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) { myLocationListener = l; }

    /** Needs a location permission, as the real map does; the location comes from every enabled provider. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        LocationManager lm = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (!enabled) {
            lm.removeUpdates(locationListener);
            return;
        }
        for (String provider : lm.getProviders(true)) {
            lm.requestLocationUpdates(provider, 1000, 0, locationListener, Looper.getMainLooper());
            final Location last = lm.getLastKnownLocation(provider);
            if (last != null) view.post(new Runnable() {
                @Override public void run() { locationListener.onLocationChanged(last); }
            });
        }
    }

    /** A tap at view position (x, y): the topmost marker drawn there, else the map. */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (m.getPosition() != null && MapView.iconBounds(m, projection.toScreenLocation(m.getPosition()), view).contains((int) x, (int) y)) {
                // The boolean from onMarkerClick is ignored here, while the library, on false,
                // centres the camera on the marker and opens its info window.
                if (markerClickListener != null) markerClickListener.onMarkerClick(m);
                return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
    }
}
