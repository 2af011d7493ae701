// Stand-in for the Play services MapView (maps is not served): a plain backdrop with the markers of its GoogleMap drawn
// at their Web Mercator places; keeps its camera across saved state.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private static final String STATE = "stub_map_camera";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD4));
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState != null ? savedInstanceState.getDoubleArray(STATE) : null;
        map = new GoogleMap(this, saved != null
                ? new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2])
                : new CameraPosition(new LatLng(0, 0), 2));
    }

    /**
     * These lifecycle calls do nothing here, while the library's MapView needs them forwarded to
     * run and release the map.
     */
    public void onResume() { }
    public void onPause() { }
    public void onLowMemory() { }
    public void onDestroy() { }

    public void onSaveInstanceState(Bundle outState) {
        if (map == null) return;
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(STATE, new double[]{c.target.latitude, c.target.longitude, c.zoom});
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) onCreate(null);
        post(new Runnable() {
            @Override public void run() { callback.onMapReady(map); }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (map != null) map.cameraChanged();
    }

    static Rect iconBounds(Marker m, Point p, MapView view) {
        Bitmap b = m.getIcon() != null ? m.getIcon().getBitmap() : null;
        int w = b != null ? b.getWidth() : (int) (24 * view.getResources().getDisplayMetrics().density);
        int h = b != null ? b.getHeight() : w;
        return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) return;
        Projection projection = map.getProjection();
        for (Marker m : map.getMarkers()) {
            if (m.getPosition() == null) continue;
            Rect r = iconBounds(m, projection.toScreenLocation(m.getPosition()), this);
            paint.setAlpha((int) (255 * m.getAlpha()));
            if (m.getIcon() != null && m.getIcon().getBitmap() != null) {
                canvas.drawBitmap(m.getIcon().getBitmap(), r.left, r.top, paint);
            } else {
                paint.setColor(Color.RED);
                paint.setAlpha((int) (255 * m.getAlpha()));
                canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled: the end of any touch, a drag too, counts as a tap, and there is
        // no panning or zooming as in the library's map.
        if (event.getAction() == MotionEvent.ACTION_UP && map != null) map.onTap(event.getX(), event.getY());
        return true;
    }
}
