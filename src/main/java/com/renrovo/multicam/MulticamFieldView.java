package com.renrovo.multicam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.renrovo.diva.binding.interfaces.ICommand;

/**
 * The cameras layer of the multicam field: a tap runs the bound Tap command with the tap's
 * position as {x, y} from 0 to 1, as MulticamViewModel.doTap reads it.
 */
public class MulticamFieldView extends ImageView {
	private ICommand tap = ICommand.empty;

	public MulticamFieldView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTap(ICommand command) {
		tap = command == null ? ICommand.empty : command;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0)
			return true;
		float[] position = {event.getX() / getWidth(), event.getY() / getHeight()};
		if (tap.canExecute(position))
			tap.execute(position);
		return true;
	}
}
