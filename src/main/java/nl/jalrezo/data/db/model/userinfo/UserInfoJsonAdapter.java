/*
 * Converts a UserInfo to and from a JSON object with five keys. The two long-array fields go
 * through the long[] adapter from GsonHelper. write calls preSerialize before emitting anything,
 * and read calls postDeserialize after the closing brace, so the object's hooks bracket each
 * conversion.
 */
package nl.jalrezo.data.db.model.userinfo;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class UserInfoJsonAdapter extends BaseTypeAdapter<UserInfo> {

    @Override
    public void write(JsonWriter out, UserInfo value) throws IOException {
	// A null UserInfo becomes JSON null rather than an empty object, and read turns JSON null back
	// into a null instance.
	if (value == null) {
	    out.nullValue();
	} else {
	    value.preSerialize();
	    out.beginObject();
	    out.name("device_name");
	    out.value(value.deviceName);
	    out.name("push_teams");
	    GsonHelper.getInstance().getAdapter(long[].class).write(out, value.pushTeams);
	    out.name("device_platform");
	    out.value(value.devicePlatform);
	    out.name("push_matches");
	    GsonHelper.getInstance().getAdapter(long[].class).write(out, value.pushMatches);
	    out.name("device_os_version");
	    out.value(value.deviceOsVersion);
	    out.endObject();
	}
    }

    @Override
    public UserInfo read(JsonReader in) throws IOException {
	UserInfo instance;
	if (in.peek() == JsonToken.NULL) {
	    instance = null;
	} else {
	    instance = new UserInfo();
	    in.beginObject();
	    // Keys may come in any order. Unknown keys are skipped with skipValue, so extra fields
	    // don't stop parsing, and absent keys leave the fields as a new UserInfo has them.
	    while (in.peek() != JsonToken.END_OBJECT) {
		String name = in.nextName();
		if ("device_name".equals(name)) {
		    instance.deviceName = in.nextString();
		} else if ("push_teams".equals(name)) {
		    instance.pushTeams = GsonHelper.getInstance().getAdapter(long[].class).read(in);
		} else if ("device_platform".equals(name)) {
		    instance.devicePlatform = in.nextString();
		} else if ("push_matches".equals(name)) {
		    instance.pushMatches = GsonHelper.getInstance().getAdapter(long[].class).read(in);
		} else if ("device_os_version".equals(name)) {
		    instance.deviceOsVersion = in.nextString();
		} else {
		    in.skipValue();
		}
	    }
	    in.endObject();
	    // Runs only after endObject, so the hook sees every field the object carried.
	    instance.postDeserialize();
	}
	return instance;
    }
}
