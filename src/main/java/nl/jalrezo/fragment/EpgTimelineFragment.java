/*
 * Draws a seven-day TV guide grid: a row of half-hour labels across the top, a column of channel
 * logos down the left, and one bar of program blocks per channel, each block placed by a
 * pixels-per-hour scale. A loader fetches channels whose slots overlap the start–end window, and
 * onLoadFinished rebuilds the channel column and program rows before placing the current-time
 * indicator. Scrolling the grid drives the time and channel axes, syncs the day tabs, fades the
 * edge arrows and slides each program's label. While the fragment is resumed, a posted runnable
 * moves the indicator as the minutes pass, and the favourite checkboxes write their changes
 * through FavoriteManager.
 */
package nl.jalrezo.fragment;

import android.app.Service;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import nl.jalrezo.C;
import nl.jalrezo.R;
import nl.jalrezo.data.db.model.epgchannel.EpgChannel;
import nl.jalrezo.data.db.model.epgchannel.EpgChannelColumns;
import nl.jalrezo.data.db.model.epgchannel.EpgChannelLoader;
import nl.jalrezo.data.db.model.epgchannel.EpgChannelSelection;
import nl.jalrezo.data.db.model.epgslot.EpgSlot;
import nl.jalrezo.data.db.model.epgslot.EpgSlotSelection;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.util.FavoriteManager;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.Utils;
import nl.jalrezo.util.VideoRouter;
import nl.jalrezo.view.TTHorizontalScrollView;
import nl.jalrezo.view.TTScrollView;
import nl.jalrezo.view.TwoDScrollView;

public class EpgTimelineFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<EpgChannelLoader.Result>, TwoDScrollView.ScrollViewListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.scroll_time) TTHorizontalScrollView mScrollTime;
    @Bind(R.id.time) LinearLayout mTime;
    @Bind(R.id.scroll_channels) TTScrollView mScrollChannels;
    @Bind(R.id.channels) LinearLayout mChannels;
    @Bind(R.id.scroll_program) TwoDScrollView mScrollProgram;
    @Bind(R.id.program_frame) FrameLayout mProgramFrame;
    @Bind(R.id.program) LinearLayout mProgram;
    @Bind(R.id.indicator) View mTimeIndicator;
    @Bind(R.id.indicator_text) TextView mIndicatorText;
    @Bind(R.id.time_indicator_left) ImageButton mLeftTimeIndicator;
    @Bind(R.id.time_indicator_right) ImageButton mRightTimeIndicator;
    @Bind(R.id.tabs) RadioGroup mTabs;

    /**
     * Holds the indicator's x on the program axis, centred on the current time. onScrollChanged
     * reads it to decide whether the indicator is inside the viewport.
     */
    private int positionOfTimeIndicator = 0;
    /**
     * Pixel width of one hour on the time axis. It is derived in onLoadFinished and used for every
     * slot, for the indicator and for tab scrolling.
     */
    private int hourInPixels;
    private long startDate;
    private long endDate;
    /**
     * Holds the local day number (from localDay) of the first slot laid out; -1 means none has
     * been laid out yet. Every slot's horizontal offset is measured from 6:00 on this day.
     */
    private int dayOfYear = -1;
    private int channelSize;
    private AutoMoveIndicator autoMoveIndicator;
    /**
     * Day tab that a programmatic scroll is heading for; -1 means tabs follow the scroll freely.
     * It starts at 0.
     */
    private int mTargetTab;

    /**
     * The window bounds are put in the arguments bundle, so onCreate can read them back whenever
     * the fragment is created.
     */
    public static EpgTimelineFragment create(long startDate, long endDate) {
        EpgTimelineFragment f = new EpgTimelineFragment();
        Bundle b = new Bundle();
        b.putLong("startDate", startDate);
        b.putLong("endDate", endDate);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both bounds stay 0.
        if (getArguments() != null) {
            startDate = getArguments().getLong("startDate");
            endDate = getArguments().getLong("endDate");
        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateWithLayout(inflater, container, R.layout.fragment_epg_timeline);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Linking the axes lets the program grid move the time header horizontally and the channel
        // column vertically. The axes get the grid back so the link works in both directions.
        mScrollProgram.setXAxis(mScrollTime);
        mScrollProgram.setYAxis(mScrollChannels);
        mScrollProgram.setOnScrollListener(this);
        mScrollTime.setTwoDScrollView(mScrollProgram);
        mScrollChannels.setTwoDScrollView(mScrollProgram);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        int count = 348; // Half hour slots for seven days, starting at 6 in the morning
        // Starting at 12 skips the first six hours. For example, i = 13 gives hour 6 with ":30", i
        // = 48 gives hour 24, shown as "0:00", and the last value, i = 347, gives hour 173, shown
        // as "5:30". That makes 336 labels in all.
        for (int i = 12; i < count; i++) {
            addTimeView(layoutInflater, i / 2, (i % 2) == 1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        channelSize = getResources().getDimensionPixelSize(R.dimen.timeline_channel_size);
        // The loader id 101 has to match the check in onCreateLoader and the call in
        // onDestroyView.
        getLoaderManager().initLoader(101, null, this);

        mTabs.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);

        // "ccccc" is the narrow standalone day-of-week form, followed by a blank line and the day
        // of the month.
        SimpleDateFormat sdf = new SimpleDateFormat("ccccc\n\nd", Locale.getDefault());
        // startDate is held in seconds, so it is converted before being offset by whole days.
        long currentDate = toMillis(startDate);
        for (int i = 0; i < 7; ++i) {
            RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.view_timeline_tab, mTabs, false);
            radioButton.setText(sdf.format(new Date(currentDate + (i * DateUtils.DAY_IN_MILLIS))));
            int id = getTabIdForPosition(i);
            // getIdentifier returns 0 when no "timeline_tab_id_<i>" resource exists, and such a
            // tab is not added.
            if (id > 0) {
                radioButton.setId(id);
                radioButton.setOnClickListener(this);
                mTabs.addView(radioButton);
            }
        }
    }

    /**
     * Maps a tab position to the id declared as "timeline_tab_id_<position>". The same mapping is
     * used when tabs are created and when onScrollChanged checks one.
     */
    private int getTabIdForPosition(int position) {
        return getResources().getIdentifier("timeline_tab_id_" + position, "id", getActivity().getPackageName());
    }

    @Override public void onResume() {
        super.onResume();
        // The AutoMoveIndicator constructor already posts itself with a 100 ms delay, and this
        // line posts the same instance again right away.
        mTimeIndicator.post(autoMoveIndicator = new AutoMoveIndicator(mTimeIndicator));
        TrackerManager.sendView(getActivity(), "tv-guide/blockschedule");
    }

    @Override public void onPause() {
        super.onPause();
        if (autoMoveIndicator != null) {
            // removeCallbacks drops every pending post of this runnable, which ends its
            // self-reposting loop until the next onResume.
            mTimeIndicator.removeCallbacks(autoMoveIndicator);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the loader here makes the next onActivityCreated start a fresh load for the
        // recreated view.
        getLoaderManager().destroyLoader(101);
    }

    @Override
    public Loader<EpgChannelLoader.Result> onCreateLoader(int id, Bundle args) {
        EpgChannelLoader epgLoader = null;
        // Any id other than 101 returns null.
        if (id == 101) {
            EpgChannelSelection where = new EpgChannelSelection();
            // The slot condition keeps slots that overlap the window: a slot qualifies when it
            // stops after startDate and starts before endDate. Both sides of each comparison are
            // in seconds.
            EpgSlotSelection w = where.createSlotsSelection("onairtime");
            w.addGreaterThan("onairstop", startDate);
            w.and().addLessThan("onairtime", endDate);
            epgLoader = new EpgChannelLoader(getActivity(), EpgChannelColumns.CONTENT_URI, null, where, "id", 1);
        }
        return epgLoader;
    }

    @Override
    public void onLoadFinished(Loader<EpgChannelLoader.Result> loader, EpgChannelLoader.Result data) {
        // Both columns are rebuilt from scratch, so a reload never duplicates rows.
        mChannels.removeAllViews();
        mProgram.removeAllViews();
        // (6 + 18) * 7 = 168 hours, which is seven days of 24 hours. For example, a time row 16800
        // px wide gives 100 px per hour, and the integer division drops any remainder.
        hourInPixels = mTime.getWidth() / ((6 + 18) * 7);
        Set<Long> epgSlotFavorites = null;
        Map<Long, Long> epgFavs = FavoriteManager.getEpgFavs(getActivity());
        if (epgFavs != null) {
            // Favourites are matched by slot id, using the key set of the stored map.
            epgSlotFavorites = epgFavs.keySet();
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        for (EpgChannel epgChannel : data.getItems()) {
            addChannelView(epgChannel, layoutInflater, epgSlotFavorites);
        }
        // Passing true places the indicator and also scrolls the grid so the current time comes
        // into view.
        repositionIndicator(true);
    }

    @Override public void onLoaderReset(Loader<EpgChannelLoader.Result> loader) {
    }

    /**
     * Checks once a second and repositions the indicator, without scrolling, each time at least a
     * minute has passed since the last move.
     */
    private class AutoMoveIndicator implements Runnable {
        private View v;

        /**
         * The first reposition happens about a minute after construction, because onLoadFinished
         * has already placed the indicator.
         */
        private long time = System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS;

        public AutoMoveIndicator(View view) {
            this.v = view;
            v.postDelayed(this, 100);
        }

        @Override public void run() {
            if (v != null) {
                if (System.currentTimeMillis() > time) {
                    repositionIndicator(false);
                    time = System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS;
                }
                v.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
            }
        }
    }

    private void addTimeView(LayoutInflater layoutInflater, int hour, boolean smallSlot) {
        View view = layoutInflater.inflate(R.layout.view_timeline_time, mTime, false);
        ((TextView) view.findViewById(R.id.time)).setText((hour % 24) + (smallSlot ? ":30" : ":00"));
        mTime.addView(view);
    }

    private void addChannelView(EpgChannel epgChannel, LayoutInflater layoutInflater, Set<Long> epgFavs) {
        // Channels without slots get no row. Skipping them in both columns keeps logo row j and
        // program bar j aligned.
        if (getView() != null && epgChannel.slots.size() != 0) {
            View view = layoutInflater.inflate(R.layout.view_timeline_channel, mChannels, false);
            View iconHolder = view.findViewById(R.id.icon_channel);
            Picasso.with(getActivity()).load(MediaHelper.getTimelineChannelLogoUrl(getActivity(), epgChannel.streamLogo)).placeholder(R.drawable.fox_menu).error(R.drawable.fox_menu).into((ImageView) iconHolder);
            mChannels.addView(view);

            ViewGroup programBar = createActsBar(layoutInflater);
            // One Calendar is reused for every slot in the row; addProgramView clears it before
            // each use.
            Calendar calendar = Calendar.getInstance();

            boolean checkFavs = epgFavs != null;

            for (EpgSlot epgSlot : epgChannel.slots) {
                // The back-reference is the tag that onClick uses to start playback of the slot's
                // channel.
                epgSlot.channel = epgChannel;
                if (checkFavs && epgFavs.contains(epgSlot.id)) {
                    epgSlot.isFavorite = true;
                }
                View programView = addProgramView(layoutInflater, calendar, programBar, epgSlot);
                programBar.addView(programView);
            }
            mProgram.addView(programBar);
        }
    }

    private ViewGroup createActsBar(LayoutInflater layoutInflater) {
        ViewGroup actsBar = (ViewGroup) layoutInflater.inflate(R.layout.view_timeline_programbar, mProgram, false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actsBar.getLayoutParams();
        // Each bar is as wide as the whole time header, so its blocks line up with the half-hour
        // labels above.
        layoutParams.width = mTime.getWidth();
        actsBar.setLayoutParams(layoutParams);
        return actsBar;
    }

    private View addProgramView(LayoutInflater layoutInflater, Calendar calendar, ViewGroup actsBar, EpgSlot epgSlot) {
        View view = layoutInflater.inflate(R.layout.view_timeline_program, actsBar, false);
        calendar.clear();
        // onairtime is in seconds.
        calendar.setTimeInMillis(toMillis(epgSlot.onairtime));
        if (dayOfYear == -1) {
            dayOfYear = localDay(calendar);
        }
        // Hours since 6:00 on the reference day. For example, a slot at 14:30 on that day gives 0
        // + 14 - 6 + 0.5 = 8.5, and a slot at 1:00 on the next day gives 24 + 1 - 6 = 19. Seconds
        // are ignored.
        float start = (24.0f * (localDay(calendar) - dayOfYear)) + calendar.get(Calendar.HOUR_OF_DAY) - 6 + calendar.get(Calendar.MINUTE) / 60f;
        calendar.clear();
        calendar.setTimeInMillis(toMillis(epgSlot.onairstop));
        float end = (24.0f * (localDay(calendar) - dayOfYear)) + calendar.get(Calendar.HOUR_OF_DAY) - 6 + calendar.get(Calendar.MINUTE) / 60f;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // At 100 px per hour, a slot from 8.5 to 9.0 gets a width of 50 - 5 = 45 and a left margin
        // of 852, which leaves small gaps between neighbouring blocks.
        int width = (int) ((end - start) * hourInPixels) - 5;
        int leftMargin = (int) (start * hourInPixels) + 2;
        // If the inflated view has no layout params, RelativeLayout params are created for it.
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = width;
        }
        layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(layoutParams);

        // Converted to seconds so it can be compared with onairtime and onairstop.
        long currentTime = System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS;
        View programBackground = view;
        // A slot that has ended gets a dark background with no click or favourite. The slot on air
        // now is tagged with its channel and made clickable. A future slot gets only the favourite
        // checkbox.
        if (epgSlot.onairtime < currentTime) {
            if (epgSlot.onairstop < currentTime) {
                programBackground.setBackgroundResource(R.color.dark_primary);
            } else {
                programBackground.setBackgroundResource(R.drawable.bg_timeline_now);
                programBackground.setTag(epgSlot.channel);
                programBackground.setOnClickListener(this);
                setFavourite(epgSlot, programBackground);
            }
        } else {
            setFavourite(epgSlot, programBackground);
        }

        View programBadgeLive = view.findViewById(R.id.program_badge_live);
        programBadgeLive.setVisibility(epgSlot.live ? View.VISIBLE : View.GONE);

        View programTitle = view.findViewById(R.id.program_title);
        if (epgSlot.episode != null && !epgSlot.episode.isEmpty()) {
            programTitle.setVisibility(View.VISIBLE);
            ((TextView) programTitle).setText(epgSlot.episode);
            TextView textTime = (TextView) view.findViewById(R.id.program_start_time);
            // Once a slot has ended its block shows the start–end range; otherwise it shows only
            // the start time.
            if (epgSlot.onairstop < currentTime) {
                textTime.setText(C.Format.TIME.format(toMillis(epgSlot.onairtime)) + " - " + C.Format.TIME.format(toMillis(epgSlot.onairstop)));
            } else {
                textTime.setText(C.Format.TIME.format(toMillis(epgSlot.onairtime)));
            }
        } else {
            programTitle.setVisibility(View.GONE);
        }
        // The returned view is the inflated block itself, with its width and margin already set.
        return programBackground;
    }

    private void setFavourite(EpgSlot epgSlot, View programBackground) {
        CheckBox programFavCheck = (CheckBox) programBackground.findViewById(R.id.program_favourite);
        programFavCheck.setVisibility(View.VISIBLE);
        // The state is set before the listener is attached, so restoring a favourite does not call
        // FavoriteManager.toggleEpg.
        programFavCheck.setChecked(epgSlot.isFavorite);
        programFavCheck.setTag(epgSlot);
        programFavCheck.setOnCheckedChangeListener(this);
    }

    /**
     * Places the indicator at the current local time. scrollTime also scrolls the grid to it and
     * resets the tab target to day 0.
     */
    private void repositionIndicator(boolean scrollTime) {
        if (getView() != null) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            mTimeIndicator.setVisibility(View.VISIBLE);
            mTimeIndicator.bringToFront();
            mIndicatorText.setText(C.Format.TIME.format(calendar.getTime()));

            // x of the current time on the axis, shifted left by half the indicator width to
            // centre it. Minutes scale with the hour width: at 100 px per hour, 14:30 with a 10
            // px indicator gives 800 + 50 - 5 = 845.
            positionOfTimeIndicator = (calendar.get(Calendar.HOUR_OF_DAY) - 6) * hourInPixels + calendar.get(Calendar.MINUTE) * hourInPixels / 60 - (mTimeIndicator.getWidth() / 2);
            // Adding back half the width undoes the centring shift. The indicator therefore sits
            // at the time's x, minus the grid's scroll, plus the channel column width.
            mTimeIndicator.setTranslationX(positionOfTimeIndicator - mScrollProgram.getScrollX() + channelSize + mTimeIndicator.getWidth() / 2);

            if (scrollTime) {
                // Setting the target to 0 holds tab syncing in onScrollChanged until the scroll
                // lands in day 0.
                mTargetTab = 0;
                int width = mScrollProgram.getWidth() / 2;
                // The time is centred when it lies beyond half the viewport width. For example,
                // with a half width of 500, x = 845 scrolls to 345, while x = 300 scrolls to 300.
                mScrollProgram.smoothScrollTo(positionOfTimeIndicator > width ? positionOfTimeIndicator - width : positionOfTimeIndicator, 0);
            }
        }
    }

    /**
     * Handles two kinds of click: a block on air now, tagged with its channel, and a day tab.
     */
    @Override
    public void onClick(View programBackground) {
        if(programBackground.getTag() instanceof EpgChannel) {
            EpgChannel epgChannel = (EpgChannel) programBackground.getTag();
            // Playback starts only when the channel has a stream.
            if (epgChannel.stream != null) {
                VideoRouter.startVideoIntent(getActivity(), new VideoIntent(epgChannel), VideoRouter.getDefaultStartListener(getActivity()));
            }
        }else{
            // indexOfChild returns -1 for views that are not tabs, and those views are ignored.
            int index = mTabs.indexOfChild(programBackground);
            if(index==0){
                repositionIndicator(true);
            }else if(index > 0){
                mTargetTab = index;
                // Scrolls to the start of the chosen day. For example, tab 2 at 100 px per hour
                // scrolls to 4800.
                mScrollProgram.smoothScrollTo(index * 24 * hourInPixels, 0);
            }
        }
    }

    @Override
    public void onScrollChanged(int scrollX, boolean toLeft) {
        // Day column under the left edge of the viewport. For example, scrollX 5000 at 100 px per
        // hour gives 5000 / 2400 = 2.
        int x = scrollX / (hourInPixels * 24);

        if (mTargetTab == -1) {
            int tabId = getTabIdForPosition(x);
            if (tabId > 0) {
                mTabs.check(tabId);
            }
        } else if (mTargetTab == x) {
            // The programmatic scroll has reached its target day, so tabs follow the scroll again
            // from here on.
            mTargetTab = -1;
        }

        Rect scrollBounds = new Rect();
        mScrollProgram.getHitRect(scrollBounds);

        mLeftTimeIndicator.setVisibility(positionOfTimeIndicator < scrollX ? View.VISIBLE : View.GONE);
        if (positionOfTimeIndicator < scrollX) {
            // The left arrow appears once the indicator scrolls off the left edge and fades in
            // over one channel width. For example, with channelSize 100, an indicator 40 px past
            // the edge gives alpha 0.4.
            mLeftTimeIndicator.setAlpha((scrollX - positionOfTimeIndicator) / (float) channelSize);
        }else {
            mLeftTimeIndicator.setAlpha(0);
        }

        mRightTimeIndicator.setVisibility(positionOfTimeIndicator > mScrollProgram.getWidth() + scrollX - channelSize ? View.VISIBLE : View.GONE);
        if (positionOfTimeIndicator > mScrollProgram.getWidth() + scrollX - channelSize) {
            // dif is the distance from the indicator to the viewport's right edge. For example,
            // with a width of 1000, scrollX 0, x 950 and channelSize 100, dif is 50, which sets
            // both the arrow's alpha and the indicator's alpha to 0.5.
            float dif = positionOfTimeIndicator - (scrollX + mScrollProgram.getWidth());
            dif *= -1;
            mRightTimeIndicator.setAlpha(1 - (dif / channelSize));
            mTimeIndicator.setAlpha((dif / channelSize));
        }else{
            mRightTimeIndicator.setAlpha(0);
        }
        int maxClipSize = channelSize / 2;
        int x2 = positionOfTimeIndicator - scrollX;
        // channelSize + x2 is the indicator's x on screen. Below half a channel width it fades out
        // linearly; for example, with channelSize 100, x2 = -70 gives 30 / 50 = 0.6.
        if (channelSize + x2 < maxClipSize) {
            mTimeIndicator.setAlpha((channelSize + x2) / (float)maxClipSize);
        } else if (x2 < mScrollProgram.getWidth() - channelSize && x2 > channelSize) {
            mTimeIndicator.setAlpha(1);
        }
        // This is the same placement as in repositionIndicator, recomputed for the new scroll
        // offset.
        mTimeIndicator.setTranslationX(channelSize + x2 + (mTimeIndicator.getWidth() / 2f));

        for (int j = 0; j < mProgram.getChildCount(); j++) {
            ViewGroup programBar = (ViewGroup) mProgram.getChildAt(j);
            for (int i = 0; i < programBar.getChildCount(); i++) {
                Rect frame = new Rect();
                View child = programBar.getChildAt(i);
                child.getDrawingRect(frame);

                View programScrollBlock = child.findViewById(R.id.program_scrollblock);
                Rect scrollBlockFrame = new Rect();
                programScrollBlock.getHitRect(scrollBlockFrame);

                // getLocalVisibleRect overwrites scrollBounds with the visible part of the block
                // in the block's own coordinates, so scrollBounds.left is how much of the block is
                // scrolled out on the left.
                if (child.getLocalVisibleRect(scrollBounds)) {
                    // While the label still has room to slide inside its block, it is pinned to
                    // the block's visible left edge.
                    if (child.getWidth() - programScrollBlock.getWidth() > programScrollBlock.getTranslationX()) {
                        programScrollBlock.setTranslationX(scrollBounds.left);
                    } else {
                        if (!toLeft) {
                            if (mScrollProgram.getWidth() > programScrollBlock.getWidth()) {
                                // When the visible part is narrower than the label, the label is
                                // clamped to the block's right end so it stays inside the block.
                                if (scrollBounds.width() < programScrollBlock.getWidth()) {
                                    programScrollBlock.setTranslationX(child.getWidth() - programScrollBlock.getWidth());
                                } else {
                                    programScrollBlock.setTranslationX(scrollBounds.left);
                                }
                            } else if (scrollBounds.left < programScrollBlock.getTranslationX()) {
                                programScrollBlock.setTranslationX(scrollBounds.left);
                            }
                        } else if (Utils.isKitkat()) {
                            // When scrolling left on KitKat, the translation is set from the
                            // label's current hit-rect left edge.
                            programScrollBlock.setTranslationX(scrollBlockFrame.left);
                        }
                    }
                } else {
                    // Blocks outside the viewport have their labels reset to the start of the
                    // block.
                    programScrollBlock.setTranslationX(0);
                }
            }
        }
    }

    private static long toMillis(long seconds) {
        return seconds * DateUtils.SECOND_IN_MILLIS;
    }

    /**
     * Counts whole days since the epoch in the calendar's local time zone, so two instants on the
     * same local date give the same number. For example, 90,000,000 ms with a +2 h offset gives
     * 97,200,000 / 86,400,000 = 1.
     */
    private static int localDay(Calendar calendar) {
        long millis = calendar.getTimeInMillis();
        return (int) ((millis + calendar.getTimeZone().getOffset(millis)) / DateUtils.DAY_IN_MILLIS);
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the favourite checkboxes carry an EpgSlot tag.
        if(buttonView.getTag() instanceof EpgSlot){
            EpgSlot epg = (EpgSlot) buttonView.getTag();
            // The slot's flag is updated before FavoriteManager.toggleEpg receives the slot.
            epg.isFavorite = isChecked;
            FavoriteManager.toggleEpg(getActivity(), epg);
        }
    }
}
