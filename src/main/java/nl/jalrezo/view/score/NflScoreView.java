/*
 * Draws an American football score box: a legend row with quarters 1 to 4 and T, then the home and
 * away score rows. setQuarters stores the quarters and sums their totals, onDraw places quarter
 * columns left to right at a fixed 25 dp width, and onMeasure sizes the view to 5.5 columns.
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
import nl.jalrezo.data.db.nfl.NflMatchQuarter;
import nl.jalrezo.util.Utils;

public class NflScoreView extends View {

	private Paint mTextPaint;
	private Paint mLegendPaint;

	/**
	 * Stays 5 in this class: four quarter columns plus the total.
	 */
	private int mSetCount = 5;
	private int mSetWidth;
	private int mTextSize;

	private List<NflMatchQuarter> mQuarters;
	private int mTotalHome;
	private int mTotalAway;

	public NflScoreView(Context context) {
		this(context, null);
	}

	public NflScoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NflScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context ctx, AttributeSet attrs) {
		TypedArray a = ctx.obtainStyledAttributes(attrs,
				R.styleable.TennisScoreView);
		int theme = a.getInt(0, 0);
		a.recycle();
		mSetWidth = Utils.dpToPx(getContext(), 25);
		mTextSize = Utils.dpToPx(getContext(), 14);
		mTextPaint = new Paint();
		mLegendPaint = new Paint();
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTypeface(Typeface.createFromAsset(ctx.getAssets(),
				"fonts/Sintony-regular.ttf"));
		mTextPaint.setColor(Color.WHITE);
		mLegendPaint.setTextSize(mTextSize);
		mLegendPaint.setTextAlign(Paint.Align.CENTER);
		mLegendPaint.setAntiAlias(true);
		mLegendPaint.setTypeface(Typeface.createFromAsset(ctx.getAssets(),
				"fonts/Sintony-regular.ttf"));
		if (theme == 0) {
			mLegendPaint.setColor(ContextCompat.getColor(ctx,
					R.color.light_text_secondary));
		} else {
			mLegendPaint.setColor(ContextCompat.getColor(ctx,
					R.color.light_neutral));
		}
	}

	/**
	 * Null scores add nothing, and a null list leaves both totals at 0. Totals count every
	 * quarter, including any past the fourth that has no column: 7, 3, 0, 10 and 3 give 23.
	 */
	public void setQuarters(List<NflMatchQuarter> quarters) {
		mQuarters = quarters;
		mTotalHome = 0;
		mTotalAway = 0;
		if (quarters != null) {
			for (NflMatchQuarter quarter : quarters) {
				if (quarter.scoreHome != null) {
					mTotalHome += quarter.scoreHome;
				}
				if (quarter.scoreAway != null) {
					mTotalAway += quarter.scoreAway;
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int totalHeight = getMeasuredHeight();
		int rowHeight = totalHeight / 3;

		int yLegenda = (rowHeight - mTextSize) / 2 + mTextSize;
		int yTop = ((rowHeight - mTextSize) / 2 + mTextSize) + rowHeight;
		int yBottom = yTop + rowHeight;

		// Quarters are centred at (i + 0.5) widths; T sits at 5 widths, the middle of the last
		// column from 4.5 to 5.5.
		for (int i = 0; i < 5; i++) {
			if (i < 4) {
				canvas.drawText(String.valueOf(i + 1), (i + 0.5F) * mSetWidth,
						yLegenda, mLegendPaint);
			} else {
				canvas.drawText("T", (i + 1.0F) * mSetWidth, yLegenda,
						mLegendPaint);
			}
		}

		// Without quarters, neither cells nor totals are drawn.
		if (mQuarters != null) {
			// At most four quarters get cells; a null score leaves its cell blank.
			for (int i = 0; i < Math.min(mSetCount - 1, mQuarters.size()); i++) {
				if (mQuarters.get(i).scoreHome != null) {
					canvas.drawText("" + mQuarters.get(i).scoreHome, mSetWidth
							* i + mSetWidth / 2, yTop, mTextPaint);
				}
				if (mQuarters.get(i).scoreAway != null) {
					canvas.drawText("" + mQuarters.get(i).scoreAway, mSetWidth
							* i + mSetWidth / 2, yBottom, mTextPaint);
				}
			}
			// Totals share the T label's x at 5 widths.
			canvas.drawText(String.valueOf(mTotalHome), mSetWidth * 5, yTop,
					mTextPaint);
			canvas.drawText(String.valueOf(mTotalAway), mSetWidth * 5, yBottom,
					mTextPaint);
		}

		// Top of the legend text; the line at 4.25 widths, between quarter 4 and T, ends equally
		// far above the bottom.
		int offset = yLegenda - mTextSize;
		// Vertical separator line before the totals
		canvas.drawLine(4.25F * mSetWidth, offset, 4.25F * mSetWidth,
				getMeasuredHeight() - offset, mLegendPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Width ignores the parent's spec: 25 dp at density 2 is 50 px, times 5.5 gives 275;
		// height is the spec size.
		setMeasuredDimension((int) (mSetWidth * (mSetCount + 0.5F)), height);

	}

}
