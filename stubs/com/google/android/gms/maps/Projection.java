// Stand-in for the Play services maps Projection (not served): Web Mercator over the map view, 256 dp tiles, no tilt or bearing.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double worldSize, centerX, centerY;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.width = width;
        this.height = height;
        worldSize = 256 * density * Math.pow(2, camera.zoom);
        centerX = x(camera.target.longitude);
        centerY = y(camera.target.latitude);
    }

    private double x(double lng) { return (lng + 180) / 360 * worldSize; }

    private double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng p) {
        double dx = x(p.longitude) - centerX;
        if (dx > worldSize / 2) dx -= worldSize; else if (dx < -worldSize / 2) dx += worldSize;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + y(p.latitude) - centerY));
    }

    public LatLng fromScreenLocation(Point p) {
        double wx = centerX + p.x - width / 2.0, wy = centerY + p.y - height / 2.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize))));
        return new LatLng(lat, wx / worldSize * 360 - 180);
    }

    /**
     * Only latLngBounds is filled in; the Play services VisibleRegion also gives the four corner
     * points nearLeft, nearRight, farLeft and farRight.
     */
    public VisibleRegion getVisibleRegion() {
        LatLng nw = fromScreenLocation(new Point(0, 0)), se = fromScreenLocation(new Point(width, height));
        boolean wholeWorld = width >= worldSize;
        return new VisibleRegion(new LatLngBounds(new LatLng(se.latitude, wholeWorld ? -180 : nw.longitude),
                new LatLng(nw.latitude, wholeWorld ? 179.999999 : se.longitude)));
    }
}
