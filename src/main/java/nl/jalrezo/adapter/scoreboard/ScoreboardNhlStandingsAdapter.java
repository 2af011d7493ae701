/*
 * Shows hockey standings in a RecyclerView where each entry of one list is either a division
 * header row or a team row, with sticky competition headers on top. setItems replaces the list and
 * refreshes everything. getItemViewType reads the entry's isHeader flag, onCreateViewHolder picks
 * the matching layout, and onBindViewHolder fills it. Every lookup first maps the adapter position
 * through calculatePosition. getHeaderId groups rows by competitionId so the sticky header library
 * can place the competition name that onBindHeaderViewHolder writes.
 */
package nl.jalrezo.adapter.scoreboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPosition;
import nl.jalrezo.util.MediaHelper;

public class ScoreboardNhlStandingsAdapter extends ScoreboardStandingsBaseAdapter<ScoreboardNhlStandingsAdapter.StandingViewHolder> implements
    StickyRecyclerHeadersAdapter<ScoreboardMatchBaseAdapter.HeaderViewHolder>
{
  /*
   * Constants
   */
  public static final int VIEWTYPE_ITEM = 0;
  public static final int VIEWTYPE_HEADER = 1;

  /*
   * Members
   */
  private List<NhlStandingPosition> mItems = new ArrayList<>();

  public ScoreboardNhlStandingsAdapter(Context context, int columnCount)
  {
    super(context, columnCount);
  }

  @Override
  public StandingViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // Header and team rows share one holder type and differ only in layout, so the header layout
    // must still hold the name, gp and points views that binding requires.
    return new StandingViewHolder(LayoutInflater
        .from(getContext())
        .inflate(viewType == VIEWTYPE_ITEM ? R.layout.holder_scoreboard_nhl_standing
                : R.layout.holder_scoreboard_nhl_standing_header, parent, false));
  }

  @Override
  public void onBindViewHolder(StandingViewHolder viewHolder, int position)
  {
    NhlStandingPosition entry = mItems.get(calculatePosition(position));

    if (entry != null) {
      if (getItemViewType(position) == VIEWTYPE_HEADER) {
        ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams());

        // Header rows at positions below mColumnCount get no top margin; e.g. with 2 columns,
        // positions 0 and 1 get 0 while position 4 gets mDivisionTopMargin.
        params.topMargin = (position < mColumnCount) ? 0 : mDivisionTopMargin;

        viewHolder.name.setText(entry.teamName);
      } else {
        // Empty or missing icons show the placeholder crest, and layouts without standing_icon skip
        // loading.
        if (viewHolder.icon != null && entry.teamIcon != null && entry.teamIcon.length() > 0) {
          String iconUrl = MediaHelper.getGenericSquareUrl(getContext(), entry.teamIcon);

          Picasso
              .with(getContext())
              .load(iconUrl)
              .placeholder(R.drawable.icn_placeholder_crest_dark)
              .into(viewHolder.icon);
        } else if (viewHolder.icon != null) {
          // Cancelling first keeps an earlier load from landing in a recycled holder after the
          // placeholder is set.
          Picasso.with(getContext()).cancelRequest(viewHolder.icon);
          viewHolder.icon.setImageResource(R.drawable.icn_placeholder_crest_dark);
        }

        viewHolder.name.setText(entry.teamName);
        viewHolder.gp.setText(String.valueOf(entry.played));
        viewHolder.points.setText(String.valueOf(entry.points));
      }
    }
  }

  @Override
  public int getItemViewType(int position)
  {
    // A null entry falls back to the base view type instead of reading isHeader.
    return mItems.get(calculatePosition(position)) != null
        ? mItems.get(calculatePosition(position)).isHeader ? VIEWTYPE_HEADER : VIEWTYPE_ITEM : super.getItemViewType(position);
  }

  @Override
  public long getHeaderId(int position)
  {
    // Rows sharing a competitionId share one sticky header; a null entry gets -1.
    return mItems.get(calculatePosition(position)) != null
        ? mItems.get(calculatePosition(position)).competitionId
        : -1;
  }

  @Override
  public ScoreboardMatchBaseAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent)
  {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.holder_scoreboard_match_header, parent, false);
    return new ScoreboardMatchBaseAdapter.HeaderViewHolder(view);
  }

  @Override
  public void onBindHeaderViewHolder(ScoreboardMatchBaseAdapter.HeaderViewHolder holder, int position)
  {
    if (mItems.get(calculatePosition(position)) != null) {
      holder.label.setText(mItems.get(calculatePosition(position)).competitionName);
    } else {
      holder.label.setText("");
    }
  }

  @Override
  public int getItemCount()
  {
    // setItems accepts null, so the count treats a null list as empty.
    return mItems != null ? mItems.size() : 0;
  }

  /*
   * Interface
   */

  public void setItems(List<NhlStandingPosition> items)
  {
    // Keeps the caller's list itself, not a copy.
    mItems = items;

    notifyDataSetChanged();
  }

  public class StandingViewHolder extends RecyclerView.ViewHolder
  {
    /**
     * Optional: null when the inflated layout has no standing_icon, which onBindViewHolder checks
     * before loading.
     */
    @Nullable
    @Bind(R.id.standing_icon)
    ImageView icon;

    @Bind(R.id.standing_name)
    TextView name;

    @Bind(R.id.standing_gp)
    TextView gp;

    @Bind(R.id.standing_points)
    TextView points;

    public StandingViewHolder(View itemView)
    {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
