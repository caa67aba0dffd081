package prisavel.net.mapsv3_java;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * Copies each file of the map data folder in the assets into the app's files directory. With
 * overwrite false, only the files that are missing there are copied.
 */
public class AssetCopyingTask implements Callable<Boolean> {

    public static final String MAP_DATA_FOLDER = "map";

    private final Context context;
    private final boolean overwrite;

    public AssetCopyingTask(Context context, boolean overwrite) {
        this.context = context;
        this.overwrite = overwrite;
    }

    /**
     * Returns whether a file was copied. An I/O failure is thrown for the caller to report.
     */
    @Override
    public Boolean call() throws IOException {
        boolean copied = false;
        // An empty map folder copies nothing, and the call returns false.
        for (String fileName : context.getAssets().list(MAP_DATA_FOLDER)) {
            File target = new File(context.getFilesDir(), fileName);
            // A file that already exists is skipped even if its content differs from the asset.
            // Only overwrite replaces it.
            if (!overwrite && target.exists()) {
                continue;
            }
            try (InputStream in = context.getAssets().open(MAP_DATA_FOLDER + "/" + fileName);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // An exception from the copy leaves the loop before this line. So true means at least
            // one file was copied in full.
            copied = true;
        }
        return copied;
    }
}
