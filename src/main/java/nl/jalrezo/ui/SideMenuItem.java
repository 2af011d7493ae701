package nl.jalrezo.ui;

import nl.jalrezo.adapter.MenuItemsAdapter;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition;

public class SideMenuItem {
    public int type;
    public int textRes;
    public int drawableRes;

    public SoccerCompetition competition;
    public TennisCompetition tennisCompetition;

    public SideMenuItem(int type) {

        this.type = type;
        this.textRes = 0;
        this.drawableRes = 0;
    }

    public SideMenuItem(SoccerCompetition sc) {
        this.competition = sc;

        // Both competition constructors set type VIEWTYPE_COMPETITION and leave textRes and
        // drawableRes at 0.
        type = MenuItemsAdapter.VIEWTYPE_COMPETITION;
    }

    public SideMenuItem(TennisCompetition competition) {
        tennisCompetition = competition;
        type = MenuItemsAdapter.VIEWTYPE_COMPETITION;
    }

    public SideMenuItem(int type, int textRes, int drawableRes) {
        this.type = type;
        this.textRes = textRes;
        this.drawableRes = drawableRes;
    }

    @Override
    public boolean equals(Object anObject) {
        // Any two SideMenuItems with the same non-zero textRes count as equal. Items whose textRes
        // is 0 are equal only when type and competitions match as well.
        if (super.equals(anObject)) return true;
        if (!(anObject instanceof SideMenuItem)) return false;
        SideMenuItem other = (SideMenuItem) anObject;
        if (textRes != other.textRes) return false;
        if (textRes != 0) return true;
        return type == other.type
                && competition == other.competition
                && tennisCompetition == other.tennisCompetition;
    }
}
