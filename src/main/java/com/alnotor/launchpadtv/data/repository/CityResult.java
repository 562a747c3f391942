/*
 * Holds one place from a city search, with its name, first-level region, country and coordinates,
 * and equality over all five fields.
 */
package com.alnotor.launchpadtv.data.repository;

import kotlin.jvm.internal.Intrinsics;

public final class CityResult {
    public final double lat;
    public final double lon;
    public final String name;
    public final String admin1;
    public final String country;


    public CityResult(String name, String admin1, String country, double lat, double lon) {
        this.name = name;
        this.admin1 = admin1;
        this.country = country;
        this.lat = lat;
        this.lon = lon;
    }

    public final int hashCode() {
        // Strings are combined with the multiplier 31 in field order; a null name, admin1 or
        // country throws here.
        int result = (((this.name.hashCode() * 31) + this.admin1.hashCode()) * 31 + this.country.hashCode()) * 31;
        long latBits = Double.doubleToLongBits(this.lat);
        // Each double folds its 64 bits to 32 by XOR of the high and low halves, the same way
        // Double.hashCode does.
        int withLat = (result + ((int) (latBits ^ (latBits >>> 32)))) * 31;
        long lonBits = Double.doubleToLongBits(this.lon);
        return withLat + ((int) (lonBits ^ (lonBits >>> 32)));
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CityResult)) {
            return false;
        }
        CityResult city = (CityResult) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which keeps equals
        // consistent with the bit-based hash.
        return Intrinsics.areEqual(this.name, city.name) && Intrinsics.areEqual(this.admin1, city.admin1) && Intrinsics.areEqual(this.country, city.country) && Double.compare(this.lat, city.lat) == 0 && Double.compare(this.lon, city.lon) == 0;
    }

    public final String toString() {
        return "CityResult(name=" + this.name + ", admin1=" + this.admin1 + ", country=" + this.country + ", lat=" + this.lat + ", lon=" + this.lon + ')';
    }
}
