/*
 * Maps a pub and serves it as a map cluster item. postDeserialize parses the location string into
 * latitude and longitude, writing Integer.MIN_VALUE to both when parsing fails. getPosition turns
 * those into a LatLng, mapping that marker to (0, 0), and keeps the first LatLng it builds.
 */
package nl.jalrezo.data.db.content;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Constraint;
import nl.fenralix.datalayerlib.database.annotations.Table;

/**
 * 
 * Annotated class with all the data fields.
 * 
 */
@Table(version = 3)
public class PubSkeleton extends AbstractSkeleton implements ClusterItem {

    @Column
    public String name;

    @Column
    public String address;

    @Column
    public String zipcode;

    @Column
    public String city;

    @Column
    public String phone;

    @Column
    public String website;

    @Column
    public String icon;

    /**
     * Value in form: 52.1234;6.5432
     */
    public String location;

    @Column
    public double latitude;

    @Column
    public double longitude;

    @Column
    public int type;

    /**
     * Two pubs at the same address and zipcode count as one; a new one replaces the old.
     */
    @Constraint
    public static final String UNIQUE_ITEMS = "UNIQUE (address, zipcode) ON CONFLICT REPLACE";

    /**
     * Built once by getPosition; later changes to latitude or longitude are not reflected.
     */
    LatLng mLatLng;

    @Override
    public void postDeserialize() {
        super.postDeserialize();
        boolean parsed = false;
        if (location != null) {
            // "51.5;4.25" yields latitude 51.5 and longitude 4.25; "51.5" or "a;b;c" gives a split
            // of the wrong length and is not parsed.
            String[] lonLat = location.split(";");
            if (lonLat.length == 2) {
                try {
                    latitude = Double.parseDouble(lonLat[0]);
                    longitude = Double.parseDouble(lonLat[1]);
                    parsed = true;
                } catch (NumberFormatException exc) {

                }
            }
        }
        // Both coordinates set to Integer.MIN_VALUE mark an unparsed location for getPosition.
        if (!parsed) {
            latitude = Integer.MIN_VALUE;
            longitude = Integer.MIN_VALUE;
        }
    }

    @Override
    public LatLng getPosition() {
        if (mLatLng != null) { return mLatLng; }
        // The marker is matched only when both coordinates carry it, and is shown at (0, 0).
        if (latitude == Integer.MIN_VALUE && longitude == Integer.MIN_VALUE) {
            mLatLng = new LatLng(0, 0);
        } else {
            mLatLng = new LatLng(latitude, longitude);
        }
        return mLatLng;
    }
}
