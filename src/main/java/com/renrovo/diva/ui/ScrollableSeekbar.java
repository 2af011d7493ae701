package com.renrovo.diva.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.diva.common.INotifyPropertyChanged;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Subject;

import java.util.HashMap;
import java.util.Map;

/**
 * The timeline's seek bar with named thumbs: the main one is the bar's own thumb, the others are
 * drawn over the bar at the bar's progress. A centre-zoomed thumb is drawn one and a half times
 * its size. A drag runs the StartSeek and EndSeek commands and reports Progress for a two-way
 * binding. A tap also hands the Tap command the tap interval [start, tap, end] in the bar's
 * range: the tapped value and TapAreaWidth pixels around it.
 */
public class ScrollableSeekbar extends SeekBar implements INotifyPropertyChanged {
	private final Map<String, Drawable> extraThumbs = new HashMap<String, Drawable>();
	private final Map<String, Boolean> centerZoom = new HashMap<String, Boolean>();
	private String mainThumb = "";
	private Drawable plainThumb;
	private final Subject<String> propertyChanged = new Subject<String>();
	private ICommand startSeek = ICommand.empty, endSeek = ICommand.empty, tap = ICommand.empty;
	private int tapAreaWidth;
	private float downX;

	public ScrollableSeekbar(Context context) {
		this(context, null);
	}

	public ScrollableSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser) propertyChanged.onNext("Progress");
			}
			@Override public void onStartTrackingTouch(SeekBar bar) {
				if (startSeek.canExecute(null)) startSeek.execute(null);
			}
			@Override public void onStopTrackingTouch(SeekBar bar) {
				if (endSeek.canExecute(null)) endSeek.execute(null);
			}
		});
	}

	public void setStartSeek(ICommand command) {
		startSeek = command == null ? ICommand.empty : command;
	}

	public void setEndSeek(ICommand command) {
		endSeek = command == null ? ICommand.empty : command;
	}

	public void setTap(ICommand command) {
		tap = command == null ? ICommand.empty : command;
	}

	public void setTapAreaWidth(int width) {
		tapAreaWidth = width;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		int track = getWidth() - getPaddingLeft() - getPaddingRight();
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			downX = event.getX();
		else if (event.getAction() == MotionEvent.ACTION_UP && track > 0
				&& Math.abs(event.getX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			float value = (event.getX() - getPaddingLeft()) * getMax() / track, half = tapAreaWidth / 2f * getMax() / track;
			Float[] interval = {value - half, value, value + half};
			if (tap.canExecute(interval)) tap.execute(interval);
		}
		return handled;
	}

	@Override
	public IObservable<String> onPropertyChanged() {
		return propertyChanged;
	}

	@Override
	public void dispose() {
		propertyChanged.dispose();
	}

	public void setThumb(String name, int thumbResId, boolean main) {
		Drawable thumb = thumbResId == 0 ? null : getResources().getDrawable(thumbResId);
		if (main) {
			mainThumb = name;
			plainThumb = thumb;
			setThumb(thumb);
		} else if (thumb != null) {
			extraThumbs.put(name, thumb);
		}
	}

	public void setCenterZoom(String name, boolean zoom) {
		centerZoom.put(name, zoom);
		if (name.equals(mainThumb) && plainThumb != null) {
			// The bar sizes and centres its thumb by the intrinsic size, so the zoomed one reports it.
			final int w = zoomed(name, plainThumb.getIntrinsicWidth()), h = zoomed(name, plainThumb.getIntrinsicHeight());
			setThumb(!zoom ? plainThumb : new InsetDrawable(plainThumb, 0) {
				@Override public int getIntrinsicWidth() { return w; }
				@Override public int getIntrinsicHeight() { return h; }
			});
		}
	}

	private int zoomed(String name, int size) {
		return Boolean.TRUE.equals(centerZoom.get(name)) ? size * 3 / 2 : size;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x = getPaddingLeft() + (getMax() <= 0 ? 0 : (getWidth() - getPaddingLeft() - getPaddingRight()) * getProgress() / getMax());
		for (Map.Entry<String, Drawable> e : extraThumbs.entrySet()) {
			Drawable d = e.getValue();
			int w = zoomed(e.getKey(), d.getIntrinsicWidth()), h = zoomed(e.getKey(), d.getIntrinsicHeight());
			d.setBounds(x - w / 2, (getHeight() - h) / 2, x + w / 2, (getHeight() + h) / 2);
			d.draw(canvas);
		}
	}
}
