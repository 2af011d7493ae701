/*
 * Table definition (version 3) for the user's man-of-the-match vote on a soccer match, holding
 * both the chosen player and the top-voted player with their icons. The static create method
 * builds a result from a timeline item and the chosen player, starts a background save and returns
 * the object.
 */
package nl.jalrezo.data.db.personalisation;

import android.content.ContentResolver;

import nl.jalrezo.data.db.model.soccermotmresult.SoccerMotmResult;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(version = 3)
public class SoccerMotmResultSkeleton extends AbstractSkeleton {
    /**
     * Unique, so only one stored result exists per match.
     */
    @Column(unique = true)
    public long matchId;

    @Column
    public long motmItemId;

    @Column
    public long motmResultId;

    @Column
    public String selectedPlayerIcon;

    @Column
    public long selectedPlayerId;

    @Column
    public String selectedPlayerName;

    @Column
    public String selectedPlayerTeamIcon;

    @Column
    public String topPercentVotes;

    @Column
    public String topPlayerIcon;

    @Column
    public long topPlayerId;

    @Column
    public String topPlayerName;

    @Column
    public String topPlayerTeamIcon;

    public static SoccerMotmResult create(ContentResolver resolver, TimelineItemSoccerMotm item, SoccerPlayer selectedPlayer, boolean isHomeTeam) {
        SoccerMotmResult result = new SoccerMotmResult();
        result.motmItemId = item.id;
        result.selectedPlayerId = selectedPlayer.id;
        result.selectedPlayerName = selectedPlayer.fullname;
        result.selectedPlayerIcon = selectedPlayer.image;
        // isHomeTeam picks the icon: true takes the match's home logo, false takes the away logo.
        result.selectedPlayerTeamIcon = isHomeTeam ? item.match.teamHomeLogo : item.match.teamAwayLogo;
        result.matchId = item.match.id;

        // Only the item id, match id and selected-player fields are set before saving;
        // motmResultId, topPercentVotes and the top-player fields keep their defaults.
        result.saveInBackground(resolver, null);
        return result;
    }
}
