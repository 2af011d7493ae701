/*
 * Drives a side menu from a fixed template of rows, copied per adapter, into which soccer and
 * tennis competition rows are spliced after their anchor rows. Each row's type picks both the
 * layout in onCreateViewHolder and the branch in onBindViewHolder. The scoreboard row gets a
 * holder subclass with extra views. Menu info supplies the scoreboard contents, its image and the
 * live match count. Row clicks go through a weakly held listener that each holder captures at
 * creation.
 */
package nl.jalrezo.adapter;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.menuinfo.MenuInfo;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition;
import nl.jalrezo.listener.MenuItemOpenedListener;
import nl.jalrezo.ui.MenuScoreboard;
import nl.jalrezo.ui.SideMenuItem;
import nl.jalrezo.util.MediaHelper;

public class MenuItemsAdapter extends RecyclerView.Adapter<MenuItemsAdapter.MenuItemHolder> {
	/**
	 * Template rows in display order, shared by all instances; each adapter starts from its own
	 * copy, so splicing never alters this list. The competitions entry at index 3 and the tennis
	 * header at index 4 are the anchors the competition setters search for.
	 */
	private static final List<SideMenuItem> HEADERS = new ArrayList<>();
	/**
	 * Row type codes, stored in each item's type and returned by getItemViewType, so rows of equal
	 * type share recycled holders.
	 */
	public static final int VIEWTYPE_SEARCH = 0;
	public static final int VIEWTYPE_SCOREBOARD = 1;
	public static final int VIEWTYPE_HEADER = 2;
	public static final int VIEWTYPE_ITEM = 3;
	public static final int VIEWTYPE_DIVIDER = 4;
	public static final int VIEWTYPE_COMPETITION = 5;
	public static final int VIEWTYPE_LIVE_CENTER = 6;
	public static final int VIEWTYPE_PUSH = 7;
	/**
	 * Stays null until setMenuInfo; binding then skips the scoreboard image and hides the live
	 * badge.
	 */
	private MenuInfo mMenuInfo;

	static {
		HEADERS.add(new SideMenuItem(VIEWTYPE_SEARCH));
		HEADERS.add(new SideMenuItem(VIEWTYPE_SCOREBOARD, R.string.menu_scoreboard, 0));
		HEADERS.add(new SideMenuItem(VIEWTYPE_HEADER, R.string.menu_soccer, 0));
		HEADERS.add(new SideMenuItem(VIEWTYPE_ITEM, R.string.menu_competitions, R.drawable.icn_in_menu));
		HEADERS.add(new SideMenuItem(VIEWTYPE_HEADER, R.string.menu_tennis, 0));
		HEADERS.add(new SideMenuItem(VIEWTYPE_HEADER, R.string.menu_moresports, 0));
		HEADERS.add(new SideMenuItem(VIEWTYPE_DIVIDER));
		HEADERS.add(new SideMenuItem(VIEWTYPE_LIVE_CENTER, R.string.menu_livecenter, 0));
		HEADERS.add(new SideMenuItem(VIEWTYPE_HEADER, R.string.menu_epg, 0));
		HEADERS.add(new SideMenuItem(VIEWTYPE_HEADER, R.string.menu_missed_episodes, 0));
		HEADERS.add(new SideMenuItem(VIEWTYPE_DIVIDER));
		HEADERS.add(new SideMenuItem(VIEWTYPE_ITEM, R.string.menu_account, 0));
		HEADERS.add(new SideMenuItem(VIEWTYPE_DIVIDER));
		HEADERS.add(new SideMenuItem(VIEWTYPE_ITEM, R.string.menu_push, 0));
		HEADERS.add(new SideMenuItem(VIEWTYPE_ITEM, R.string.menu_pubfinder, 0));
		HEADERS.add(new SideMenuItem(VIEWTYPE_ITEM, R.string.menu_social, 0));
		HEADERS.add(new SideMenuItem(VIEWTYPE_ITEM, R.string.menu_subscriptions, 0));
		HEADERS.add(new SideMenuItem(VIEWTYPE_ITEM, R.string.menu_aboutapp, 0));
	}

	private Context mContext;
	private List<SideMenuItem> mItems;
	private WeakReference<MenuItemOpenedListener> mListener;
	private final LayoutInflater mInflater;

	public MenuItemsAdapter(Context context) {
		mContext = context;
		mItems = new ArrayList<>(HEADERS);
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Held weakly so the adapter does not keep the listener alive. Holders already created keep
	 * the reference object they were given, so only rows created after this call see the new
	 * listener.
	 */
	public void registerItemListener(MenuItemOpenedListener listener) {
		mListener = new WeakReference<>(listener);
	}

	/**
	 * Clears only when the given listener is the registered one, so a stale unregister cannot drop
	 * a newer registration.
	 */
	public void unregisterItemListener(MenuItemOpenedListener listener) {
		if (mListener != null && mListener.get() == listener) {
			mListener = null;
		}
	}

	public void setMenuInfo(MenuInfo menuInfo) {
		this.mMenuInfo = menuInfo;
		notifyDataSetChanged();
	}

	/**
	 * Old soccer competition rows are removed first, so repeated calls do not pile up duplicates;
	 * a null or empty list leaves none.
	 */
	public void setCompetitions(List<SoccerCompetition> competitions) {
		Iterator<SideMenuItem> iterator = mItems.iterator();
		while (iterator.hasNext()) {
			SideMenuItem item = iterator.next();
			if (item.competition != null) {
				iterator.remove();
			}
		}
		if (competitions == null || competitions.size() == 0) {
			notifyDataSetChanged();
			return;
		}
		List<SideMenuItem> competitionItems = new ArrayList<>();
		for (SoccerCompetition comp : competitions) {
			competitionItems.add(new SideMenuItem(comp));
		}
		// insert directly after the competitions entry
		int startPos = 0;
		// startPos ends one past the competitions entry: with the template, i reaches 3, startPos
		// becomes 4 and the new rows follow it. If the entry were absent, startPos would equal the
		// list size and the rows would be appended.
		for (int i = 0; i < mItems.size(); i++) {
			startPos++;
			if (mItems.get(i).textRes == R.string.menu_competitions) {
				break;
			}
		}
		mItems.addAll(startPos, competitionItems);
		notifyDataSetChanged();
	}

	public void setTennisCompetitions(List<TennisCompetition> competitions) {
		Iterator<SideMenuItem> iterator = mItems.iterator();
		while (iterator.hasNext()) {
			SideMenuItem item = iterator.next();
			if (item.tennisCompetition != null) {
				iterator.remove();
			}
		}
		if (competitions == null || competitions.size() == 0) {
			notifyDataSetChanged();
			return;
		}
		List<SideMenuItem> competitionItems = new ArrayList<>();
		for (TennisCompetition comp : competitions) {
			competitionItems.add(new SideMenuItem(comp));
		}
		// insert directly after the tennis header
		int startPos = 0;
		// The tennis header shifts down by the number of soccer rows spliced above it, e.g. with 3
		// soccer competitions it sits at index 7 and insertion starts at 8. Searching by text
		// resource keeps this right in either call order.
		for (int i = 0; i < mItems.size(); i++) {
			startPos++;
			if (mItems.get(i).textRes == R.string.menu_tennis) {
				break;
			}
		}
		mItems.addAll(startPos, competitionItems);
		notifyDataSetChanged();
	}

	@Override
	public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v;
		// Default layout, used for item, push and competition rows and any unlisted type.
		int res = R.layout.menu_item_normal;
		switch (viewType) {
			case VIEWTYPE_SEARCH:
				res = R.layout.menu_item_search;
				break;
			case VIEWTYPE_SCOREBOARD:
				// Returns early because scoreboard rows need the subclass holding the extra
				// scoreboard views.
				return new ScoreboardItemHolder(mInflater.inflate(R.layout.menu_item_scoreboard, parent, false), mListener);
			case VIEWTYPE_HEADER:
				res = R.layout.menu_item_header;
				break;
			case VIEWTYPE_DIVIDER:
				res = R.layout.menu_item_divider;
				break;
			case VIEWTYPE_PUSH:
			case VIEWTYPE_ITEM:
				break;
			case VIEWTYPE_COMPETITION:
				break;
			case VIEWTYPE_LIVE_CENTER:
				res = R.layout.menu_item_header_livecenter;
				break;
		}

		v = mInflater.inflate(res, parent, false);
		return new MenuItemHolder(v, mListener);
	}

	@Override
	public void onBindViewHolder(MenuItemHolder holder, int position) {
		SideMenuItem menuItem = mItems.get(position);
		holder.setItem(menuItem);
		if (holder instanceof ScoreboardItemHolder) {
			if (mMenuInfo != null) {
				Picasso.with(mContext)
						.load(MediaHelper.getMenuImageUrl(mContext, mMenuInfo.homeImage))
						.placeholder(R.drawable.placeholder_fox)
						.into(((ScoreboardItemHolder) holder).backgroundImage);
			}
			// Runs even while mMenuInfo is still null, unlike the image load above.
			MenuScoreboard.populateMenu(mMenuInfo, (ViewGroup) ((ScoreboardItemHolder) holder).scoreboardMatches);
			holder.container.setOnClickListener(holder);
		} else {
			int viewType = getItemViewType(position);
			switch (viewType) {
				case VIEWTYPE_SEARCH:
					break;
				case VIEWTYPE_SCOREBOARD:
					break;
				case VIEWTYPE_DIVIDER:
					break;
				case VIEWTYPE_HEADER:
					if (holder.title != null)
						holder.title.setText(menuItem.textRes);
					break;
				case VIEWTYPE_ITEM:
					if (holder.title != null)
						holder.title.setText(menuItem.textRes);
					// A positive drawable shows the icon, e.g. the competitions entry; rows with 0
					// hide the image so a recycled view keeps no stale icon.
					if (menuItem.drawableRes > 0) {
						if (holder.image != null) {
							holder.image.setVisibility(View.VISIBLE);
							holder.image.setImageResource(menuItem.drawableRes);
						}
					} else {
						if (holder.image != null)
							holder.image.setVisibility(View.GONE);
					}
					break;
				case VIEWTYPE_COMPETITION:
					// A competition row carries a soccer or a tennis competition; the soccer one
					// is checked first.
					if (menuItem.competition != null) {
						if (holder.title != null)
							holder.title.setText(menuItem.competition.name);
						if (menuItem.competition.icon != null && menuItem.competition.icon.length() > 0) {
							Picasso.with(mContext)
									.load(menuItem.competition.icon)
									.placeholder(R.drawable.icn_placeholder_crest_dark)
									.into(holder.image);
						}
					} else if (menuItem.tennisCompetition != null) {
						if (holder.title != null)
							holder.title.setText(menuItem.tennisCompetition.name);
						if (menuItem.tennisCompetition.icon != null && menuItem.tennisCompetition.icon.length() > 0) {
							Picasso.with(mContext)
									.load(menuItem.tennisCompetition.icon)
									.placeholder(R.drawable.icn_placeholder_crest_dark)
									.resizeDimen(R.dimen.menu_icon_width, R.dimen.menu_icon_width)
									.into(holder.image);
						}
					}
					break;
				case VIEWTYPE_LIVE_CENTER:
					if (holder.title != null)
						holder.title.setText(menuItem.textRes);
					// The count shows only when positive; otherwise the badge is hidden so a
					// recycled row does not keep an earlier count.
					if (mMenuInfo != null && mMenuInfo.liveMatchCount > 0 && holder.liveBadge != null) {
						holder.liveBadge.setText(String.valueOf(mMenuInfo.liveMatchCount));
						holder.liveBadge.setVisibility(View.VISIBLE);
					} else if (holder.liveBadge != null) {
						holder.liveBadge.setVisibility(View.GONE);
					}
					break;
				case VIEWTYPE_PUSH:
					break;
			}
			// Set on every bind, so clicks reach this holder with the item just assigned by
			// setItem.
			holder.container.setOnClickListener(holder);
		}
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		return mItems.get(position).type;
	}

	/**
	 * Holds one row's views and reports clicks; title, image and badge are optional because not
	 * every row layout has them.
	 */
	static class MenuItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private WeakReference<MenuItemOpenedListener> listener;
		private SideMenuItem item;

		@Nullable
		@Bind(R.id.menu_item_title)
		TextView title;

		@Nullable
		@Bind(R.id.menu_item_image)
		ImageView image;

		@Nullable
		@Bind(R.id.live_badge)
		TextView liveBadge;

		View container;

		MenuItemHolder(View itemView, WeakReference<MenuItemOpenedListener> listener) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.container = itemView;
			this.listener = listener;
		}

		void setItem(SideMenuItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// Ignored without a registered listener or once it has been collected. A click on the
			// home view calls goHome; any other click opens the bound item.
			if (listener != null && listener.get() != null) {
				if (v.getId() == R.id.menu_foxsports_home) {
					listener.get().goHome();
				} else {
					listener.get().onMenuItemOpened(item);
				}
			}
		}
	}

	static class ScoreboardItemHolder extends MenuItemHolder {

		@Bind(R.id.menu_scoreboard_matches)
		View scoreboardMatches;

		@Bind(R.id.menu_scoreboard_thumbnail)
		ImageView backgroundImage;

		@Bind(R.id.menu_foxsports_home)
		View foxsportsHome;

		ScoreboardItemHolder(View itemView, WeakReference<MenuItemOpenedListener> listener) {
			super(itemView, listener);
			// Sends home-view clicks to the shared onClick, which tells them apart from row clicks
			// by view id.
			foxsportsHome.setOnClickListener(this);
		}
	}
}
