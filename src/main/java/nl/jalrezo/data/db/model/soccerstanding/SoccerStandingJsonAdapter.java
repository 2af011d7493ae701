/*
 * Converts a SoccerStanding to and from a JSON object for Gson. Writing emits a fixed list of keys
 * after calling preSerialize; some keys differ from the column names, for example pointsFor goes
 * out as "for" and the foreign keys as club_db_id and group_db_id. The related club and group are
 * nested through the adapters GsonHelper returns for their classes. Reading accepts keys in any
 * order, skips unknown keys, and calls postDeserialize once the object is closed.
 */
package nl.jalrezo.data.db.model.soccerstanding;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroup;
import nl.jalrezo.data.db.model.soccerteam.SoccerTeam;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class SoccerStandingJsonAdapter extends BaseTypeAdapter<SoccerStanding>
{

    @Override
    public void write(JsonWriter out, SoccerStanding value) throws IOException
    {
        if (value == null)
        {
            out.nullValue();
        }
        else
        {
            // Runs before any field is read from value, so whatever it sets appears in the output.
            value.preSerialize();

            out.beginObject();

            out.name("against");
            out.value(value.against);

            // The key is "for", not "points_for"; read matches this same key.
            out.name("for");
            out.value(value.pointsFor);

            out.name("played");
            out.value(value.played);

            // Both the raw foreign key and, further down, the nested club object are written, so
            // the JSON carries the link twice.
            out.name("club_db_id");
            out.value(value.clubDbId);

            out.name("group_db_id");
            out.value(value.groupDbId);

            out.name("points");
            out.value(value.points);

            out.name("lost");
            out.value(value.lost);

            out.name("won");
            out.value(value.won);

            out.name("club");
            // The nested format is whatever the SoccerTeam adapter from GsonHelper produces; this
            // adapter does not look inside it.
            GsonHelper.getInstance().getAdapter(SoccerTeam.class).write(out, value.club);

            out.name("id");
            out.value(value.id);

            out.name("position");
            out.value(value.position);

            out.name("drawn");
            out.value(value.drawn);

            out.name("group");
            GsonHelper.getInstance().getAdapter(SoccerStandingGroup.class).write(out, value.group);

            out.endObject();
        }
    }

    @Override
    public SoccerStanding read(JsonReader in) throws IOException
    {
        if (in.peek() == JsonToken.NULL)
        {
            return null;
        }
        else
        {
            SoccerStanding instance = new SoccerStanding();

            in.beginObject();

            // Loops until the closing brace. Keys may come in any order, and a missing key leaves
            // the field at its default (0 or null).
            while (in.peek() != JsonToken.END_OBJECT)
            {
                String _name = in.nextName();

                // nextInt fails with an exception if the value is not a number that fits an int.
                if (("against").equals(_name))
                    instance.against = in.nextInt();

                else if (("for").equals(_name))
                    instance.pointsFor = in.nextInt();

                else if (("played").equals(_name))
                    instance.played = in.nextInt();

                else if (("club_db_id").equals(_name))
                    instance.clubDbId = in.nextLong();

                else if (("group_db_id").equals(_name))
                    instance.groupDbId = in.nextLong();

                else if (("points").equals(_name))
                    instance.points = in.nextInt();

                else if (("lost").equals(_name))
                    instance.lost = in.nextInt();

                else if (("won").equals(_name))
                    instance.won = in.nextInt();

                else if (("club").equals(_name))
                    instance.club = GsonHelper.getInstance().getAdapter(SoccerTeam.class).read(in);

                else if (("id").equals(_name))
                    instance.id = in.nextLong();

                else if (("position").equals(_name))
                    instance.position = in.nextInt();

                else if (("drawn").equals(_name))
                    instance.drawn = in.nextInt();

                else if (("group").equals(_name))
                    instance.group = GsonHelper.getInstance().getAdapter(SoccerStandingGroup.class)
                            .read(in);

                else
                    in.skipValue();
            }

            // Consumes the closing brace so the reader is positioned after this object for the
            // caller.
            in.endObject();

            // Runs only after every key has been read, so both clubDbId and club are already set
            // when it is called.
            instance.postDeserialize();

            return instance;
        }
    }
}
