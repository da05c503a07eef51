// Stand-in for AMap search's WalkRouteResult (com.amap.api.services.route; the served
// com.amap.api:search jars have a different API). The app only names the type in
// OnRouteSearchListener and never asks for a walking route, so it holds nothing.
package com.amap.api.services.route;

public class WalkRouteResult {
}
