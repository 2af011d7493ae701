/*
 * Holds the description of one video asset as public fields, filled by the JSON and XML parsers in
 * this package. Nested types carry the repeated parts: audio tracks with a textual default id,
 * timed events, and video sources with their own DVR mode and discontinuities. String, time and
 * list fields all start non-null: empty strings, zero periods, the epoch (0 ms) and empty lists.
 * The one exception is AudioTracks.Default, which starts null. The equals and hashCode methods of
 * VideoData, Discontinuity, VideoSource and Event call methods on their fields directly, so they
 * rely on those fields never being set to null.
 */
package com.renrovo.diva.interactive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;

/**
 * Raccoglie l'insieme delle informazioni relative ad un segmento video.
 * 
 * È il contenitore delle informazioni sulla risorsa video fornita in input al player.
 */
public class VideoData implements Cloneable, Serializable {
	private static final long serialVersionUID = -7548978396952344459L;

	public static final String EmptyString = "";
	public static final int EmptyDefault = -1;

	/**
	 * Values for assetState; VideoDataXmlParser compares assetState with LIVE to decide whether a
	 * source's DVRType tag is honoured.
	 */
	public static final int SCHEDULED  = 1;
	public static final int LIVE       = 2;
	public static final int ONDEMAND   = 3;	

	/**
	 * Keeps the three discontinuity values as raw text, with no parsing. The hash is ((begin * 31)
	 * + end) * 31 + offset over the string hashes.
	 */
	public static class Discontinuity implements Serializable {
		private static final long serialVersionUID = 8732454084997978238L;

		public String begin = "";

		public String end = "";

		public String offset = "";

		public Discontinuity() {
			
		}

		@Override
		public boolean equals(Object o) {
			boolean result = true;
			if (this == o) return true;
			if (!(o instanceof Discontinuity)) return false;

			Discontinuity that = (Discontinuity) o;

			if (!this.begin.equals(that.begin)) return false;
			if (!this.end.equals(that.end)) return false;
			if (!this.offset.equals(that.offset)) return false;

			return result;
		}

		@Override
		public int hashCode() {
			int result = this.begin.hashCode();
			result = 31 * result + this.end.hashCode();
			result = 31 * result + this.offset.hashCode();
			return result;
		}
	}

	/**
	 * One playable source; dvrType holds one of the three DVRTYPE_ constants and defaults to FULL,
	 * which is also what the XML parser stores for any non-live asset.
	 */
	public static class VideoSource implements Serializable {
		private static final long serialVersionUID = -2254749249220073340L;

		public static final int DVRTYPE_FULL = 1;

		public static final int DVRTYPE_LIMITED = 2;

		public static final int DVRTYPE_NONE = 3;

		public String format = "";

		public String offset = "";

		public String uri = "";

		public int dvrType = DVRTYPE_FULL;

		public List<Discontinuity> discontinuities = new ArrayList<Discontinuity>();


		public VideoSource() {

		}

		/**
		 * Discontinuity lists are compared element by element, in order.
		 */
		@Override
		public boolean equals(Object o) {
			boolean result = true;
			if (this == o) return true;
			if (!(o instanceof VideoSource)) return false;

			VideoSource that = (VideoSource) o;

			if (!this.discontinuities.equals(that.discontinuities)) return false;
			if (!this.format.equals(that.format)) return false;
			if (!this.offset.equals(that.offset)) return false;
			if (!this.uri.equals(that.uri)) return false;
			if (this.dvrType != that.dvrType) return false;

			return result;

		}

		/**
		 * dvrType is left out of the hash, so sources that differ only in DVR mode share a hash
		 * code but are still unequal under equals.
		 */
		@Override
		public int hashCode() {
			int result = this.format.hashCode();
			result = 31 * result + this.offset.hashCode();
			result = 31 * result + this.uri.hashCode();
			result = 31 * result + this.discontinuities.hashCode();
			return result;
		}

		
		/**
		 * Shared default instance; it equals any freshly constructed VideoSource.
		 */
		public static final VideoSource Empty = new VideoSource();
	}

	/**
	 * Non-static inner class, so every instance is bound to an enclosing VideoData, which creates
	 * it in a field initializer.
	 */
	public class VideoSources implements Serializable {
		private static final long serialVersionUID = 4279583439051166796L;

		public List<VideoSource> videosources = new ArrayList<VideoSource>();

		public VideoSources() {}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			VideoSources that = (VideoSources) o;

			// A null list equals only another null list; otherwise List.equals compares the
			// elements in order.
			if (videosources != null ? !videosources.equals(that.videosources) : that.videosources != null) return false;

			return true;
		}

		@Override
		public int hashCode() {
			// A null list hashes to 31 and an empty list to 31 + 1 = 32, since an empty List
			// hashes to 1.
			int result = videosources != null ? videosources.hashCode() : 0;
			return 31 + result;
		}
	}

	/**
	 * Both instants default to the epoch (0 ms) until a parser sets them.
	 */
	public static class Event implements Serializable {
		private static final long serialVersionUID = -5003973704161695520L;

		public String id = "";

		public DateTime start = new DateTime(0);
		public DateTime end = new DateTime(0);

		public Event() {}

		@Override
		public boolean equals(Object o) {
			boolean result = true;
			if (this == o) return true;
			if (!(o instanceof Event)) return false;

			Event that = (Event) o;

			// Joda's DateTime.equals also compares chronology, so the same instant held in two
			// different time zones makes two events unequal.
			if (!this.id.equals(that.id)) return false;
			if (!this.end.equals(((Event) o).end)) return false;
			if (!this.start.equals(((Event) o).start)) return false;

			return result;
		}

		@Override
		public int hashCode() {
			int result = this.id.hashCode();
			result = 31 * result + this.start.hashCode();
			result = 31 * result + this.end.hashCode();
			return result;
		}

		
		public static final Event Empty = new Event();
	}

	/**
	 * Same pattern as VideoSources: an inner class that owns the event list, with null-tolerant
	 * equality and a hash of 31 plus the list hash.
	 */
	public class Events implements Serializable {
		private static final long serialVersionUID = -5367932944040622098L;

		public List<Event> events = new ArrayList<Event>();

		public Events() {
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			Events events1 = (Events) o;

			if (events != null ? !events.equals(events1.events) : events1.events != null) return false;

			return true;
		}

		@Override
		public int hashCode() {
			int result = events != null ? events.hashCode() : 0;
			return 31 + result;
		}
	}

	/**
	 * enabled defaults to true; the XML parser overwrites it from the enabled attribute.
	 */
	public static final class AudioTrack implements Serializable {
		private static final long serialVersionUID = -468023600832240595L;

		public String id = VideoData.EmptyString;

		public String lang = VideoData.EmptyString;
		public boolean enabled = true;
		public String label = VideoData.EmptyString;

		/**
		 * Returns the id as an int, or -1 when id is null, blank or not a decimal integer; for
		 * example " 12 " gives 12 and "en" gives -1.
		 */
		public int getAudioId() {
			return tryParseInteger(id);
		}

		/**
		 * Unlike the helper in AudioTracks, this one swallows bad input and returns -1 instead of
		 * throwing.
		 */
		private int tryParseInteger(final String s) {
			try {
				if(s != null) {
					final String value = s.trim();
					if(value != null && !value.equals(VideoData.EmptyString))
						return Integer.parseInt(value.trim());
				}
			}
			catch (NumberFormatException e) { }
			return -1;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// 1231 and 1237 are the hash codes Boolean uses for true and false.
			result = prime * result + ((this.enabled) ? 1231 : 1237);
			result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
			result = prime * result + ((this.label == null) ? 0 : this.label.hashCode());
			result = prime * result + ((this.lang == null) ? 0 : this.lang.hashCode());
			return result;
		}

		@Override
		public boolean equals(final Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			final AudioTrack other = (AudioTrack) obj;
			if (this.enabled != other.enabled)
				return false;
			if (this.id == null) {
				if (other.id != null)
					return false;
			}
			else if (!this.id.equals(other.id))
				return false;
			if (this.label == null) {
				if (other.label != null)
					return false;
			}
			else if (!this.label.equals(other.label))
				return false;
			if (this.lang == null) {
				if (other.lang != null)
					return false;
			}
			else if (!this.lang.equals(other.lang))
				return false;
			return true;
		}

		
		public static final AudioTrack Empty = new AudioTrack();
	}

	/**
	 * Holds the track list plus the default track's id as text; its lookups parse that text with a
	 * helper that throws on bad input instead of returning -1.
	 */
	public class AudioTracks implements Serializable {
		private static final long serialVersionUID = 9151220308436033415L;

		public AudioTracks() {
			Default = null;
			audioTrack = new ArrayList<AudioTrack>();
		}

		public String Default;

		/**
		 * An empty or non-numeric Default raises NumberFormatException.
		 */
		public int getDefaultId() throws NumberFormatException {
			try {
				return tryParseInteger(Default);
			}
			catch (NumberFormatException e) {
				throw e;
			}
		}
		/**
		 * Any NumberFormatException and any negative number both map to -1: "4" gives 4, while
		 * "-3" and "abc" both give -1.
		 */
		public int getDefaultIdNumeric() {
			int result = -1;
			try {
				result = tryParseInteger(Default);
				result = (result < 0) ? -1 : result;
			}
			catch (NumberFormatException e) {
				result = -1;
				result = (result < 0) ? -1 : result;
			}
			return result;
		}

		/**
		 * getDefaultId runs before the empty-list check, so a blank or non-numeric Default throws
		 * even when there are no tracks. With a usable id, the first track whose id parses to the
		 * same number is returned, otherwise AudioTrack.Empty. Ids compare as numbers, so Default
		 * "02" matches a track with id "2", and a track whose id does not parse throws, ending the
		 * search.
		 */
		public AudioTrack getDefaultAudioTrack() {
			AudioTrack result = AudioTrack.Empty;
			
			int id = getDefaultId();
			if (audioTrack == null || audioTrack.size() < 1)
				return result;

			for (AudioTrack item : audioTrack) {
				if (id == tryParseInteger(item.id))
					return item;
			}
			return result;

		}

		public List<AudioTrack> audioTrack;

		/**
		 * Trims, then parses. Empty text and any exception from parsing are rethrown as
		 * NumberFormatException carrying the trimmed text. The first trim is outside the try, so a
		 * null argument raises NullPointerException, which getDefaultId and getDefaultIdNumeric do
		 * not catch.
		 */
		private int tryParseInteger(final String s) throws NumberFormatException {
			final String value = s.trim();
			if (value.equals(VideoData.EmptyString))
				throw new NumberFormatException(value);

			try {
				return Integer.parseInt(s.trim());
			}
			catch (NumberFormatException e) {
				throw new NumberFormatException(value);
			}
			catch (RuntimeException e) {
				throw new NumberFormatException(value);
			}
		}
		@Override
		public boolean equals(final Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			final AudioTracks other = (AudioTracks) obj;
			if (this.Default == null) {
				if (other.Default != null)
					return false;
			}
			else if (!this.Default.equals(other.Default))
				return false;
			if (this.audioTrack == null) {
				if (other.audioTrack != null)
					return false;
			}
			else if (!this.audioTrack.equals(other.audioTrack))
				return false;
			return true;
		}
		@Override
		public int hashCode() {
			final int prime = 31;
			// The seed here is 0, so a fresh instance (null Default, empty list) hashes to 31 *
			// (31 * 0 + 0) + 1 = 1.
			int result = 0;
			result = prime * result + ((this.Default == null) ? 0 : this.Default.hashCode());
			result = prime * result + ((this.audioTrack == null) ? 0 : this.audioTrack.hashCode());
			return result;
		}

	}

	public String videoid = "";
	
	public int assetState = 0; //2 = Live - 3 = Vod - 1 not ready

	public String title = "";

	public String description = EmptyString;

	public String AssetID = EmptyString;

	public String videosource = EmptyString;

	public String originaVideoSource = EmptyString;

	/**
	 * Top-level DVR mode, separate from each VideoSource.dvrType; neither parser in this package
	 * sets it.
	 */
	public int dvrType = VideoSource.DVRTYPE_FULL;

	public String thumbnailurl = EmptyString;

	public String preroll = EmptyString;

	public String postroll = EmptyString;

	public String publicationDate = EmptyString;

	public String lang = EmptyString;

	public String videoFormat = EmptyString; 

	public String SEO= EmptyString;

	public String category1 = EmptyString;

	public String category2 = EmptyString;

	public String category3 = EmptyString;

	public String category4 = EmptyString;

	public String category5 = EmptyString;

	public String category6 = EmptyString;

	public String area = EmptyString;

	public String section = EmptyString;

	public String eventID = EmptyString;

	public String tournament = EmptyString;

	public DateTime timeCodeIn = new DateTime(0);

	public String kind = EmptyString;

	public Period trimIn = Period.ZERO;
	public Period trimOut = Period.ZERO;
	public Period duration = Period.ZERO;

	/**
	 * These three inner-class objects are created for every VideoData, so each new instance starts
	 * with its own lists.
	 */
	public VideoData.AudioTracks audioTracks = new AudioTracks();

	public Events events = new Events();

	public VideoData.VideoSources videosources = new VideoSources();

	public VideoData() {}

	/**
	 * Compares every field except videosource, dvrType and duration. hashCode uses the same set,
	 * so a field added to one must be added to the other.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (this == o) return true;

		if (o == null || getClass() != o.getClass()) return false;
		VideoData videoData = (VideoData) o;
		if (assetState != videoData.assetState) return false;
		if (!AssetID.equals(videoData.AssetID)) return false;
		if (!area.equals(videoData.area)) return false;
		if (!lang.equals(videoData.lang)) return false;
		if (!videoFormat.equals(videoData.videoFormat)) return false;
		if (!audioTracks.equals(videoData.audioTracks)) return false;
		if (!events.equals(videoData.events)) return false;
		if (!videosources.equals(videoData.videosources)) return false;
		if (!category1.equals(videoData.category1)) return false;
		if (!category2.equals(videoData.category2)) return false;
		if (!category3.equals(videoData.category3)) return false;
		if (!category4.equals(videoData.category4)) return false;
		if (!category5.equals(videoData.category5)) return false;
		if (!category6.equals(videoData.category6)) return false;
		if (!description.equals(videoData.description)) return false;
		if (!eventID.equals(videoData.eventID)) return false;
		if (!SEO.equals(videoData.SEO)) return false;
		if (!kind.equals(videoData.kind)) return false;
		if (!postroll.equals(videoData.postroll)) return false;
		if (!preroll.equals(videoData.preroll)) return false;
		if (!publicationDate.equals(videoData.publicationDate)) return false;
		if (!section.equals(videoData.section)) return false;
		if (!thumbnailurl.equals(videoData.thumbnailurl)) return false;
		if (!timeCodeIn.equals(videoData.timeCodeIn)) return false;
		if (!title.equals(videoData.title)) return false;
		if (!tournament.equals(videoData.tournament)) return false;
		if (!trimIn.equals(videoData.trimIn)) return false;
		if (!trimOut.equals(videoData.trimOut)) return false;
		if (!videoid.equals(videoData.videoid)) return false;
		if (!this.originaVideoSource.equals(videoData.originaVideoSource)) return false;
		
		return result;
	}

	@Override
	public int hashCode() {
		int result = assetState;
		result = 31 * result + videoid.hashCode();
		result = 31 * result + title.hashCode();
		result = 31 * result + description.hashCode();
		result = 31 * result + AssetID.hashCode();
		result = 31 * result + originaVideoSource.hashCode();
		result = 31 * result + thumbnailurl.hashCode();
		result = 31 * result + preroll.hashCode();
		result = 31 * result + postroll.hashCode();
		result = 31 * result + publicationDate.hashCode();
		result = 31 * result + category1.hashCode();
		result = 31 * result + category2.hashCode();
		result = 31 * result + category3.hashCode();
		result = 31 * result + category4.hashCode();
		result = 31 * result + category5.hashCode();
		result = 31 * result + category6.hashCode();
		result = 31 * result + area.hashCode();
		result = 31 * result + section.hashCode();
		result = 31 * result + eventID.hashCode();
		result = 31 * result + SEO.hashCode();
		result = 31 * result + tournament.hashCode();
		result = 31 * result + timeCodeIn.hashCode();
		result = 31 * result + kind.hashCode();
		result = 31 * result + trimIn.hashCode();
		result = 31 * result + trimOut.hashCode();
		result = 31 * result + audioTracks.hashCode();
		result = 31 * result + events.hashCode();
		result = 31 * result + videosources.hashCode();
		result = 31 * result + lang.hashCode();
		result = 31 * result + videoFormat.hashCode();
		return result;
	}

	/**
	 * Object.clone copies field references only. A clone therefore shares its audioTracks, events
	 * and videosources objects, and their lists, with the original, so changing a list through one
	 * shows in the other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Leaves out postroll, publicationDate, lang, videoFormat, dvrType, duration, events and
	 * videosources. audioTracks prints in Object's default class@hash form, because AudioTracks
	 * has no toString.
	 */
	@Override
	public String toString() {
		return (new StringBuffer(""))
				.append("VideoData [assetState=").append(assetState)
				.append(", videoid=").append(videoid)
				.append(", title=").append(title)
				.append(", description=").append(description)
				.append(", AssetID=").append(AssetID)
				.append(", videosource=").append(videosource)
				.append(", originalVideoSource=").append(originaVideoSource)
				.append(", thumbnailurl=").append(thumbnailurl)
				.append(", preroll=").append(preroll)
				.append(", category1=").append(category1)
				.append(", category2=").append(category2)
				.append(", category3=").append(category3)
				.append(", category4=").append(category4)
				.append(", category5=").append(category5)
				.append(", category6=").append(category6)
				.append(", area=").append(area)
				.append(", section=").append(section)
				.append(", eventID=").append(eventID)
				.append(", tournament=").append(tournament)
				.append(", timeCodeIn=").append(timeCodeIn)
				.append(", kind=").append(kind)
				.append(", SEO=").append(SEO)
				.append(", trimIn=").append(trimIn)
				.append(", trimOut=").append(trimOut)
				.append(", audioTracks=").append(audioTracks)
				.append("]")
				.toString();
	}

	/**
	 * Empty and Invalid are both plain default objects, so they are equal under equals.
	 * VideoDataParser returns Empty for content with no AssetID and Invalid for malformed JSON, so
	 * callers must use == to tell which case occurred.
	 */
	public static final VideoData Empty = new VideoData();

	public static final VideoData Invalid = new VideoData();
}
