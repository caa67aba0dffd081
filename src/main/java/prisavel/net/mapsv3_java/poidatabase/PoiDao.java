/*
 * Declares Room queries over the poi table that return LiveData lists of the POIs inside a
 * bounding box. Each query is built from one type prefix, one latitude clause and one longitude
 * clause, so the orientations differ only in which clauses they pick. The caller must choose the
 * method that matches how its box corners compare. Room binds each :name to the method parameter
 * of the same name, so a method takes exactly the parameters that its prefix and clauses mention.
 */
package prisavel.net.mapsv3_java.poidatabase;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

/**
 * The bounding box searches, one per box orientation and POI type. Each query is a type filter
 * followed by the latitude and longitude range of its orientation.
 */
@Dao
public interface PoiDao {

    /**
     * Each prefix ends with AND so that a latitude clause can follow it directly;
     * PROPERTY_AND_VALUE filters on both columns, PROPERTY on property alone.
     */
    String PROPERTY_AND_VALUE = "SELECT * FROM poi WHERE property = :property AND value = :value AND ";
    String PROPERTY = "SELECT * FROM poi WHERE property = :property AND ";
    /**
     * These three fix the property in the SQL text, so their methods take no type parameters.
     */
    String TOURISM_ONLY = "SELECT * FROM poi WHERE property = 'tourism' AND ";
    String HIGHWAY_ONLY = "SELECT * FROM poi WHERE property = 'highway' AND ";
    String RAILWAY_ONLY = "SELECT * FROM poi WHERE property = 'railway' AND ";

    /**
     * SQL BETWEEN includes both ends and matches nothing when its first bound exceeds the second,
     * which is why the inverted clause swaps the parameters: with minLatitude -22.89 and
     * maxLatitude -22.96, LATITUDE reads BETWEEN -22.89 AND -22.96 and finds no row, while
     * INVERTED_LATITUDE reads BETWEEN -22.96 AND -22.89.
     */
    String LATITUDE = "latitude BETWEEN :minLatitude AND :maxLatitude";
    String INVERTED_LATITUDE = "latitude BETWEEN :maxLatitude AND :minLatitude";
    /**
     * Starts with AND so it can follow a latitude clause.
     */
    String LONGITUDE = " AND longitude BETWEEN :minLongitude AND :maxLongitude";
    /**
     * Splits the longitude range in two at the date line: minLongitude 100 and maxLongitude -43.2
     * match 100 to 180 or -180 to -43.2. The parentheses matter because AND binds tighter than OR;
     * without them the second range would stand alone and match rows of any property and latitude.
     */
    String LONGITUDE_ACROSS_DATE_LINE =
            " AND (longitude BETWEEN :minLongitude AND 180 OR longitude BETWEEN -180 AND :maxLongitude)";

    // Normal box: latitude and longitude each from min to max.
    @Query(PROPERTY_AND_VALUE + LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonW(String property, String value, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    /**
     * Only property is filtered, so every value of it matches, which the shop search with a null
     * value relies on.
     */
    @Query(PROPERTY + LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWShop(String property, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    /**
     * Returns every row whose property is tourism, whatever its value.
     */
    @Query(TOURISM_ONLY + LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWTourismOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(HIGHWAY_ONLY + LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWHighwayOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(RAILWAY_ONLY + LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWRailwayOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    /**
     * Same SQL as the first query of the group; only the method name sets the amenity search
     * apart.
     */
    @Query(PROPERTY_AND_VALUE + LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWAmenity(String property, String value, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    // Box across the date line: minLongitude is greater than maxLongitude.
    @Query(PROPERTY_AND_VALUE + LATITUDE + LONGITUDE_ACROSS_DATE_LINE)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonE(String property, String value, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    /**
     * The shop variant again has no value filter; longitudes wrap at the date line.
     */
    @Query(PROPERTY + LATITUDE + LONGITUDE_ACROSS_DATE_LINE)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEShop(String property, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(TOURISM_ONLY + LATITUDE + LONGITUDE_ACROSS_DATE_LINE)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonETourismOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(HIGHWAY_ONLY + LATITUDE + LONGITUDE_ACROSS_DATE_LINE)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEHighwayOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(RAILWAY_ONLY + LATITUDE + LONGITUDE_ACROSS_DATE_LINE)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonERailwayOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(PROPERTY_AND_VALUE + LATITUDE + LONGITUDE_ACROSS_DATE_LINE)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEAmenity(String property, String value, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    // Inverted latitude: minLatitude is greater than maxLatitude.
    @Query(PROPERTY_AND_VALUE + INVERTED_LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonW(String property, String value, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    /**
     * Here minLatitude is the larger number, and the clause reads the two bounds in reverse so
     * that the range is not empty.
     */
    @Query(PROPERTY + INVERTED_LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWShop(String property, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(TOURISM_ONLY + INVERTED_LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWTourismOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(HIGHWAY_ONLY + INVERTED_LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWHighwayOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(RAILWAY_ONLY + INVERTED_LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWRailwayOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(PROPERTY_AND_VALUE + INVERTED_LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWAmenity(String property, String value, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    // Inverted latitude across the date line.
    @Query(PROPERTY_AND_VALUE + INVERTED_LATITUDE + LONGITUDE_ACROSS_DATE_LINE)
    LiveData<List<Poi>> getFixedSearchForBBLatNSLargerThanLatNLonWLargerThanLonE(String property, String value, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    /**
     * Both swaps combine, for example minLatitude -22.9, maxLatitude -23.0, minLongitude 100,
     * maxLongitude -43.2.
     */
    @Query(PROPERTY + INVERTED_LATITUDE + LONGITUDE_ACROSS_DATE_LINE)
    LiveData<List<Poi>> getFixedSearchForBBLatNSLargerThanLatNLonWLargerThanLonEShop(String property, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(TOURISM_ONLY + INVERTED_LATITUDE + LONGITUDE_ACROSS_DATE_LINE)
    LiveData<List<Poi>> getFixedSearchForBBLatNSLargerThanLatNLonWLargerThanLonETourismOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(HIGHWAY_ONLY + INVERTED_LATITUDE + LONGITUDE_ACROSS_DATE_LINE)
    LiveData<List<Poi>> getFixedSearchForBBLatNSLargerThanLatNLonWLargerThanLonEHighwayOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(RAILWAY_ONLY + INVERTED_LATITUDE + LONGITUDE_ACROSS_DATE_LINE)
    LiveData<List<Poi>> getFixedSearchForBBLatNSLargerThanLatNLonWLargerThanLonERailwayOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(PROPERTY_AND_VALUE + INVERTED_LATITUDE + LONGITUDE_ACROSS_DATE_LINE)
    LiveData<List<Poi>> getFixedSearchForBBLatNSLargerThanLatNLonWLargerThanLonEAmenity(String property, String value, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    // Last resort, a box with an edge of zero span: latitude and longitude each from min to max.
    @Query(PROPERTY_AND_VALUE + LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBoundingBox(String property, String value, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    /**
     * With equal bounds, BETWEEN matches only rows lying exactly on that value, such as latitude
     * -22.9671 to -22.9671; the SQL is the same as for the normal box.
     */
    @Query(PROPERTY + LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxShop(String property, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(TOURISM_ONLY + LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxTourismOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(HIGHWAY_ONLY + LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxHighwayOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    @Query(RAILWAY_ONLY + LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxRailwayOnly(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

    /**
     * Like the others, this yields an empty list rather than null when the query runs and finds no
     * row.
     */
    @Query(PROPERTY_AND_VALUE + LATITUDE + LONGITUDE)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxAmenity(String property, String value, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);
}
