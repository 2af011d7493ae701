/*
 * Converts a TennisSet to and from a JSON object keyed by the six score column names. The _id is
 * neither written nor read, so a parsed set gets no id from the JSON.
 */
package nl.jalrezo.data.db.model.tennisset;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * Scores of tennis sets
 * 
 */
public class TennisSetJsonAdapter extends BaseTypeAdapter<TennisSet>
{
	@Override
	public void write( JsonWriter out, TennisSet value ) throws IOException
	{
		if( value == null )
		{
			out.nullValue();
		}
		else
		{
			// This hook runs before any field is written.
			value.preSerialize();

			out.beginObject();
			out.name( "tiebreak_away" );
			out.value( value.tiebreakAway );
			out.name( "score_away" );
			out.value( value.scoreAway );
			out.name( "score_home_highest" );
			out.value( value.scoreHomeHighest );
			out.name( "score_away_highest" );
			out.value( value.scoreAwayHighest );
			out.name( "tiebreak_home" );
			out.value( value.tiebreakHome );
			out.name( "score_home" );
			out.value( value.scoreHome );

			out.endObject();
		}
	}

	@Override
	public TennisSet read( JsonReader in ) throws IOException
	{
		TennisSet instance = null;

		// A JSON null yields a null set, not an empty one.
		if( in.peek() == JsonToken.NULL )
		{
			in.nextNull();
			instance = null;
		}
		else
		{
			instance = new TennisSet();

			in.beginObject();
			// Keys may come in any order; each known key sets its field, and a later duplicate
			// overwrites an earlier one.
			while( in.peek() != JsonToken.END_OBJECT )
			{
				String name = in.nextName();
				if( "tiebreak_away".equals( name ) )
				{
					instance.tiebreakAway = in.nextInt();
				}
				else if( "score_away".equals( name ) )
				{
					instance.scoreAway = in.nextInt();
				}
				else if( "score_home_highest".equals( name ) )
				{
					instance.scoreHomeHighest = in.nextBoolean();
				}
				else if( "score_away_highest".equals( name ) )
				{
					instance.scoreAwayHighest = in.nextBoolean();
				}
				else if( "tiebreak_home".equals( name ) )
				{
					instance.tiebreakHome = in.nextInt();
				}
				else if( "score_home".equals( name ) )
				{
					instance.scoreHome = in.nextInt();
				}
				else
				{
					// Unknown keys, such as an _id, are skipped so they do not make the parse
					// fail.
					in.skipValue();
				}
			}
			in.endObject();

			// Called only after every field in the object has been read.
			instance.postDeserialize();
		}

		return instance;
	}
}
