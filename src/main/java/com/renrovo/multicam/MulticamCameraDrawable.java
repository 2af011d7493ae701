/*
 * Renders the multicam field's camera layer and hit-tests taps against the same layout. Camera
 * positions are fractions of the drawable's bounds. place centres each icon on its camera at its
 * intrinsic size, and both draw and the hit test use it, so drawing and tapping agree.
 */
package com.renrovo.multicam;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Map;

/**
 * Draws each camera's icon at its place on the field, with the beam under the selected one, and
 * finds the camera under a tap.
 */
public class MulticamCameraDrawable extends Drawable {
	private final List<MulticamPlaygroundCamerasEntry.Camera> cameras;
	private final int selectedIndex;
	private final Map<String, Drawable> icons;
	private final Drawable beam;

	public MulticamCameraDrawable(List<MulticamPlaygroundCamerasEntry.Camera> cameras, int selectedIndex, Map<String, Drawable> icons, Drawable beam) {
		this.cameras = cameras;
		this.selectedIndex = selectedIndex;
		this.icons = icons;
		this.beam = beam;
	}

	@Override
	public void draw(Canvas canvas) {
		// The beam is drawn first so the icons appear over it; an out-of-range index draws no
		// beam.
		if (beam != null && selectedIndex >= 0 && selectedIndex < cameras.size()) {
			place(beam, cameras.get(selectedIndex));
			beam.draw(canvas);
		}
		for (MulticamPlaygroundCamerasEntry.Camera camera : cameras) {
			// Cameras without an icon in the map are neither drawn nor tappable.
			Drawable icon = icons.get(camera.Id);
			if (icon != null) {
				place(icon, camera);
				icon.draw(canvas);
			}
		}
	}

	/** The camera whose icon covers the point (x, y from 0 to 1), or null. */
	public MulticamPlaygroundCamerasEntry.Camera getCameraAtNormalPosition(float x, float y) {
		Rect b = getBounds();
		int px = b.left + (int) (x * b.width()), py = b.top + (int) (y * b.height());
		for (MulticamPlaygroundCamerasEntry.Camera camera : cameras) {
			Drawable icon = icons.get(camera.Id);
			if (icon != null && place(icon, camera).contains(px, py)) {
				return camera;
			}
		}
		return null;
	}

	private Rect place(Drawable d, MulticamPlaygroundCamerasEntry.Camera camera) {
		Rect b = getBounds();
		int cx = b.left + (int) (camera.X * b.width()), cy = b.top + (int) (camera.Y * b.height());
		// A 40x30 icon for a camera at (0.5, 0.5) in 200x100 bounds at the origin gets bounds (80,
		// 35, 120, 65); an unknown intrinsic size of -1 gives a half-size of 0. This also changes
		// the shared icon's bounds.
		int hw = Math.max(d.getIntrinsicWidth(), 1) / 2, hh = Math.max(d.getIntrinsicHeight(), 1) / 2;
		d.setBounds(cx - hw, cy - hh, cx + hw, cy + hh);
		return d.getBounds();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
