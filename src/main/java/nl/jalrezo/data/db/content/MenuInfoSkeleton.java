/*
 * Maps a single-record table with app menu data: a live match count, a home image and a JSON
 * mapping of matches. retrieveMatches parses that JSON and loads each match through the
 * ContentResolver, caching the list in the matches field.
 */
package nl.jalrezo.data.db.content;

import android.content.ContentResolver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatch;
import nl.jalrezo.data.db.model.nflmatch.NflMatch;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.tennismatch.TennisMatch;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;
import nl.fenralix.datalayerlib.json.annotations.Transient;

/**
 * 
 * Table that only has one record. Has information about the app.
 * 
 */
@Table
public class MenuInfoSkeleton extends AbstractSkeleton {

    /**
     * Every record keeps the value 0 in this unique column, so each save collides with the same
     * key.
     */
    @Column(unique = true)
    // dummy column to make sure there is only one record
    public int singleColumn = 0;

    /**
     * Read from the JSON key nr_of_live_matches.
     */
    @JsonPath("nr_of_live_matches")
    @Column
    public int liveMatchCount;

    /**
     * Holds a JSON array that retrieveMatches parses into SportsMatch.MatchMapping entries.
     */
    @Column
    public String matchMapping;

    @Column
    public String homeImage;

    @Transient
    public List<SportsMatch> matches;

    public List<SportsMatch> retrieveMatches(ContentResolver contentResolver) {
        // Returns the cached list only when it holds at least one match; an earlier empty result
        // is built again on every call.
        if (matches != null && matches.size() > 0) { return matches; }
        matches = new ArrayList<>();
        if (matchMapping == null || matchMapping.length() == 0) { return matches; }
        Gson gson = new GsonBuilder().create();
        // A JSON null yields a null array, handled on the next line.
        SportsMatch.MatchMapping[] mapping = gson.fromJson(matchMapping, SportsMatch.MatchMapping[].class);
        if (mapping == null || mapping.length == 0) { return matches; }
        for (SportsMatch.MatchMapping map : mapping) {
            // Each entry is fetched by its match id through the getById of its sport's type; a
            // type not listed here adds nothing.
            switch (map.getMatchtype()) {
                case tennismatch:
                    matches.add(TennisMatch.getById(contentResolver, map.getMatchId()));
                    break;
                case soccermatch:
                    // SoccerMatch.getById takes an extra argument, passed as 0.
                    matches.add(SoccerMatch.getById(contentResolver, map.getMatchId(), 0));
                    break;
                case mlbmatch:
                    matches.add(MlbMatch.getById(contentResolver, map.getMatchId()));
                    break;
                case nflmatch:
                    matches.add(NflMatch.getById(contentResolver, map.getMatchId()));
                    break;
            }
        }
        return matches;
    }

}
