package prisavel.net.mapsv3_java.poidatabase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One point of interest with its OpenStreetMap tag: property is the key (tourism, amenity, shop,
 * highway, railway) and value what it is (restaurant, hotel...).
 */
@Entity(tableName = "poi")
public class Poi {

    @PrimaryKey
    public long id;

    public double latitude;

    public double longitude;

    public String property;

    public String value;
}
