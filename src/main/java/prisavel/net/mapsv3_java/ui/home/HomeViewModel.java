/*
 * Holds the home screen's map-loading state and sends point-of-interest searches to database
 * queries. loadMap starts an asset copy on a TaskRunner. It picks the task's second argument by
 * comparing a built-in version number with the one saved in shared preferences. When the copy
 * completes, it records that version and sets isMapLoaded; when it fails, it puts the exception
 * message into the text LiveData. getFixedSearchForBoundingBox sorts the current bounding box by
 * how its latitude and longitude limits are ordered, then by POI type, and returns the LiveData of
 * the matching DAO query.
 */
package prisavel.net.mapsv3_java.ui.home;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import prisavel.net.mapsv3_java.AssetCopyingTask;
import prisavel.net.mapsv3_java.MapsApplication;
import prisavel.net.mapsv3_java.TaskRunner;
import prisavel.net.mapsv3_java.poidatabase.Poi;

import java.util.List;

import org.oscim.core.BoundingBox;

public class HomeViewModel extends ViewModel {

    /**
     * Every loadMap call on this ViewModel submits its task to this one runner, which lives as
     * long as the ViewModel does.
     */
    TaskRunner taskRunner = new TaskRunner();


    /**
     * Status text for the UI. It starts as a loading message and is replaced only by an
     * exception's message when a copy fails, so it may become null if that exception has no
     * message.
     */
    private MutableLiveData<String> mText;
    /**
     * False from construction until an asset copy completes; nothing in this class sets it back to
     * false.
     */
    private MutableLiveData<Boolean> isMapLoaded;

    /**
     * Both LiveData fields get values here, so an observer that attaches before loadMap finishes
     * still receives the loading text and false at once.
     */
    public HomeViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Loading map...");

        isMapLoaded = new MutableLiveData<>();
        isMapLoaded.setValue(false);
    }

    /**
     * Exposed as LiveData rather than MutableLiveData, so observers can read the value but only
     * this ViewModel can change it.
     */
    public LiveData<String> getText() {
        return mText;
    }

    public LiveData<Boolean> getIsMapLoaded() { return isMapLoaded; }


    /**
     * Both callbacks call setValue, which LiveData allows only on the main thread, so TaskRunner
     * must deliver onComplete and onError there. The context opens the preferences and is handed
     * to whichever AssetCopyingTask is built.
     */
    public void loadMap(final Context context) {
        final SharedPreferences sharedPref = context.getSharedPreferences("net.prisavel.rio_de_janeiro_brazil.offline.navigation_KEY", Context.MODE_PRIVATE);
        // A missing key reads as 0, so on a first launch 323 > 0 and the copy takes the true
        // branch.
        int lastSavedAppVersion = sharedPref.getInt("LAST_MAP_UPDATED_APP_VERSION", 0);
        // Effectively final because both anonymous callbacks capture it. For example, with 300
        // stored, 323 > 300 selects the first branch.
        int currentAppVersion = 323;

        // Copy the map assets again (overwriting) when the app version is newer than the last one that copied them
        if (currentAppVersion > lastSavedAppVersion) {

            // Only this branch passes true to AssetCopyingTask; the callbacks are the same in both
            // branches.
            taskRunner.executeAsync(new AssetCopyingTask(context, true), new TaskRunner.Callback<Boolean>() {
                @Override
                public void onComplete(Boolean result) {
                    // The version is saved only after a successful copy. If the copy fails or the
                    // process dies first, the stored value stays old and the next launch takes
                    // this branch again.
                    sharedPref.edit().putInt("LAST_MAP_UPDATED_APP_VERSION", currentAppVersion).apply();
                    // Signals observers that the map assets are ready; the Boolean result of the
                    // task is not checked before this.
                    isMapLoaded.setValue(true);
                }

                @Override
                public void onError(Exception e) {
                    // No version is written on error, so the next loadMap call compares against
                    // the same stored value and tries the same branch again.
                    mText.setValue(e.getMessage());
                }
            });

        }
        else {

            // Reached when the stored version is equal to or greater than 323, and
            // AssetCopyingTask gets false.
            taskRunner.executeAsync(new AssetCopyingTask(context, false), new TaskRunner.Callback<Boolean>() {
                @Override
                public void onComplete(Boolean result) {
                    // This rewrites the stored version even here. For example, with 400 stored,
                    // this branch saves 323, so a later build numbered above 323 takes the true
                    // branch again.
                    sharedPref.edit().putInt("LAST_MAP_UPDATED_APP_VERSION", currentAppVersion).apply();
                    isMapLoaded.setValue(true);
                }

                @Override
                public void onError(Exception e) {
                    mText.setValue(e.getMessage());
                }
            });

        }
    }


    /**
     * Returns whatever LiveData the chosen DAO method gives back, with a new query on each call. A
     * null poiType fails every equality check and falls to the Amenity query; a null bounding box
     * throws on the first getter.
     */
    public LiveData<List<Poi>> getFixedSearchForBoundingBox(String property, String value, BoundingBox currentBoundingBox, PoiType poiType) {

        // The four limits are read once and then passed unchanged, in min/max order, to every
        // query variant.
        double searchMinLatitude = currentBoundingBox.getMinLatitude();
        double searchMaxLatitude = currentBoundingBox.getMaxLatitude();
        double searchMinLongitude = currentBoundingBox.getMinLongitude();
        double searchMaxLongitude = currentBoundingBox.getMaxLongitude();

        // Bounding box that goes across the date-line is represented by minLongitude bigger
        // than maxLongitude; each orientation of the box uses its own query.

        // Normal cases
        if (searchMaxLatitude > searchMinLatitude && searchMaxLongitude > searchMinLongitude) {
            // Within each box case the same type dispatch repeats. TOURISM passes property and
            // value, SHOP passes only property, and the three *_ONLY types pass only coordinates.
            if (poiType == PoiType.TOURISM) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonW(property,
                        value,
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            } else if (poiType == PoiType.SHOP) {
                // The value argument is not forwarded for shops; only property narrows the search.
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWShop(
                        property,
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            } else if (poiType == PoiType.TOURISM_ONLY) {
                // No tag filter is passed; the query itself limits results to its category.
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWTourismOnly(
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
            else if (poiType == PoiType.HIGHWAY_ONLY) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWHighwayOnly(
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
            else if (poiType == PoiType.RAILWAY_ONLY) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWRailwayOnly(
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
            else {
                // Any PoiType not matched above, and null, ends up here with both property and
                // value.
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWAmenity(property,
                        value,
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
        }

        // Across the date-line case where maxLatitude is defined as a northern point
        // and minLatitude is a southern point.
        else if (searchMaxLatitude > searchMinLatitude && searchMaxLongitude < searchMinLongitude) {
            // For example, minLongitude 170 and maxLongitude -170 give -170 < 170, so this case is
            // chosen while latitudes stay in normal order.
            if (poiType == PoiType.TOURISM) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonE(property,
                        value,
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            } else if (poiType == PoiType.SHOP) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEShop(
                        property,
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
            else if (poiType == PoiType.TOURISM_ONLY) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonETourismOnly(
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
            else if (poiType == PoiType.HIGHWAY_ONLY) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEHighwayOnly(
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
            else if (poiType == PoiType.RAILWAY_ONLY) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonERailwayOnly(
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
            else {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEAmenity(property,
                        value,
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
        }

        // Inverted latitude case
        else if (searchMaxLatitude < searchMinLatitude && searchMaxLongitude > searchMinLongitude) {
            // For example, minLatitude 10 and maxLatitude -10 land here when the longitudes are in
            // normal order, such as -40 to -30.
            if (poiType == PoiType.TOURISM) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonW(property,
                        value,
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            } else if (poiType == PoiType.SHOP) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWShop(
                        property,
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
            else if (poiType == PoiType.TOURISM_ONLY) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWTourismOnly(
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }

            else if (poiType == PoiType.HIGHWAY_ONLY) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWHighwayOnly(
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
            else if (poiType == PoiType.RAILWAY_ONLY) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWRailwayOnly(
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
            else {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWAmenity(property,
                        value,
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
        }

        // Inverted latitude and across the date-line case
        else if (searchMaxLatitude < searchMinLatitude && searchMaxLongitude < searchMinLongitude) {
            // Both comparisons are reversed, for example latitudes 10 to -10 with longitudes 170
            // to -170.
            if (poiType == PoiType.TOURISM) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNSLargerThanLatNLonWLargerThanLonE(property,
                        value,
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            } else if (poiType == PoiType.SHOP) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNSLargerThanLatNLonWLargerThanLonEShop(
                        property,
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
            else if (poiType == PoiType.TOURISM_ONLY) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNSLargerThanLatNLonWLargerThanLonETourismOnly(
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
            else if (poiType == PoiType.HIGHWAY_ONLY) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNSLargerThanLatNLonWLargerThanLonEHighwayOnly(
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
            else if (poiType == PoiType.RAILWAY_ONLY) {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNSLargerThanLatNLonWLargerThanLonERailwayOnly(
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
            else {
                return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBBLatNSLargerThanLatNLonWLargerThanLonEAmenity(property,
                        value,
                        searchMinLatitude,
                        searchMaxLatitude,
                        searchMinLongitude,
                        searchMaxLongitude);
            }
        }


        // Other exceptional cases
        if (poiType == PoiType.TOURISM) {
            // Reached only when a pair of limits is equal (a zero-height or zero-width box such as
            // latitudes 5 and 5), or when a comparison involves NaN, since every strict comparison
            // above is then false.
            return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBox(property,
                    value,
                    searchMinLatitude,
                    searchMaxLatitude,
                    searchMinLongitude,
                    searchMaxLongitude);
        } else if (poiType == PoiType.SHOP) {
            return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxShop(
                    property,
                    searchMinLatitude,
                    searchMaxLatitude,
                    searchMinLongitude,
                    searchMaxLongitude);
        } else if (poiType == PoiType.TOURISM_ONLY) {
            return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxTourismOnly(
                    searchMinLatitude,
                    searchMaxLatitude,
                    searchMinLongitude,
                    searchMaxLongitude);
        }
        else if (poiType == PoiType.HIGHWAY_ONLY) {
            return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxHighwayOnly(
                    searchMinLatitude,
                    searchMaxLatitude,
                    searchMinLongitude,
                    searchMaxLongitude);
        }
        else if (poiType == PoiType.RAILWAY_ONLY) {
            return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxRailwayOnly(
                    searchMinLatitude,
                    searchMaxLatitude,
                    searchMinLongitude,
                    searchMaxLongitude);
        }
        else {
            // Same catch-all rule as the other cases: unmatched or null poiType uses the Amenity
            // query with property and value.
            return MapsApplication.companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxAmenity(property,
                    value,
                    searchMinLatitude,
                    searchMaxLatitude,
                    searchMinLongitude,
                    searchMaxLongitude);
        }
    }
}
