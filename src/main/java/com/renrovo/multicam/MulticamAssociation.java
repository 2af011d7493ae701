/*
 * Holds one multicam video's camera, ids and display texts, and lets Android pass it between
 * components as a Parcelable.
 */
package com.renrovo.multicam;

import android.os.Parcel;
import android.os.Parcelable;

/** A video of the multicam set: its camera, ids, and what the lists show for it. */
public class MulticamAssociation implements Parcelable {
	public final String camId;
	public final String videoId;
	public final String id;
	public final String title;
	public final String label;
	public final String description;
	public final String thumbnail;

	public MulticamAssociation(String camId, String videoId, String id, String title, String label, String description, String thumbnail) {
		this.camId = camId;
		this.videoId = videoId;
		this.id = id;
		this.title = title;
		this.label = label;
		this.description = description;
		this.thumbnail = thumbnail;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All seven fields travel as one string array whose order must match the indexes read in
		// createFromParcel.
		dest.writeStringArray(new String[]{camId, videoId, id, title, label, description, thumbnail});
	}

	public static final Creator<MulticamAssociation> CREATOR = new Creator<MulticamAssociation>() {
		@Override
		public MulticamAssociation createFromParcel(Parcel in) {
			String[] s = in.createStringArray();
			// An array of fewer than seven strings would throw here; the indexes follow the
			// constructor order camId, videoId, id, title, label, description, thumbnail.
			return new MulticamAssociation(s[0], s[1], s[2], s[3], s[4], s[5], s[6]);
		}

		@Override
		public MulticamAssociation[] newArray(int size) {
			return new MulticamAssociation[size];
		}
	};
}
