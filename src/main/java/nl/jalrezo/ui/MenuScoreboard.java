/*
 * Fills a side-menu scoreboard container from MenuInfo. populateMenu walks the container's
 * children and pairs each ViewGroup child, in order, with the next entry of the matches list,
 * passing it to populateSoccer. populateSoccer sets the team names, the scores and a score colour
 * chosen by match status. Only soccer matches are shown; other or null entries hide their cell.
 */
package nl.jalrezo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.menuinfo.MenuInfo;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.type.MatchType;
import nl.jalrezo.data.type.SoccerMatchStatus;
import nl.jalrezo.util.Utils;

public class MenuScoreboard {
    private static void populateSoccer(SoccerMatch soccerMatch, View v) {
        TextView homeText = ((TextView) v.findViewById(R.id.scoreboard_cell_home_name));
        homeText.setText(Utils.forceShortTeamName(soccerMatch.teamHomeName, soccerMatch.teamHomeNameShort));

        TextView awayText = ((TextView) v.findViewById(R.id.scoreboard_cell_away_name));
        awayText.setText(Utils.forceShortTeamName(soccerMatch.teamAwayName, soccerMatch.teamAwayNameShort));

        TextView homeScore = ((TextView) v.findViewById(R.id.scoreboard_cell_home_score));
        TextView awayScore = ((TextView) v.findViewById(R.id.scoreboard_cell_away_score));

        homeScore.setText(String.valueOf(soccerMatch.scoreHome));
        awayScore.setText(String.valueOf(soccerMatch.scoreAway));

        int textColorId = 0;
        // A null status is written back into the match as programm, so the object passed in is
        // changed and later readers see that value.
        if (soccerMatch.status == null) {
            soccerMatch.status = SoccerMatchStatus.programm;
        }
        // Score colour follows status: result uses R.color.dark_text_primary, programm uses
        // R.color.rgb_80ffffff, and live uses R.color.text_highlight_yellow.
        switch (soccerMatch.status) {
            case result:
                textColorId = R.color.dark_text_primary;
                break;
            case programm:
                textColorId = R.color.rgb_80ffffff;
                break;
            case live:
                textColorId = R.color.text_highlight_yellow;
                break;
        }
        int textColor = v.getContext().getResources().getColor(textColorId);
        homeScore.setTextColor(textColor);
        awayScore.setTextColor(textColor);
    }

    public static void populateMenu(MenuInfo menuInfo, ViewGroup matchesContainer) {
        if (menuInfo != null && menuInfo.matches != null) {
            matchesContainer.setVisibility(View.VISIBLE);

            // objIter counts only ViewGroup children, so the nth ViewGroup child shows matches[n]
            // whatever other views sit between them, and a hidden cell still uses up its entry.
            for (int i = 0, objIter = 0; i < matchesContainer.getChildCount(); i++) {
                if (matchesContainer.getChildAt(i) instanceof ViewGroup) {
                    int matchVisibility;
                    if (menuInfo.matches.size() > objIter && menuInfo.matches.get(objIter) != null && menuInfo.matches.get(objIter).getMatchType() == MatchType.soccermatch) {
                        matchVisibility = View.VISIBLE;

                        populateSoccer((SoccerMatch) menuInfo.matches.get(objIter), matchesContainer.getChildAt(i));
                    } else {
                        matchVisibility = View.GONE;
                    }
                    // The child just before each cell also takes that cell's visibility. Example:
                    // children [cell, line, cell] with one soccer match. At i=0 the first cell is
                    // shown, i=1 is skipped, and at i=2 objIter is 1 and the list size is 1, so
                    // the second cell and the line before it are hidden.
                    if (i > 0) {
                        matchesContainer.getChildAt(i - 1).setVisibility(matchVisibility);
                    }
                    matchesContainer.getChildAt(i).setVisibility(matchVisibility);

                    ++objIter;
                }
            }
        } else {
            // A null MenuInfo or a null matches list hides the whole container.
            matchesContainer.setVisibility(View.GONE);
        }
    }
}
