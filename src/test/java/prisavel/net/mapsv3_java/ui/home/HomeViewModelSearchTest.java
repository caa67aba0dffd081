/*
 * Checks through HomeViewModel's bounding box search that each box orientation and each POI type
 * yields the expected ids of the shipped POIs. The shared helper loads the map data before every
 * test.
 */
package prisavel.net.mapsv3_java.ui.home;

import static org.junit.Assert.assertEquals;
import static prisavel.net.mapsv3_java.MainActivityTest.await;

import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oscim.core.BoundingBox;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prisavel.net.mapsv3_java.MainActivityTest;
import prisavel.net.mapsv3_java.poidatabase.Poi;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The shipped POIs: 1-3 tourism (attraction, museum, hotel), 4 amenity theatre, 5 shop mall,
 * 6 highway bus stop and 7 railway station, all in Rio de Janeiro.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeViewModelSearchTest {

    /**
     * One box shared by all the type tests, so only the type and the filter change between them.
     */
    private final BoundingBox city = new BoundingBox(-23.1, -43.5, -22.8, -43.1);
    private HomeViewModel homeViewModel;

    @Before
    public void loadMap() throws InterruptedException {
        homeViewModel = MainActivityTest.loadMap(RuntimeEnvironment.getApplication());
    }

    private Set<Long> search(String property, String value, BoundingBox box, PoiType poiType)
            throws InterruptedException {
        LiveData<List<Poi>> result = homeViewModel.getFixedSearchForBoundingBox(property, value, box, poiType);
        // Room's LiveData runs its query only while observed, so an empty observer is attached
        // before waiting for a value.
        result.observeForever(pois -> { });
        await(() -> result.getValue() != null);
        // Collecting the ids into a set makes the comparison ignore row order.
        Set<Long> ids = new TreeSet<>();
        for (Poi poi : result.getValue()) {
            ids.add(poi.id);
        }
        return ids;
    }

    @Test
    public void eachBoxOrientationReturnsThePoisInside() throws Exception {
        // BoundingBox(minLatitude, minLongitude, maxLatitude, maxLongitude)
        assertEquals(Set.of(1L, 2L), search(null, null, new BoundingBox(-22.96, -43.25, -22.89, -43.17), PoiType.TOURISM_ONLY));
        // minLongitude 100 is greater than maxLongitude -43.2, which is the date-line case.
        assertEquals(Set.of(1L), search(null, null, new BoundingBox(-23.0, 100, -22.9, -43.2), PoiType.TOURISM_ONLY));
        // minLatitude is above maxLatitude, the inverted case, and gives the same ids as the
        // normal box.
        assertEquals(Set.of(1L, 2L), search(null, null, new BoundingBox(-22.89, -43.25, -22.96, -43.17), PoiType.TOURISM_ONLY));
        assertEquals(Set.of(1L), search(null, null, new BoundingBox(-22.9, 100, -23.0, -43.2), PoiType.TOURISM_ONLY));
        // Equal latitudes give a box of zero height that still finds the POI lying exactly on that
        // latitude.
        assertEquals(Set.of(3L), search(null, null, new BoundingBox(-22.9671, -43.25, -22.9671, -43.17), PoiType.TOURISM_ONLY));
    }

    @Test
    public void eachPoiTypeReturnsItsPois() throws Exception {
        assertEquals(Set.of(2L), search("tourism", "museum", city, PoiType.TOURISM));
        // A null value still finds the mall because the shop query ignores value.
        assertEquals(Set.of(5L), search("shop", null, city, PoiType.SHOP));
        assertEquals(Set.of(1L, 2L, 3L), search(null, null, city, PoiType.TOURISM_ONLY));
        assertEquals(Set.of(6L), search(null, null, city, PoiType.HIGHWAY_ONLY));
        assertEquals(Set.of(7L), search(null, null, city, PoiType.RAILWAY_ONLY));
        // With a null PoiType the test expects only the theatre, the one amenity POI.
        assertEquals(Set.of(4L), search("amenity", "theatre", city, null));
    }
}
