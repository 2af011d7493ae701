/*
 * Gathers what is needed to cast one video or live stream to a Cast receiver. One of its
 * constructors copies the data from a soccer, NFL or NHL match, a tennis competition, an EPG
 * channel, a stream, an article or a video model. Callers then ask getMediaInfo for the Cast
 * MediaInfo, which is built once from the title, images and default video id, and then cached. The
 * class is Parcelable so it can travel between Android components, which is why writeToParcel and
 * the Parcel constructor must handle the same fields in the same order.
 */
package nl.jalrezo.data.model.cast;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.ccastvideo.CcastVideo;
import nl.jalrezo.data.db.model.epgchannel.EpgChannel;
import nl.jalrezo.data.db.model.nflmatch.NflMatch;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatch;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.stream.Stream;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition;
import nl.jalrezo.data.db.model.video.Video;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.MediaHelper;

public class VideoIntent implements Parcelable {
    private static final String TAG = "VideoRouter";
    /**
     * Cached result of getMediaInfo. It is not written to the Parcel, so a copy read back from a
     * Parcel builds it again on first use.
     */
    private MediaInfo mMediaInfo;

    public String mTitle;
    public String mScreenCapture;
    public boolean mLive;

    /**
     * Two pairs of a video id and its configuration string: mDivaVideoId with mDivaDefault, and
     * mDivaEnhancedVideoId with mDivaEnhanced. The enhanced pair is used only when both of its
     * values are non-empty.
     */
    private String mDivaVideoId;
    private String mDivaEnhancedVideoId;
    private String mDivaDefault;
    private String mDivaEnhanced;
    private String[] mRights;

    public String mStreamLogo;
    /**
     * Zero means no match. Only the match and tennis constructors set it, and getMediaInfo adds it
     * to the metadata only when it is non-zero.
     */
    public long mMatchId;
    public String mTeamHomeLogo;
    public String mTeamAwayLogo;

    /**
     * Fills the live fields through the Stream constructor, then fills gaps from the channel. The
     * stream's screen capture wins over the channel's, and since the Stream constructor never sets
     * a logo, the channel logo is always taken.
     */
    public VideoIntent(EpgChannel event) {
        this(event.stream, event.streamName);

        if (this.mScreenCapture == null) {
            this.mScreenCapture = event.streamCapture;
        }

        if (this.mStreamLogo == null) {
            this.mStreamLogo = event.streamLogo;
        }
    }

    /**
     * Copies a live soccer match. With teams A (home) and B (away) the title reads "A -B", and
     * both team logos are kept as cast images.
     */
    public VideoIntent(@NonNull SoccerMatch match) {
        this.mTitle = String.format("%s -%s", match.teamHomeName, match.teamAwayName);
        this.mLive = true;
        this.mMatchId = match.id;
        this.mScreenCapture = match.streamCapture;

        this.mTeamHomeLogo = match.teamHomeLogo;
        this.mTeamAwayLogo = match.teamAwayLogo;

        this.mDivaVideoId = match.divaVideoId;
        this.mDivaEnhancedVideoId = match.divaVideoIdEnhanced;

        this.mDivaDefault = match.divaDefault;
        this.mDivaEnhanced = match.diveEnhanced;

        this.mRights = match.streamRights;
    }

    /**
     * Same mapping as the soccer constructor, here for an NFL match.
     */
    public VideoIntent(@NonNull NflMatch match) {
        this.mTitle = String.format("%s -%s", match.teamHomeName, match.teamAwayName);
        this.mLive = true;
        this.mMatchId = match.id;
        this.mScreenCapture = match.streamCapture;

        this.mTeamHomeLogo = match.teamHomeLogo;
        this.mTeamAwayLogo = match.teamAwayLogo;

        this.mDivaVideoId = match.divaVideoId;
        this.mDivaDefault = match.divaDefault;

        this.mDivaEnhancedVideoId = match.divaVideoIdEnhanced;
        this.mDivaEnhanced = match.divaEnhanced;

        this.mRights = match.streamRights;
    }

    /**
     * Same mapping as the soccer constructor, here for an NHL match.
     */
    public VideoIntent(@NonNull NhlMatch match) {
        this.mTitle = String.format("%s -%s", match.teamHomeName, match.teamAwayName);
        this.mLive = true;
        this.mMatchId = match.id;
        this.mScreenCapture = match.streamCapture;

        this.mTeamHomeLogo = match.teamHomeLogo;
        this.mTeamAwayLogo = match.teamAwayLogo;

        this.mDivaVideoId = match.divaVideoId;
        this.mDivaEnhancedVideoId = match.divaVideoIdEnhanced;

        this.mDivaDefault = match.divaDefault;
        this.mDivaEnhanced = match.divaEnhanced;

        this.mRights = match.streamRights;
    }

    /**
     * A competition has no team logos, so on cast only the screen capture image is added, and the
     * competition name becomes the title.
     */
    public VideoIntent(@NonNull TennisCompetition tennisCompetition) {
        this.mTitle = tennisCompetition.name;
        this.mLive = true;
        this.mMatchId = tennisCompetition.id;
        this.mScreenCapture = tennisCompetition.streamCapture;

        this.mDivaVideoId = tennisCompetition.divaVideoId;
        this.mDivaDefault = tennisCompetition.divaDefault;

        this.mDivaEnhanced = tennisCompetition.divaEnhanced;
        this.mDivaEnhancedVideoId = tennisCompetition.divaVideoIdEnhanced;

        this.mRights = tennisCompetition.streamRights;
    }

    /**
     * Marks the intent live and takes the screen capture from the stream. The title is supplied by
     * the caller, and no logo or match id is set.
     */
    public VideoIntent(Stream stream, String title) {
        this.mTitle = title;
        this.mLive = true;

        this.mScreenCapture = stream.screencapture;

        this.mDivaVideoId = stream.divaVideoId;
        this.mDivaDefault = stream.divaDefault;
        this.mDivaEnhanced = stream.divaEnhanced;
        this.mDivaEnhancedVideoId = stream.divaVideoIdEnhanced;

        this.mRights = stream.streamRights;
    }

    /**
     * Uses the article image as the screen capture. An article whose video is null makes the
     * delegated constructor throw.
     */
    public VideoIntent(Article article) {
        this(article.video, article.title, article.image);
    }

    public VideoIntent(Video video, String title) {
        this(video, title, null);
    }

    /**
     * Builds buffered, not live, content. A null video throws a RuntimeException at once, before
     * any field of it is read.
     */
    public VideoIntent(Video video, String title, @Nullable String screenCapture) {
        if (video == null)
            throw new RuntimeException("Can't cast a non-video article (for now)");

        this.mTitle = title;
        this.mLive = false;
        this.mScreenCapture = screenCapture;

        this.mDivaVideoId = video.divaVideoId;
        this.mDivaDefault = video.divaDefault;
        this.mDivaEnhanced = video.divaEnhanced;
        this.mDivaEnhancedVideoId = video.divaVideoIdEnhanced;

        this.mRights = video.rights;
    }

    /**
     * No screen capture is set here, and the rights come from the caller rather than from the
     * video model.
     */
    public VideoIntent(String title, CcastVideo video, String[] rights) {
        this.mTitle = title;
        this.mLive = false;

        this.mScreenCapture = null;

        this.mDivaVideoId = video.divaVideoId;
        this.mDivaDefault = video.divaDefault;
        this.mDivaEnhanced = video.divaEnhanced;
        this.mDivaEnhancedVideoId = video.divaVideoIdEnhanced;

        this.mRights = rights;
    }

    public String[] getRights() {
        return mRights;
    }

    /**
     * After the first call this returns the cached instance, so later changes through setTitle,
     * setLive or setScreenCapture do not reach the cast metadata.
     */
    public MediaInfo getMediaInfo(Context applicationContext) {
        if (mMediaInfo != null)
            return mMediaInfo;

        // A null or empty title becomes "<Unknown>" in the metadata, while the log line below
        // still prints the raw value.
        String title = "<Unknown>";
        if (mTitle != null && mTitle.length() > 0)
            title = mTitle;

        Log.e(TAG, (mLive ? "Stream: " : "Video: ") + mTitle);

        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, "");
        movieMetadata.putString(MediaMetadata.KEY_TITLE, title);

        // The cast to int keeps only the low 32 bits, so an id above Integer.MAX_VALUE arrives on
        // the receiver as a different number.
        if (mMatchId != 0)
            movieMetadata.putInt("arg_matchId", (int) mMatchId);

        // Only when an account is logged in is the value of AccountHelper.getPassword() sent under
        // the arg_userToken key.
        if (AccountHelper.isLoggedIn())
            movieMetadata.putString("arg_userToken", AccountHelper.getPassword());

        // Images are added in a fixed order (screen capture, channel logo, home logo, away logo),
        // skipping nulls. A soccer match therefore yields capture, home, away.
        if (mScreenCapture != null)
            movieMetadata.addImage(new WebImage(Uri.parse(MediaHelper.getCastScreenCapture(mScreenCapture))));

        if (mStreamLogo != null)
            movieMetadata.addImage(new WebImage(Uri.parse(MediaHelper.getCastChannelLogo(mStreamLogo))));

        if (mTeamHomeLogo != null)
            movieMetadata.addImage(new WebImage(Uri.parse(MediaHelper.getCastTeamLogo(mTeamHomeLogo))));

        if (mTeamAwayLogo != null)
            movieMetadata.addImage(new WebImage(Uri.parse(MediaHelper.getCastTeamLogo(mTeamAwayLogo))));


        // The content id is always the default video id, even when getVideoId would pick the
        // enhanced one. Live intents get the live stream type, all others buffered.
        mMediaInfo = new MediaInfo.Builder(this.getDefaultVideoId())
                .setStreamType(mLive ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(getMediaType())
                .setMetadata(movieMetadata).build();

        return mMediaInfo;
    }

    public String getMediaType() {
        return "video/mp4";
    }

    public boolean isLive() {
        return mLive;
    }

    public void setLive(boolean isStream) {
        this.mLive = isStream;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getScreenCapture() {
        return mScreenCapture;
    }

    public void setScreenCapture(String screenCapture) {
        this.mScreenCapture = screenCapture;
    }

    /**
     * True only when both the enhanced configuration and the enhanced video id are non-null and
     * non-empty. Having one without the other falls back to the default pair.
     */
    public boolean isEnhancedFeaturesAvailable() {
        return mDivaEnhanced != null && !mDivaEnhanced.isEmpty() && this.mDivaEnhancedVideoId != null && !mDivaEnhancedVideoId.isEmpty();
    }

    public String getDefaultConfiguration() {
        return this.mDivaDefault;
    }

    public String getEnhancedConfiguration() {
        return this.mDivaEnhanced;
    }

    /**
     * getConfiguration and getVideoId use the same test, so together they always return a matching
     * pair, both enhanced or both default.
     */
    public String getConfiguration() {
        return isEnhancedFeaturesAvailable() ? getEnhancedConfiguration() : getDefaultConfiguration();
    }

    public String getVideoId() {
        return isEnhancedFeaturesAvailable() ? getEnhancedVideoId() : getDefaultVideoId();
    }

    public String getDefaultVideoId() {
        return mDivaVideoId;
    }

    public String getEnhancedVideoId() {
        return mDivaEnhancedVideoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTitle);
        dest.writeString(this.mScreenCapture);
        dest.writeByte(mLive ? (byte) 1 : (byte) 0);
        dest.writeString(this.mDivaVideoId);
        dest.writeString(this.mDivaEnhancedVideoId);
        dest.writeString(this.mDivaDefault);
        dest.writeString(this.mDivaEnhanced);
        dest.writeStringArray(this.mRights);
        dest.writeLong(this.mMatchId);
        dest.writeString(this.mStreamLogo);
        dest.writeString(this.mTeamHomeLogo);
        dest.writeString(this.mTeamAwayLogo);
    }

    /**
     * Leaves every field at its default, so mMatchId is 0 and getMediaInfo adds no match id.
     */
    public VideoIntent() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them, and any byte other than 0
     * counts as live.
     */
    public VideoIntent(Parcel in) {
        this.mTitle = in.readString();
        this.mScreenCapture = in.readString();
        this.mLive = in.readByte() != 0;
        this.mDivaVideoId = in.readString();
        this.mDivaEnhancedVideoId = in.readString();
        this.mDivaDefault = in.readString();
        this.mDivaEnhanced = in.readString();
        this.mRights = in.createStringArray();
        this.mMatchId = in.readLong();
        this.mStreamLogo = in.readString();
        this.mTeamHomeLogo = in.readString();
        this.mTeamAwayLogo = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel, for example from Intent
     * extras.
     */
    public static final Parcelable.Creator<VideoIntent> CREATOR = new Parcelable.Creator<VideoIntent>() {
        @Override
        public VideoIntent createFromParcel(Parcel source) {
            return new VideoIntent(source);
        }

        @Override
        public VideoIntent[] newArray(int size) {
            return new VideoIntent[size];
        }
    };
}
