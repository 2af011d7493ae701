/*
 * Draws tennis set scores as two rows, home over away, with one column per set and no legend.
 * setTennisSets stores the sets and the column count, which onMeasure turns into the view width
 * and onDraw uses to cap how many sets are drawn.
 */
package nl.jalrezo.view.score;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.tennisset.TennisSet;
import nl.jalrezo.util.Utils;

public class TennisScoreView extends View {
	
	private Paint mTextPaint;
	private int mSetWidth;
	private int mTextSize;
	private List<TennisSet> mSets;
	private int mSetCount = 3;

	public TennisScoreView(Context context) {
		this(context, null);
	}

	public TennisScoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TennisScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * Theme 0 draws text in white; any other value uses the rgb_212733 colour resource.
	 */
	private void init(Context ctx, AttributeSet attrs) {
		TypedArray a = ctx.obtainStyledAttributes(attrs,
				R.styleable.TennisScoreView);
		int theme = a.getInt(0, 0);
		a.recycle();
		mSetWidth = Utils.dpToPx(getContext(), 25);
		mTextSize = Utils.dpToPx(getContext(), 14);
		mTextPaint = new Paint();
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTypeface(Typeface.createFromAsset(ctx.getAssets(),
				"fonts/Sintony-regular.ttf"));
		if (theme == 0) {
			mTextPaint.setColor(Color.WHITE);
		} else {
			mTextPaint.setColor(ContextCompat.getColor(ctx, R.color.rgb_212733));
		}
	}

	/**
	 * "bo3" gives 3 columns; any other value, including null, gives 5.
	 */
	public void setTennisSets(String gameType, List<TennisSet> sets) {
		mSets = sets;
		if (gameType != null) {
			mSetCount = gameType.equals("bo3") ? 3 : 5;
		} else {
			mSetCount = 5;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int totalHeight = getMeasuredHeight();
		// Two equal rows with centred baselines: height 60 and text size 28 give row 30 and
		// baselines 29 and 59.
		int rowHeight = totalHeight / 2;

		int yTop = ((rowHeight - mTextSize) / 2 + mTextSize);
		int yBottom = yTop + rowHeight;

		if (mSets != null) {
			// Sets beyond the column count are not drawn; each set is centred at (i + 0.5) widths.
			for (int i = 0; i < Math.min(mSetCount, mSets.size()); i++) {
				canvas.drawText("" + mSets.get(i).scoreHome, mSetWidth
						* i + mSetWidth / 2, yTop, mTextPaint);
				canvas.drawText("" + mSets.get(i).scoreAway, mSetWidth
						* i + mSetWidth / 2, yBottom, mTextPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width is one 25 dp column per set, so 3 or 5 columns; height keeps what super.onMeasure
		// set.
		setMeasuredDimension(mSetWidth * mSetCount, getMeasuredHeight());

	}

}
