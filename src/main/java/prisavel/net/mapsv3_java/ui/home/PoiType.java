package prisavel.net.mapsv3_java.ui.home;

/**
 * The kind of point of interest that a bounding box search asks for.
 */
public enum PoiType {
    /**
     * Tests pass TOURISM a property and value, SHOP a property, and the ONLY kinds neither.
     */
    TOURISM,
    SHOP,
    TOURISM_ONLY,
    HIGHWAY_ONLY,
    RAILWAY_ONLY,
    AMENITY
}
