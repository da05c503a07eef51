// Stand-in for AMap search's BusRouteResult (com.amap.api.services.route; the served
// com.amap.api:search jars have a different API). The app only names the type in
// OnRouteSearchListener and never asks for a bus route, so it holds nothing.
package com.amap.api.services.route;

public class BusRouteResult {
}
