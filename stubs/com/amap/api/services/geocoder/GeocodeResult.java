// Stand-in for AMap search's GeocodeResult (com.amap.api.services.geocoder; the served
// com.amap.api:search jars have a different API). The app only names the type in
// OnGeocodeSearchListener and never asks for a forward geocode, so it holds nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
