package prisavel.net.mapsv3_java.poidatabase;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The file copied from the assets must hold a poi table with Poi's columns.
 */
@Database(entities = {Poi.class}, version = 1)
public abstract class PoiDatabase extends RoomDatabase {

    /** The POI database file in the map data folder of the assets. */
    public static final String FILE_NAME = "poi.db";

    public abstract PoiDao poiDao();
}
