/*
 * Gson TypeAdapter for Poll. It calls preSerialize and then writes answers, id, title and status.
 * It reads those keys in any order, skips all others, and calls postDeserialize on the result. A
 * JSON null reads and writes as a null Poll.
 */
package nl.jalrezo.data.db.model.poll;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class PollJsonAdapter extends BaseTypeAdapter<Poll> {

@Override
public void write(JsonWriter out, Poll value) throws IOException {
    if (value == null) {
        out.nullValue();
    } else {
        value.preSerialize();
        out.beginObject();
                
        out.name("answers");
        // answers goes through Gson's own adapter for a list of Answer, the same type that read
        // uses.
        GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<nl.jalrezo.data.db.model.answer.Answer>>() {}).write(out, value.answers);
                
        
        out.name("id");
        out.value(value.id);
                
        
        out.name("title");
        out.value(value.title);
                
        
        out.name("status");
        out.value(value.status);
                
        
        out.endObject();
    }
}

@Override
public Poll read(JsonReader in) throws IOException {
    final Poll instance;

    if (in.peek() == JsonToken.NULL) {
        instance = null;
    } else {
        instance = new Poll();
        in.beginObject();

        // Keys are handled in whatever order they arrive, until the closing brace.
        while (in.peek() != JsonToken.END_OBJECT){
            String name = in.nextName();
            if(PollColumns.ANSWERS.equals(name)){
                instance.answers = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<nl.jalrezo.data.db.model.answer.Answer>>() {}).read(in);
                        
            }
            else if(PollColumns.ID.equals(name)){
                // Unlike title and status, id has no null check, so nextLong gets whatever value
                // the key holds.
                instance.id = in.nextLong();
            }
            else if(PollColumns.TITLE.equals(name)){
                // A JSON null is consumed and leaves title at its default.
                if (in.peek() == JsonToken.NULL) { in.nextNull(); } else { instance.title = in.nextString(); }
            }
            else if(PollColumns.STATUS.equals(name)){
                if (in.peek() == JsonToken.NULL) { in.nextNull(); } else { instance.status = in.nextString(); }
            }
            else{
                // Unknown keys are skipped whole, nested values included, so extra fields don't
                // break reading.
                in.skipValue();
            }
        }
        in.endObject();

        instance.postDeserialize();
    }

    return instance;
}
}
