/*
 * Draws an ice hockey score box: a legend row with periods, an OT column when needed and T, then
 * the home and away rows. setPeriods stores the periods, adds their scores onto the given totals
 * and decides whether an OT column exists. onDraw and onMeasure both derive positions and width
 * from that column count, so a change shows fully only after a new measure pass.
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
import nl.jalrezo.data.db.nhl.NhlMatchPeriod;
import nl.jalrezo.util.Utils;

public class NhlScoreView extends View {

	private Paint mTextPaint;
	private Paint mLegendPaint;

	/**
	 * Set together with mSetCount by setPeriods; drawing reads only mSetCount.
	 */
	private boolean mOvertime = false;
	private int mSetCount = 4;
	private int mSetWidth;
	private int mTextSize;

	private List<NhlMatchPeriod> mPeriods;
	private int mTotalHome;
	private int mTotalAway;

	public NhlScoreView(Context context) {
		this(context, null);
	}

	public NhlScoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NhlScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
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
	 * Period scores are added to the passed totals: totals 1 and 0 with periods 1-0, 0-2 and 2-1
	 * give 4 and 3.
	 */
	public void setPeriods(List<NhlMatchPeriod> periods, int totalHome, int totalAway) {
		mPeriods = periods;
		mTotalHome = totalHome;
		mTotalAway = totalAway;
		if (periods != null) {
			for (NhlMatchPeriod quarter : periods) {
				if (quarter.scoreHome != null) {
					mTotalHome += quarter.scoreHome;
				}
				if (quarter.scoreAway != null) {
					mTotalAway += quarter.scoreAway;
				}
			}
			// More than three periods means 5 columns (1, 2, 3, OT, T), otherwise 4; a null list
			// keeps the previous count.
			mOvertime = periods.size() > 3;
			mSetCount = (mOvertime ? 5 : 4);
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

		for (int i = 0; i < mSetCount; i++) {
			if (i < (mSetCount - 1)) {
				// Index 3 is labelled OT only when five columns exist; T sits at mSetCount widths,
				// so 4 or 5.
				canvas.drawText(i == 3 ? "OT" : String.valueOf(i + 1),
						(i + 0.5F) * mSetWidth, yLegenda, mLegendPaint);
			} else {
				canvas.drawText("T", (i - 1 + 2) * mSetWidth, yLegenda,
						mLegendPaint);
			}
		}

		if (mPeriods != null) {
			// Only the first mSetCount - 1 periods get cells, yet every period counts in the
			// totals.
			for (int i = 0; i < Math.min((mSetCount - 1), mPeriods.size()); i++) {
				if (mPeriods.get(i).scoreHome != null) {
					canvas.drawText("" + mPeriods.get(i).scoreHome, mSetWidth
							* i + mSetWidth / 2, yTop, mTextPaint);
				}
				if (mPeriods.get(i).scoreAway != null) {
					canvas.drawText("" + mPeriods.get(i).scoreAway, mSetWidth
							* i + mSetWidth / 2, yBottom, mTextPaint);
				}
			}
			// Totals are drawn only when the period list is not null.
			canvas.drawText(String.valueOf(mTotalHome), mSetWidth * mSetCount,
					yTop, mTextPaint);
			canvas.drawText(String.valueOf(mTotalAway), mSetWidth * mSetCount,
					yBottom, mTextPaint);
		}
		// Top of the legend text; the line at mSetCount - 0.75 widths (3.25 or 4.25) separates the
		// T column.
		int offset = yLegenda - mTextSize;
		// Vertical separator line before the totals
		canvas.drawLine(mSetWidth * (mSetCount - 0.75F), offset, mSetWidth
				* (mSetCount - 0.75F), getMeasuredHeight() - offset, mLegendPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Width is mSetCount + 0.5 columns: 4.5 without overtime, 5.5 with it.
		setMeasuredDimension((int) (mSetWidth * (mSetCount + 0.5F)), height);

	}

}
