/*
 * A value of four private fields with getters only. It is filled either by Gson or by CREATOR, and
 * being Parcelable lets it travel as an intent extra.
 */
package nl.fenralix.updatechecker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The update server's answer: the newest version of the application. Read by Gson with
 * lower-case-with-underscores names (application_id, version_code, version_name, release_notes).
 */
public class UpdateResponse implements Parcelable {

    private String applicationId;
    private int versionCode;
    private String versionName;
    private String releaseNotes;

    public String getApplicationId() {
        return applicationId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is applicationId, versionCode, versionName, releaseNotes.
        // createFromParcel must read in exactly this order, or the values land in the wrong
        // fields.
        dest.writeString(applicationId);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(releaseNotes);
    }

    public static final Creator<UpdateResponse> CREATOR = new Creator<UpdateResponse>() {
        @Override
        public UpdateResponse createFromParcel(Parcel in) {
            UpdateResponse response = new UpdateResponse();
            response.applicationId = in.readString();
            response.versionCode = in.readInt();
            response.versionName = in.readString();
            response.releaseNotes = in.readString();
            return response;
        }

        @Override
        public UpdateResponse[] newArray(int size) {
            return new UpdateResponse[size];
        }
    };
}
