// Stand-in for AMap search's AMapException (com.amap.api.services.core; the served
// com.amap.api:search jars have a different API): the checked exception a search request throws
// when its parameters are invalid.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
