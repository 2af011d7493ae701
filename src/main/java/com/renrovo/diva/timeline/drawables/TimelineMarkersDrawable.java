/*
 * Draws marker images along a horizontal timeline inside the drawable's bounds. Each image is
 * centred on its normalized position times the bounds width and centred vertically. An optional
 * skip strategy filters the markers for the current bounds. The filtered list is cached in
 * skippedCollection and cleared by onBoundsChange, so it is rebuilt only after a resize.
 */
package com.renrovo.diva.timeline.drawables;

import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.timeline.interfaces.ISkipStrategy;
import com.renrovo.diva.timeline.models.TimelineMarker;

import java.util.List;

public class TimelineMarkersDrawable extends Drawable {

	private List<TimelineMarker> collection;
	private List<TimelineMarker> skippedCollection;
	private Resources resources;
	private int width;
	private ISkipStrategy<TimelineMarker> skipStrategy;
	@SuppressWarnings("unused")
	private int topPosition;
	
	public TimelineMarkersDrawable(List<TimelineMarker> collection, Resources resources) {
		this.collection = collection;
		this.resources = resources;
	}
	
	public TimelineMarkersDrawable(List<TimelineMarker> collection, Resources resources, ISkipStrategy<TimelineMarker> skipLogic) {
		this(collection,resources);
		this.skipStrategy = skipLogic;
	}

	@Override
	public void draw(Canvas canvas) {
		
		
		Rect r = this.getBounds();
		setWidth(r.width());
		
		
		if (r.width() <= 0 || r.height() <= 0)
			return;
		if (collection == null)
			return;
		
		// The filtered list is built once per bounds size; without a strategy the full collection
		// is drawn.
		if (skippedCollection == null) {
			if (skipStrategy != null)
				skippedCollection = Iterables.monoFrom(skipStrategy.skipItemsFrom(collection, r)).toList();
			else
				skippedCollection = collection;
		}
		
	
		if (skippedCollection == null)
			return;
		
			
		canvas.drawColor(Color.TRANSPARENT);
		
		// Consecutive markers sharing a resource id reuse the loaded drawable and its size, so
		// sorting markers by image avoids repeated loads.
		int lastMarkerResourceId = 0;
		int w=0,h=0;
		Drawable lastMarker = null;
		Rect drawRect = new Rect();
		
		for (TimelineMarker m : skippedCollection) {
			if (m.getImageResource() != lastMarkerResourceId) {
				lastMarkerResourceId = m.getImageResource();
				try {
					lastMarker = this.resources.getDrawable(lastMarkerResourceId);
					w = lastMarker.getIntrinsicWidth();
					h = lastMarker.getIntrinsicHeight();
					// A missing intrinsic height uses the full bounds height, and a missing width
					// also uses that height, giving a square image.
					if (h <= 0)
						h = r.height();
					if (w <= 0)
						w = r.height(); // this is not a bug, we force the height to be used so images drawn are not to big
					
				} catch (NotFoundException ex) {
					lastMarker = null;
					w=0;h=0;
				}
			}
			
			if (lastMarker == null)
				continue;
			
			
			// With bounds 300x40, a 20x20 image and position 0.5, top is (40-20)/2 = 10 and left
			// is 150 - 10 = 140.
			int top = (r.height() - h) / 2;
			int left = (int)((m.getPosition() * r.width()) - (w / 2));
			
			
			drawRect.set(left, top, left + w, top + h);
			lastMarker.setBounds(drawRect);
			lastMarker.draw(canvas);
		}
		
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// Clearing the cache forces the skip strategy to rerun against the new rectangle on the
		// next draw.
		skippedCollection = null;
	}
	
	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSPARENT;
	}

	private void setWidth(int width){
		if(this.width != width){
			this.width = width;
		}
	}
	
	public int getWidth(){
		return this.width;
	}	
}
