/*
 * Converts an Answer to and from a JSON object with the keys poll_id, answer, percentage and id,
 * using Gson's streaming reader and writer. write calls preSerialize before it emits any field,
 * and read calls postDeserialize after it fills a new Answer, so those two hooks bracket every
 * conversion. percentage is handed to the float adapter of the shared GsonHelper instance rather
 * than written directly.
 */
package nl.jalrezo.data.db.model.answer;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class AnswerJsonAdapter extends BaseTypeAdapter<Answer> {

    @Override
    public void write(JsonWriter out, Answer value) throws IOException {
        // A null Answer becomes JSON null, which read turns back into a null Answer.
        if (value == null) {
            out.nullValue();
        } else {
            value.preSerialize();
            out.beginObject();
            out.name("poll_id");
            out.value(value.poll_id);
            out.name("answer");
            out.value(value.answer);
            out.name("percentage");
            GsonHelper.getInstance().getAdapter(float.class).write(out, value.percentage);
            out.name("id");
            out.value(value.id);
            out.endObject();
        }
    }

    @Override
    public Answer read(JsonReader in) throws IOException {
        Answer retVal;
        if (in.peek() == JsonToken.NULL) {
            retVal = null;
        } else {
            retVal = new Answer();
            in.beginObject();
            // Keys may come in any order. Unknown keys are consumed with skipValue so they don't
            // stall the loop. A missing key leaves that field at the new Answer's default.
            while (in.peek() != JsonToken.END_OBJECT) {
                String key = in.nextName();
                if ("poll_id".equals(key)) {
                    retVal.poll_id = in.nextLong();
                } else if ("answer".equals(key)) {
                    // Only answer handles JSON null explicitly. poll_id and id are read with
                    // nextLong, which fails on a null token.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        retVal.answer = null;
                    } else {
                        retVal.answer = in.nextString();
                    }
                } else if ("percentage".equals(key)) {
                    retVal.percentage = GsonHelper.getInstance().getAdapter(float.class).read(in);
                } else if ("id".equals(key)) {
                    retVal.id = in.nextLong();
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            retVal.postDeserialize();
        }
        return retVal;
    }
}
