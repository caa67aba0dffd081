/*
 * Robolectric tests of the map data copy that the home screen starts: the loading text, the copied
 * poi.db and the stored version number, keeping or replacing the file by that number, and the
 * error on a failed copy. The static await and loadMap helpers are shared with the search tests.
 */
package prisavel.net.mapsv3_java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prisavel.net.mapsv3_java.ui.home.HomeViewModel;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File mapFile = new File(context.getFilesDir(), "poi.db");
    /**
     * Bytes that differ from the shipped file, so a test can tell whether the copy replaced it.
     */
    private final byte[] otherContent = {1, 2, 3};

    /** Idles the main looper until the background task has handed its result to it. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; idling runs the callbacks the background
        // thread posted to the main looper, which Robolectric does not run on its own. On timeout
        // it returns silently, so the caller's assertions report the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs loadMap, as the home screen does, and waits for its result. */
    public static HomeViewModel loadMap(Context context) throws InterruptedException {
        HomeViewModel homeViewModel = new HomeViewModel();
        homeViewModel.loadMap(context);
        // Stops on success or as soon as the text has left the loading text, which is how an error
        // shows.
        await(() -> homeViewModel.getIsMapLoaded().getValue()
                || !"Loading map...".equals(homeViewModel.getText().getValue()));
        return homeViewModel;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(
                "net.prisavel.rio_de_janeiro_brazil.offline.navigation_KEY", Context.MODE_PRIVATE);
    }

    private byte[] shippedMapData() throws Exception {
        try (InputStream in = context.getAssets().open("map/poi.db")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void startShowsLoadingTextThenCopiesTheMapData() throws Exception {
        // setup runs onCreate, which starts loadMap, so the text still shows the loading text when
        // it is read right afterwards.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView text = (TextView) content.getChildAt(0);
        assertEquals("Loading map...", text.getText().toString());

        // The provider reads the activity's own store, so it returns the instance that onCreate
        // created.
        HomeViewModel homeViewModel = new ViewModelProvider(activity).get(HomeViewModel.class);
        await(() -> homeViewModel.getIsMapLoaded().getValue());
        assertTrue(homeViewModel.getIsMapLoaded().getValue());
        assertEquals(View.GONE, text.getVisibility());
        assertArrayEquals(shippedMapData(), Files.readAllBytes(mapFile.toPath()));
        assertEquals(323, preferences().getInt("LAST_MAP_UPDATED_APP_VERSION", 0));
    }

    @Test
    public void olderStoredVersionReplacesTheMapDataAndCurrentVersionKeepsIt() throws Exception {
        Files.write(mapFile.toPath(), otherContent);
        // A stored 323 is treated as current, so the existing file must survive.
        preferences().edit().putInt("LAST_MAP_UPDATED_APP_VERSION", 323).commit();
        assertTrue(loadMap(context).getIsMapLoaded().getValue());
        assertArrayEquals(otherContent, Files.readAllBytes(mapFile.toPath()));

        // Lowering the stored version makes the next load overwrite the file and store 323 again.
        preferences().edit().putInt("LAST_MAP_UPDATED_APP_VERSION", 322).commit();
        assertTrue(loadMap(context).getIsMapLoaded().getValue());
        assertArrayEquals(shippedMapData(), Files.readAllBytes(mapFile.toPath()));
        assertEquals(323, preferences().getInt("LAST_MAP_UPDATED_APP_VERSION", 0));
    }

    @Test
    public void failedCopyShowsTheErrorAndStoresNoVersion() throws Exception {
        // A directory named poi.db stands where the copy must write, so the copy fails.
        assertTrue(mapFile.mkdir());
        HomeViewModel homeViewModel = loadMap(context);
        assertTrue(homeViewModel.getText().getValue().contains("poi.db"));
        assertFalse(homeViewModel.getIsMapLoaded().getValue());
        assertFalse(preferences().contains("LAST_MAP_UPDATED_APP_VERSION"));
    }
}
