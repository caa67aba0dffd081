/*
 * Publishes the running application through the static companion field, set in onCreate, and
 * lazily opens the POI Room database from the file in the files directory.
 */
package prisavel.net.mapsv3_java;

import android.app.Application;

import androidx.room.Room;

import prisavel.net.mapsv3_java.poidatabase.PoiDatabase;

import java.io.File;

public class MapsApplication extends Application {

    public static MapsApplication companion;

    private PoiDatabase poiDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        companion = this;
    }

    /**
     * Opens the POI database that loadMap copied into the files directory, once.
     */
    public synchronized PoiDatabase getPoiDatabase() {
        // Synchronized, so concurrent first calls build only one instance.
        if (poiDatabase == null) {
            String path = new File(getFilesDir(), PoiDatabase.FILE_NAME).getPath();
            poiDatabase = Room.databaseBuilder(this, PoiDatabase.class, path).build();
        }
        return poiDatabase;
    }
}
