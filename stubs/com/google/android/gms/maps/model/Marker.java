// Stand-in for the Play services maps Marker (not served): a marker held by the map stand-in, which draws it.
package com.google.android.gms.maps.model;

public final class Marker {
    /** The map side of a marker: told when a marker changes or is removed. */
    public interface Owner {
        void onMarkerChanged(Marker marker);
        void onMarkerRemoved(Marker marker);
    }

    private final String id;
    private final Owner owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private float alpha = 1;

    public Marker(String id, MarkerOptions options, Owner owner) {
        this.id = id;
        this.owner = owner;
        position = options.getPosition();
        icon = options.getIcon();
    }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }
    public float getAlpha() { return alpha; }

    public void setPosition(LatLng position) { this.position = position; owner.onMarkerChanged(this); }
    public void setAlpha(float alpha) { this.alpha = alpha; owner.onMarkerChanged(this); }
    public void remove() { owner.onMarkerRemoved(this); }
}
