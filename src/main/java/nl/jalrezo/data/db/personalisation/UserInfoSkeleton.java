/*
 * Table definition for device details (name, OS version, platform) and the match and team ids held
 * as long arrays in pushMatches and pushTeams.
 */
package nl.jalrezo.data.db.personalisation;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table
public class UserInfoSkeleton extends AbstractSkeleton {
    @Column
    public String deviceName;

    @Column
    public String deviceOsVersion;

    @Column
    public String devicePlatform;

    @Column
    public long[] pushMatches;

    @Column
    public long[] pushTeams;
}
