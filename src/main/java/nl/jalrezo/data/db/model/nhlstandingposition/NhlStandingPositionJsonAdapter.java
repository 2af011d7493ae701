/*
 * Converts standing positions to and from JSON with Gson's streaming reader and writer. write
 * calls preSerialize and then emits the fields, with the team name and icon nested under a "team"
 * object and the division handed to the NhlDivision adapter from GsonHelper. read accepts keys in
 * any order, skips unknown keys, and calls postDeserialize once the object is closed.
 */
package nl.jalrezo.data.db.model.nhlstandingposition;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.nhldivision.NhlDivision;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class NhlStandingPositionJsonAdapter extends BaseTypeAdapter<NhlStandingPosition>
{
	@Override
	public void write( JsonWriter out, NhlStandingPosition value ) throws IOException
	{
		if (value == null)
		{
			out.nullValue();
			return;
		}

		// Runs before any field is read, so changes it makes to the object appear in the output.
		value.preSerialize();

		out.beginObject();

		out.name( "division_db_id" );
		out.value( value.divisionDbId );
		out.name( "division" );
		GsonHelper.getInstance().getAdapter( NhlDivision.class ).write( out, value.division );
		out.name( "competition_name" );
		out.value( value.competitionName );
		out.name( "competition_id" );
		out.value( value.competitionId );
		out.name( "position" );
		out.value( value.position );
		// Team name and icon are flat fields on the object but are nested one level deeper in the
		// JSON, and read undoes this.
		out.name( "team" );

		out.beginObject();
		out.name( "name" );
		out.value( value.teamName );
		out.name( "icon" );
		out.value( value.teamIcon );
		out.endObject();

		out.name( "played" );
		out.value( value.played );
		out.name( "points" );
		out.value( value.points );

		// is_header exists only in JSON; the content values in this package have no such column.
		out.name( "is_header" );
		out.value( value.isHeader );

		out.endObject();
	}

	@Override
	public NhlStandingPosition read( JsonReader in ) throws IOException
	{
		if (in.peek() == JsonToken.NULL)
		{
			in.nextNull();
			return null;
		}

		NhlStandingPosition ret = new NhlStandingPosition();
		in.beginObject();

		// A key that is absent leaves the field at its default, for example 0 for position or null
		// for the team name.
		while (in.peek() != JsonToken.END_OBJECT)
		{
			String node = in.nextName();
			if ("division_db_id".equals( node ))
				ret.divisionDbId = in.nextLong();
			else if ("division".equals( node ))
				ret.division = GsonHelper.getInstance().getAdapter( NhlDivision.class ).read( in );
			else if ("competition_name".equals( node ))
				ret.competitionName = in.nextString();
			else if ("competition_id".equals( node ))
				ret.competitionId = in.nextLong();
			else if ("position".equals( node ))
				ret.position = in.nextInt();
			else if ("team".equals( node ))
			{
				in.beginObject();

				while (in.peek() != JsonToken.END_OBJECT)
				{
					String teamNode = in.nextName();
					if ("name".equals( teamNode ))
						ret.teamName = in.nextString();
					else if ("icon".equals( teamNode ))
						ret.teamIcon = in.nextString();
					else
						in.skipValue();
				}
				in.endObject();

			}
			else if ("played".equals( node ))
				ret.played = in.nextInt();
			else if ("points".equals( node ))
				ret.points = in.nextInt();
			else if ("is_header".equals( node ))
				ret.isHeader = in.nextBoolean();
			else
				in.skipValue();
		}
		in.endObject();

		// Called only after the closing brace is consumed, so every field read from the JSON is
		// already set.
		ret.postDeserialize();
		return ret;
	}

}
