/*
 * Draws a baseball line score in three text rows: inning numbers with R, H and E labels, then the
 * home row, then the away row. setMatch supplies innings and shortened team names, onMeasure picks
 * the column width, and onDraw places every column from the right edge in multiples of that width.
 * Drawing therefore relies on measuring having happened first, since the width starts at zero.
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
import nl.jalrezo.data.db.mlb.MlbMatchInning;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatch;
import nl.jalrezo.util.Utils;

public class MlbScoreView extends View {
	/**
	 * Innings beyond this count push the oldest ones out of view.
	 */
	int maxVisibleInnings = 9;
	private MlbMatch mMatch;
	private Paint mTextPaint;
	private Paint mTeamTextPaint;
	private Paint mLegendPaint;

	private int mLargerSetWidth;
	private int mSmallerSetWidth;
	private int mSetWidth;
	private int mTextSize;

	private boolean mHideTeams;

	private String mHomeName;
	private String mAwayName;

	private List<MlbMatchInning> mInnings;

	public MlbScoreView(Context context) {
		this(context, null);
	}

	public MlbScoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MlbScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * Theme is attribute index 0 and the hide-teams flag is index 1; team names are left-aligned
	 * so they start at x 0, while all other text is centred on its column.
	 */
	private void init(Context ctx, AttributeSet attrs) {
		TypedArray a = ctx.obtainStyledAttributes(attrs,
				R.styleable.TennisScoreView);
		int theme = a.getInt(0, 0);
		mHideTeams = a.getBoolean(1, false);
		a.recycle();
		mLargerSetWidth = Utils.dpToPx(getContext(), 25);
		mSmallerSetWidth = Utils.dpToPx(getContext(), 23);

		mTextSize = Utils.dpToPx(getContext(), 14);
		mTextPaint = new Paint();
		mTeamTextPaint = new Paint();
		mLegendPaint = new Paint();
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTypeface(Typeface.createFromAsset(ctx.getAssets(),
				"fonts/Sintony-regular.ttf"));
		mTeamTextPaint.setTextSize(mTextSize);
		mTeamTextPaint.setTextAlign(Paint.Align.LEFT);
		mTeamTextPaint.setAntiAlias(true);
		mTeamTextPaint.setTypeface(Typeface.createFromAsset(ctx.getAssets(),
				"fonts/Sintony-regular.ttf"));
		mLegendPaint.setTextSize(mTextSize);
		mLegendPaint.setTextAlign(Paint.Align.CENTER);
		mLegendPaint.setAntiAlias(true);
		mLegendPaint.setTypeface(Typeface.createFromAsset(ctx.getAssets(),
				"fonts/Sintony-regular.ttf"));
		mTeamTextPaint.setColor(Color.WHITE);
		mTextPaint.setColor(Color.WHITE);
		if (theme == 0) {
			mLegendPaint.setColor(ContextCompat.getColor(ctx,
					R.color.light_text_secondary));
		} else {
			mLegendPaint.setColor(ContextCompat.getColor(ctx,
					R.color.light_neutral));
		}
	}

	/**
	 * A null match clears only mMatch; innings and names keep their earlier values.
	 */
	public void setMatch(MlbMatch match) {
		mMatch = match;
		if (mMatch != null) {
			mInnings = match.innings;
			setTeams(match.teamHomeName, match.teamAwayName);
		}
	}

	/**
	 * Keeps at most the first three characters, upper-cased: "Yankees" gives "YAN", "NY" stays
	 * "NY", and a null name stays null and is not drawn.
	 */
	private void setTeams(String homeName, String awayName) {
		mHomeName = homeName != null ? homeName.substring(0,
				Math.min(3, homeName.length())).toUpperCase() : null;
		mAwayName = awayName != null ? awayName.substring(0,
				Math.min(3, awayName.length())).toUpperCase() : null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int totalHeight = getMeasuredHeight();
		int totalWidth = getMeasuredWidth();
		// Three equal rows, each baseline centring the text: height 90 and text size 28 give row
		// 30 and baselines 29, 59 and 89.
		int rowHeight = totalHeight / 3;

		int yLegenda = (rowHeight - mTextSize) / 2 + mTextSize;
		int yTop = ((rowHeight - mTextSize) / 2 + mTextSize) + rowHeight;
		int yBottom = yTop + rowHeight;

		// Only labels are drawn in these three columns; no total values are drawn.
		canvas.drawText("E", totalWidth - 0.5F * mSetWidth, yLegenda,
				mLegendPaint);
		canvas.drawText("H", totalWidth - 1.5F * mSetWidth, yLegenda,
				mLegendPaint);
		canvas.drawText("R", totalWidth - 2.5F * mSetWidth, yLegenda,
				mLegendPaint);

		if (mInnings != null) {
			int offset = 0;
			// Twelve innings give offset 3, so indexes 3 to 11 are shown.
			if (mInnings.size() > maxVisibleInnings) {
				offset = mInnings.size() - maxVisibleInnings;
			}
			for (int i = offset; i < offset + 9; i++) {
				// Slot i - offset sits 12 minus that many widths from the right edge: slot 0 at 12
				// widths, slot 8 at 4, just left of the separator at 3.25.
				int x = totalWidth - (12 - i + offset) * mSetWidth;
				// Placeholder numbers appear only with fewer than nine innings, since a positive
				// offset makes offset + 9 equal the list size; 5 innings leave 6 to 9 as bare
				// numbers.
				if (mInnings.size() <= i) {
					canvas.drawText(String.valueOf(i + 1), x, yLegenda,
							mLegendPaint);
				} else {
					canvas.drawText(String.valueOf(mInnings.get(i).number), x,
							yLegenda, mLegendPaint);
					if (mInnings.get(i).homeScore != null) {
						canvas.drawText(
								String.valueOf(mInnings.get(i).homeScore), x,
								yTop, mTextPaint);
					}
					if (mInnings.get(i).awayScore != null) {
						canvas.drawText(
								String.valueOf(mInnings.get(i).awayScore), x,
								yBottom, mTextPaint);
					}
				}
			}
		} else {
			for (int i = 0; i < 9; i++) {
				int x = totalWidth - (12 - i) * mSetWidth;
				canvas.drawText(String.valueOf(i + 1), x, yLegenda, mLegendPaint);
			}
		}

		if (!mHideTeams) {
			if (mHomeName != null) {
				canvas.drawText(mHomeName, 0, yTop, mTeamTextPaint);
			}
			if (mAwayName != null) {
				canvas.drawText(mAwayName, 0, yBottom, mTeamTextPaint);
			}
		}

		// Top of the legend text; the line ends the same distance above the bottom edge.
		int offset = yLegenda - mTextSize;
		// Vertical separator line before the totals
		canvas.drawLine(totalWidth - mSetWidth * 3.25F, offset, totalWidth
				- mSetWidth * 3.25F, getMeasuredHeight() - offset, mLegendPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (parentWidth < 1000) {
			mSetWidth = mSmallerSetWidth;
		} else {
			mSetWidth = mLargerSetWidth;
		}
		// Only with team names hidden is the width fixed at 12.5 columns, half a column left of
		// the first inning; otherwise the size from super.onMeasure stands.
		if (mHideTeams) {
			int height = MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension((int) (mSetWidth * 12.5F), height);
		}
	}

}
