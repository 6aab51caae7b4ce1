/*
 * Caches the last known location as a JSON string under the key "last_location", for a
 * string-based store to save and read. The constructors serialize a LocationData into value with
 * Gson, and getLocationData parses value back with the Gson it is given, so both directions must
 * use compatible Gson instances. LocationData is an immutable latitude and longitude pair; its
 * shared EMPTY instance at 0, 0 is the case isEmpty tests for.
 */
package com.quanobex.moonworshipper.storage.model.cached;

import com.quanobex.moonworshipper.storage.contract.typed.StringPref;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public final class LocationPref implements StringPref {

    private final String key;
    @Override
    public String getKey() { return this.key; }

    private String value;

    @Override
    public String getValue() { return value; }

    @Override
    public void setValue(String data) { this.value = data; }

    private final String defaultValue;
    @Override
    public String getDefaultValue() { return defaultValue; }

    /**
     * Parses the current value; a "{}" value leaves lat and lng at 0, which isEmpty then reports
     * as empty.
     */
    public final LocationData getLocationData(Gson gson) {

        Object fromJson = gson.fromJson(getValue(), LocationData.class);
        return (LocationData)fromJson;
    }

    public LocationPref(LocationData locationData, Gson gson) {
        this.value = gson.toJson(locationData);
        key = "last_location";
        // The default is "{}", but the constructors store the serialized pair, so a fresh instance
        // holds {"lat":0.0,"lng":0.0} rather than the default.
        defaultValue = "{}";
    }

    public LocationPref(Gson gson) {
        this(LocationData.Companion.getEmpty(), gson);
    }

    public static final class LocationData {

        public static final LocationData.LocationDataCompanion Companion;

        /**
         * SerializedName pins the JSON names, so renaming the fields leaves strings already stored
         * still readable.
         */
        @SerializedName("lat")
        private final double lat;

        @SerializedName("lng")
        private final double lng;

        private static final LocationData EMPTY;

        public LocationData(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public static final LocationData getEmpty() {
            return EMPTY;
        }

        public final double getLat() {
            return lat;
        }

        public final double getLng() {
            return lng;
        }

        /**
         * Uses ==, so -0.0 counts as zero here, while equals goes by Double.compare and tells -0.0
         * from 0.0.
         */
        public final boolean isEmpty() {
            return (this.lat == (double)0) && (this.lng == (double)0);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            if (object instanceof LocationData) {
                LocationData locationData = (LocationData)object;
                return Double.compare(this.lat, locationData.lat) == 0 && Double.compare(this.lng, locationData.lng) == 0;
            }

            return false;
        }

        @Override
        public int hashCode() {
            // Double.hashCode follows the same bit-level comparison as equals, keeping equal pairs
            // on equal hashes.
            return ((Double) this.lat).hashCode() * 31 + ((Double) this.lng).hashCode();
        }

        @Override
        public String toString() {
            return "LocationData(" + "lat=" + lat + ", " + "lng=" + lng + ")";
        }


        public static final class LocationDataCompanion {

            public final LocationData getEmpty() {
                return LocationData.getEmpty();
            }

            private LocationDataCompanion() {

            }

            public LocationDataCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }

        static {
            Companion = new LocationData.LocationDataCompanion(null);
            EMPTY = new LocationData(0.0, 0.0);
        }
    }
}
