/*
 * Finds the order of 3 to 9 map points with the shortest total straight-line distance by scoring
 * every order of the points, with the first point fixed as the start. A constructor numbers the
 * points 1..n and fills _sendSub with the identity order. routeYouHuaLuXian then has
 * permutationAndCombinationWithCount write each candidate order into _sendSub and call
 * getDistanceOfSort. That method sums the legs and, when the total beats _sumDistance, copies the
 * points in that order into _models_hou_Array. Order, best distance and result list are fields
 * shared by these methods, so callers read the getters after routeYouHuaLuXian returns. The route
 * is scored as an open path, or as a closed tour back to the start when the return flag is set.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import com.amap.api.maps.AMapUtils;
import com.zenbeno.lvka.entity.TripRouteAddressVO;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 算计最佳线路
 *
 */
public class CalculateSmartRoute {

    /**
     * Works on the given list itself: its items get index 1..n now and are renumbered, given
     * distances and placed in _models_hou_Array later. The return flag stays false, so the route
     * is an open path. The list may hold at most 10 items, the length of _sendSub.
     */
    public CalculateSmartRoute(List<PoiSignAddress> addressList) {
        this.addressList = addressList;
        for (int i = 0; i < addressList.size(); i++) {
            PoiSignAddress mode = (PoiSignAddress) addressList.get(i);
            mode.setIndex(i + 1);
            _sendSub[i] = i;
        }

    }

    /**
     * Same 1..n numbering, identity order and 10-item limit for TripRouteAddressVO items; also
     * sets whether the route returns to its start. The routing works on PoiSignAddress copies of
     * the items (address and position), which _models_hou_Array then holds.
     */
    public CalculateSmartRoute(List<TripRouteAddressVO> addressList,boolean _isBcakStratPoint) {
        this.addressLists = addressList;
        this.addressList = new ArrayList<PoiSignAddress>();
        for (int i = 0; i < addressList.size(); i++) {
            TripRouteAddressVO mode = (TripRouteAddressVO) addressList.get(i);
            // The numbering goes on the TripRouteAddressVO items; their PoiSignAddress copies get
            // an index only when getDistanceOfSort keeps an order.
            mode.setIndex(i + 1);
            PoiSignAddress point = new PoiSignAddress();
            point.setAddress(mode.getAddress());
            point.setLat(mode.getLat());
            point.setLng(mode.getLng());
            this.addressList.add(point);
            _sendSub[i] = i;
        }
        this._isBcakStratPoint=_isBcakStratPoint;
    }

    // 是否回到起始点
    private boolean _isBcakStratPoint;

    /**
     * 当前排列的下标
     */
    private int[] _sendSub = new int[10];

    /**
     * 最短路线
     */
    private List<PoiSignAddress> _models_hou_Array = new ArrayList<PoiSignAddress>();

    /**
     * Points being ordered; _sendSub holds positions in this list, not the points themselves.
     */
    private List<PoiSignAddress> addressList;

    /**
     * The caller's items, which keep the 1..n numbering of the input order.
     */
    private List<TripRouteAddressVO> addressLists;


    /**
     * 路径优排
     */
    public void routeYouHuaLuXian() {

        // For fewer than 3 points or exactly 10, no branch matches and nothing is enumerated; on a
        // first run the scoring below then keeps the constructor's identity order. Nothing resets
        // _sumDistance, so on a repeated call only a strictly shorter order replaces the earlier
        // result.
        permutationAndCombinationWithCount(addressList.size());
        // Scores the best order once more (the identity order when nothing was permuted), so
        // each point's distance is its leg in that order.
        for (int i = 0; i < _models_hou_Array.size(); i++) {
            // indexOf maps each kept point back to its position in addressList, so _sendSub spells
            // out the best order again before it is scored.
            _sendSub[i] = addressList.indexOf(_models_hou_Array.get(i));
        }
        // After this pass, _sumTimes is set to _sumDistance times 3600 in int arithmetic: 1500 m
        // gives 5,400,000, and totals above 596,523 m go past the int range.
        getDistanceOfSort();
        // 算计时间
        _sumTimes = _sumDistance * 3600;
    }

    /**
     * 排到两点距离之和最短是要回到原点
     */
    public void getDistanceOfSort() {
        // Total for the order now in _sendSub, in whole metres; getditan truncates each leg to an
        // int before it is added.
        int _sendSumDistance = 0;
        // Closed tour with n legs, the last running from the final point back to _sendSub[0]. For
        // three points in order (0,2,1) the legs are 0→2, 2→1 and 1→0, and point 0 receives the
        // return leg as its distance.
        if (_isBcakStratPoint) {
            for (int i = 1; i <= addressList.size(); i++) {
                PoiSignAddress mode1;
                PoiSignAddress mode2;
                if (i == addressList.size()) {
                    mode1 = (PoiSignAddress) addressList.get(_sendSub[i - 1]);
                    mode2 = (PoiSignAddress) addressList.get(_sendSub[0]);
                } else {
                    mode1 = (PoiSignAddress) addressList.get(_sendSub[i - 1]);
                    mode2 = (PoiSignAddress) addressList.get(_sendSub[i]);
                }

                LatLng latLng1 = new LatLng(mode1.getLat(), mode1.getLng());
                LatLng latLng2 = new LatLng(mode2.getLat(), mode2.getLng());
                int meters = getditan(latLng1, latLng2);
                _sendSumDistance += meters;
                // Each point stores the leg arriving at it for the order being scored, not only
                // for the kept one, which is why routeYouHuaLuXian scores the best order once more
                // at the end.
                mode2.setDistance(meters);// 计算距离

            }

            // 返回原点，单位米
            if (_sumDistance == 0) {
                // Reached when no order is kept yet (_sumDistance of 0), so the first order scored
                // is kept; the branch below needs a strictly shorter total, so on a tie the
                // earlier order stays.
                _sumDistance = _sendSumDistance;
                if (_models_hou_Array.size() > 0)
                    _models_hou_Array.clear();
                for (int i = 0; i < addressList.size(); i++) {
                    // Rebuilding renumbers the shared point objects 1..n in the kept order, so
                    // after each keep their index matches their place in _models_hou_Array.
                    PoiSignAddress mode = (PoiSignAddress) addressList.get(_sendSub[i]);
                    mode.setIndex(i + 1);
                    _models_hou_Array.add(mode);
                }
            } else if (_sendSumDistance < _sumDistance) {
                _sumDistance = _sendSumDistance;
                if (_models_hou_Array.size() > 0)
                    _models_hou_Array.clear();
                for (int i = 0; i < addressList.size(); i++) {
                    PoiSignAddress mode = (PoiSignAddress) addressList.get(_sendSub[i]);
                    mode.setIndex(i + 1);
                    _models_hou_Array.add(mode);
                }


            }

        } else {// 排到两点距离之和最短
            // Open path with n-1 legs; the first point of the order gets no distance in this pass
            // and keeps whatever an earlier order left in it.
            for (int i = 1; i < addressList.size(); i++) {
                PoiSignAddress mode1 = (PoiSignAddress) addressList.get(_sendSub[i - 1]);
                PoiSignAddress mode2 = (PoiSignAddress) addressList.get(_sendSub[i]);
                LatLng latLng1 = new LatLng(mode1.getLat(), mode1.getLng());
                LatLng latLng2 = new LatLng(mode2.getLat(), mode2.getLng());
                int meters = getditan(latLng1, latLng2);
                _sendSumDistance += meters;

                mode2.setDistance(meters);// 计算距离

            }
            // Same keep rule as the closed tour: a zero total takes the first order, and after
            // that only a strictly shorter one replaces it.
            if (_sumDistance == 0) {
                _sumDistance = _sendSumDistance;
                if (_models_hou_Array.size() > 0) {
                    _models_hou_Array.clear();
                }
                for (int i = 0; i < addressList.size(); i++) {
                    PoiSignAddress mode = (PoiSignAddress) addressList.get(_sendSub[i]);
                    mode.setIndex(i + 1);
                    _models_hou_Array.add(mode);
                }
            } else if (_sendSumDistance < _sumDistance) {
                _sumDistance = _sendSumDistance;
                _models_hou_Array.clear();
                for (int i = 0; i < addressList.size(); i++) {
                    PoiSignAddress mode = (PoiSignAddress) addressList.get(_sendSub[i]);
                    mode.setIndex(i + 1);
                    _models_hou_Array.add(mode);
                }
            }
        }

    }

    /**
     * Writes into _sendSub every order that keeps position 0 first and permutes positions
     * 1..count-1, scoring each in turn: (count-1)! orders in all. For count 4 that is 6 orders:
     * 0-1-2-3, 0-1-3-2, 0-2-1-3, 0-2-3-1, 0-3-1-2, 0-3-2-1. Counts outside 3..9 match no branch
     * and score nothing.
     */
    private void permutationAndCombinationWithCount(int count) {

        if (count == 3) {

            // Each nested loop picks the next position from 1..count-1, skipping any already taken
            // by an outer loop.
            for (int a = 1; a < count; a++) {
                for (int b = 1; b < count; b++) {
                    if (b != a) {
                        // The start is written on every pass along with the rest, since
                        // getDistanceOfSort reads _sendSub from index 0.
                        _sendSub[0] = 0;
                        _sendSub[1] = a;
                        _sendSub[2] = b;
                        getDistanceOfSort();
                    }
                }
            }
        } else if (count == 4) {

            for (int a = 1; a < count; a++) {
                for (int b = 1; b < count; b++) {
                    if (b != a) {
                        for (int c = 1; c < count; c++) {
                            if (c != a && c != b) {
                                _sendSub[0] = 0;
                                _sendSub[1] = a;
                                _sendSub[2] = b;
                                _sendSub[3] = c;
                                getDistanceOfSort();
                            }
                        }
                    }
                }
            }
        } else if (count == 5) {

            for (int a = 1; a < count; a++) {
                for (int b = 1; b < count; b++) {
                    if (b != a) {
                        for (int c = 1; c < count; c++) {
                            if (c != a && c != b) {
                                for (int d = 1; d < count; d++) {
                                    if (d != a && d != b && d != c) {
                                        _sendSub[0] = 0;
                                        _sendSub[1] = a;
                                        _sendSub[2] = b;
                                        _sendSub[3] = c;
                                        _sendSub[4] = d;
                                        getDistanceOfSort();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (count == 6) {

            // Six points leave five free positions: 5! = 120 orders.
            for (int a = 1; a < count; a++) {
                for (int b = 1; b < count; b++) {
                    if (b != a) {
                        for (int c = 1; c < count; c++) {
                            if (c != a && c != b) {
                                for (int d = 1; d < count; d++) {
                                    if (d != a && d != b && d != c) {
                                        for (int e = 1; e < count; e++) {
                                            if (e != a && e != b && e != c && e != d) {
                                                _sendSub[0] = 0;
                                                _sendSub[1] = a;
                                                _sendSub[2] = b;
                                                _sendSub[3] = c;
                                                _sendSub[4] = d;
                                                _sendSub[5] = e;
                                                getDistanceOfSort();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (count == 7) {

            for (int a = 1; a < count; a++) {
                for (int b = 1; b < count; b++) {
                    if (b != a) {
                        for (int c = 1; c < count; c++) {
                            if (c != a && c != b) {
                                for (int d = 1; d < count; d++) {
                                    if (d != a && d != b && d != c) {
                                        for (int e = 1; e < count; e++) {
                                            if (e != a && e != b && e != c && e != d) {
                                                for (int f = 1; f < count; f++) {
                                                    if (f != a && f != b && f != c && f != d
                                                            && f != e) {
                                                        _sendSub[0] = 0;
                                                        _sendSub[1] = a;
                                                        _sendSub[2] = b;
                                                        _sendSub[3] = c;
                                                        _sendSub[4] = d;
                                                        _sendSub[5] = e;
                                                        _sendSub[6] = f;
                                                        getDistanceOfSort();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (count == 8) {

            for (int a = 1; a < count; a++) {
                for (int b = 1; b < count; b++) {
                    if (b != a) {
                        for (int c = 1; c < count; c++) {
                            if (c != a && c != b) {
                                for (int d = 1; d < count; d++) {
                                    if (d != a && d != b && d != c) {
                                        for (int e = 1; e < count; e++) {
                                            if (e != a && e != b && e != c && e != d) {
                                                for (int f = 1; f < count; f++) {
                                                    if (f != a && f != b && f != c && f != d
                                                            && f != e) {
                                                        for (int g = 1; g < count; g++) {
                                                            if (g != a && g != b && g != c
                                                                    && g != d && g != e && g != f) {
                                                                _sendSub[0] = 0;
                                                                _sendSub[1] = a;
                                                                _sendSub[2] = b;
                                                                _sendSub[3] = c;
                                                                _sendSub[4] = d;
                                                                _sendSub[5] = e;
                                                                _sendSub[6] = f;
                                                                _sendSub[7] = g;
                                                                getDistanceOfSort();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } else if (count == 9) {

            // Nine points: 8! = 40,320 orders, each scored with a full pass over the points.
            for (int a = 1; a < count; a++) {
                for (int b = 1; b < count; b++) {
                    if (b != a) {
                        for (int c = 1; c < count; c++) {
                            if (c != a && c != b) {
                                for (int d = 1; d < count; d++) {
                                    if (d != a && d != b && d != c) {
                                        for (int e = 1; e < count; e++) {
                                            if (e != a && e != b && e != c && e != d) {
                                                for (int f = 1; f < count; f++) {
                                                    if (f != a && f != b && f != c && f != d
                                                            && f != e) {
                                                        for (int g = 1; g < count; g++) {
                                                            if (g != a && g != b && g != c
                                                                    && g != d && g != e && g != f) {
                                                                for (int h = 1; h < count; h++) {
                                                                    if (h != a && h != b
                                                                            && h != c && h != d
                                                                            && h != e && h != f
                                                                            && h != g) {
                                                                        _sendSub[0] = 0;
                                                                        _sendSub[1] = a;
                                                                        _sendSub[2] = b;
                                                                        _sendSub[3] = c;
                                                                        _sendSub[4] = d;
                                                                        _sendSub[5] = e;
                                                                        _sendSub[6] = f;
                                                                        _sendSub[7] = g;
                                                                        _sendSub[8] = h;
                                                                        getDistanceOfSort();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live array. After a run it holds the best order, as in _models_hou_Array.
     */
    public int[] get_sendSub() {
        return _sendSub;
    }

    /**
     * Replaces the array the scoring reads; it must be at least as long as addressList, and the
     * constructors' identity order is dropped with the old array.
     */
    public void set_sendSub(int[] _sendSub) {
        this._sendSub = _sendSub;
    }

    public List<PoiSignAddress> get_models_hou_Array() {
        return _models_hou_Array;
    }

    /**
     * The new list is the one that later keeps clear and refill.
     */
    public void set_models_hou_Array(List<PoiSignAddress> _models_hou_Array) {
        this._models_hou_Array = _models_hou_Array;
    }

    /**
     * 总距离 米
     */
    int _sumDistance;

    /**
     * 所需时间
     */
    int _sumTimes;

    public int get_sumDistance() {
        return _sumDistance;
    }

    /**
     * Setting 0 makes the next scored order count as the first, so it is kept whatever its length.
     */
    public void set_sumDistance(int _sumDistance) {
        this._sumDistance = _sumDistance;
    }

    public int get_sumTimes() {
        return _sumTimes;
    }

    public void set_sumTimes(int _sumTimes) {
        this._sumTimes = _sumTimes;
    }


    /**
     * Converts the Mapbox coordinates to AMap ones and returns AMapUtils' straight-line distance
     * cast to int metres, so 1234.9 m counts as 1234.
     */
    private int getditan(LatLng start, LatLng end) {

        com.amap.api.maps.model.LatLng latlngA = new com.amap.api.maps.model.LatLng(start.getLatitude(), start.getLongitude());
        com.amap.api.maps.model.LatLng latlngB = new com.amap.api.maps.model.LatLng(end.getLatitude(), end.getLongitude());
        return (int) AMapUtils.calculateLineDistance(latlngA, latlngB);//返回值的单位是：米
    }
}
