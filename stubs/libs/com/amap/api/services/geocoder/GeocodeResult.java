// Stand-in for com.amap.api.services.geocoder.GeocodeResult of the AMap search SDK (server
// unreachable here). The app only names the type in its listener; no forward geocoding is asked.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
