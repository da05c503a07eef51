/*
 * Finds the shortest closed tour over the given addresses by trying every order, but only for
 * lists of 3 to 9 stops and only when the return-to-start flag is set. The first address stays
 * fixed as the start. The constructor numbers the stops and loads the identity order into
 * _sendSub. The permutation routine writes each candidate order into that shared array and calls
 * getDistanceOfSort. That method sums straight-line legs, including the leg back to the start, and
 * rebuilds _models_hou_Array when the total beats _sumDistance. Call routeYouHuaLuXian after
 * construction, then read the best list, distance and _sumTimes through the getters.
 */
package com.zenbeno.lvka.ui.activity.Routeplanning;

import com.amap.api.maps.AMapUtils;
import com.zenbeno.lvka.entity.TripRouteAddressVO;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance holds the state for one search: _sumDistance and _models_hou_Array are never
 * reset, so a second routeYouHuaLuXian call records only orders shorter than the first run's best.
 */
public class CalculateSmartRoute1 {

    //最短路程
    int _sumDistance;
//排列组合的顺序
    private int[] _sendSub = new int[10];
//输出的最短路线的数组
    private List<TripRouteAddressVO> _models_hou_Array = new ArrayList<>();

    /**
     * When false, getDistanceOfSort measures nothing, so _sumDistance, _sumTimes and the result
     * list keep their starting values unless set through the setters.
     */
    private boolean _isBcakStratPoint;
    int _sumTimes;


    private List<TripRouteAddressVO> addressList;

    /**
     * Numbers each address 1..n in its given order and seeds _sendSub with the identity order,
     * which is the order measured when the search skips the list's size. The list is kept by
     * reference, and its objects are changed in place.
     */
    public CalculateSmartRoute1(List<TripRouteAddressVO> addressList, boolean _isBcakStratPoint) {
        this.addressList = addressList;
        this._isBcakStratPoint = _isBcakStratPoint;
        for (int i = 0; i < addressList.size();i++){
            TripRouteAddressVO mode = addressList.get(i);
            mode.setIndex(i+1);
            _sendSub[i] = i;
        }

    }

    /**
     * Runs the search, measures the order left in _sendSub once more, then derives _sumTimes from
     * the best total. Lists of 1, 2 or 10 addresses skip the search, so only the identity
     * order is measured.
     */
    public void routeYouHuaLuXian(){

        permutationAndCombinationWithCount(addressList.size());
        getDistanceOfSort();
        // Computed after the final getDistanceOfSort call. Example: 12000 m gives 43200000;
        // totals above 596523 m overflow int.
        _sumTimes = _sumDistance * 3600;
    }

    /**
     * Measures the order now in _sendSub as a closed loop: n stops give n legs, the last running
     * from the final stop back to the first. Example with three stops and order 0,2,1: i=1 adds
     * 0→2, i=2 adds 2→1, i=3 adds 1→0.
     */
    public void getDistanceOfSort(){
        int _sendSumDistance = 0;
        if(_isBcakStratPoint){
            // legs[k] is the leg that arrives at position k. i % n sends the closing leg (i == n)
            // to legs[0], so the starting stop carries the return-leg distance; in the example
            // above legs = [1→0, 0→2, 2→1].
            int[] legs = new int[addressList.size()];
            for (int i = 1; i <= addressList.size(); ++i) {
                TripRouteAddressVO mode1;
                TripRouteAddressVO mode2;
                if (i == addressList.size()) {
                    mode1 = addressList.get(_sendSub[i - 1]);
                    mode2 = addressList.get(_sendSub[0]);
                } else {
                    mode1 = addressList.get(_sendSub[i - 1]);
                    mode2 = addressList.get(_sendSub[i]);
                }

                // Both coordinates are unboxed with doubleValue, so a null lat or lng on any VO
                // throws here.
                LatLng latLng1 = new LatLng(mode1.getLat().doubleValue(),mode1.getLng().doubleValue());
                LatLng latLng2 = new LatLng(mode2.getLat().doubleValue(),mode2.getLng().doubleValue());

                int meters = getditan(latLng1, latLng2);//两点间距离
                _sendSumDistance += meters;
                // Kept until this order is recorded as the best one.
                legs[i % addressList.size()] = meters;
            }
            // While the best is 0, the first measured order is always recorded. If every stop
            // shares one position, the total stays 0 and each later order replaces the record as
            // well.
            if(_sumDistance==0) {
                _sumDistance = _sendSumDistance;
                if (_models_hou_Array.size() > 0) {
                    _models_hou_Array.clear();
                }
                // Rewrites index (1-based position) and distance on the shared VO objects, so
                // after the search those fields match the last recorded best order.
                for (int i = 0; i < addressList.size(); i++) {
                    TripRouteAddressVO mode = addressList.get(_sendSub[i]);
                    mode.setIndex(i+1);
                    // Turns the whole-meter leg into a double, e.g. 350 becomes 350.0.
                    mode.setDistance(Double.parseDouble(legs[i]+""));
                    _models_hou_Array.add(mode);
                }
            }else if (_sendSumDistance < _sumDistance) {
                _sumDistance = _sendSumDistance;
                _models_hou_Array.clear();
                for (int i = 0; i < addressList.size(); i++) {
                    TripRouteAddressVO mode = addressList.get(_sendSub[i]);
                    mode.setIndex(i+1);
                    mode.setDistance(Double.parseDouble(legs[i]+""));
                    _models_hou_Array.add(mode);
                }
            }
        }
    }

    //根据长度算排列组合的次数
    private void permutationAndCombinationWithCount(int count){
        // Each branch nests count-1 loops over 1..count-1 with distinctness checks, so it writes
        // every order of the remaining stops after the fixed start 0 and measures it. That is
        // (count-1)! orders, e.g. 2 orders for three stops: 0,1,2 and 0,2,1. Counts outside 3..9
        // match no branch and leave _sendSub as it was.
        if(count==3){
            for (int a=1;a<count;a++){
                for (int b=1;b<count;b++){
                    if(b!=a){
                        // Only the first count slots are written, which are exactly the slots
                        // getDistanceOfSort reads for this list.
                        _sendSub[0] = 0;
                        _sendSub[1] = a;
                        _sendSub[2] = b;
                        getDistanceOfSort();
                    }
                }
            }
        }else if(count == 4){
            // Four stops: 3! = 6 orders, starting 0,1,2,3 then 0,1,3,2.
            for (int a=1;a<count;a++){
                for (int b=1;b<count;b++){
                    if (b!=a){
                        for (int c=1;c<count;c++){
                            if (c!=a && c!=b){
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
        }else if(count == 5){
            for (int a=1;a<count;a++){
                for (int b=1;b<count;b++){
                    if (b!=a){
                        for (int c=1;c<count;c++){
                            if (c!=a && c!=b){
                                for (int d=1;d<count;d++){
                                    if (d!=a &&d!=b&& d!=c){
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
        }else if(count == 6){
            // Six stops: 5! = 120 orders, each measured with six distance calls.
            for (int a=1;a<count;a++){
                for (int b=1;b<count;b++){
                    if (b!=a){
                        for (int c=1;c<count;c++){
                            if (c!=a && c!=b){
                                for (int d=1;d<count;d++){
                                    if (d!=a && d!=b && d!=c){
                                        for (int e=1;e<count;e++){
                                            if (e!=a && e!=b && e!=c &&e!=d){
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
        }else if(count == 7){
            // Seven stops: 720 orders.
            for (int a=1;a<count;a++){
                for (int b=1;b<count;b++){
                    if (b!=a){
                        for (int c=1;c<count;c++){
                            if (c!=a && c!=b){
                                for (int d=1;d<count;d++){
                                    if (d!=a && d!=b && d!=c){
                                        for (int e=1;e<count;e++){
                                            if (e!=a && e!=b && e!=c &&e!=d){
                                                for (int f=1;f<count;f++){
                                                    if (f!=a && f!=b && f!=c &&f!=d &&f!=e){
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
        }else if(count == 8){
            // Eight stops: 5040 orders.
            for (int a=1;a<count;a++){
                for (int b=1;b<count;b++){
                    if (b!=a){
                        for (int c=1;c<count;c++){
                            if (c!=a && c!=b){
                                for (int d=1;d<count;d++){
                                    if (d!=a && d!=b && d!=c){
                                        for (int e=1;e<count;e++){
                                            if (e!=a && e!=b && e!=c &&e!=d){
                                                for (int f=1;f<count;f++){
                                                    if (f!=a && f!=b && f!=c &&f!=d &&f!=e){
                                                        for (int g=1;g<count;g++){
                                                            if (g!=a && g!=b && g!=c &&g!=d &&g!=e && g!=f){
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
        }else if(count == 9){
            // Nine stops: 40320 orders, each with nine legs, so 362880 distance calls run on the
            // calling thread.
            for (int a=1;a<count;a++){
                for (int b=1;b<count;b++){
                    if (b!=a){
                        for (int c=1;c<count;c++){
                            if (c!=a && c!=b){
                                for (int d=1;d<count;d++){
                                    if (d!=a && d!=b && d!=c){
                                        for (int e=1;e<count;e++){
                                            if (e!=a && e!=b && e!=c &&e!=d){
                                                for (int f=1;f<count;f++){
                                                    if (f!=a && f!=b && f!=c &&f!=d &&f!=e){
                                                        for (int g=1;g<count;g++){
                                                            if (g!=a && g!=b && g!=c &&g!=d &&g!=e && g!=f){
                                                                for (int h=1;h<count;h++){
                                                                    if (h!=a && h!=b && h!=c &&h!=d &&h!=e && h!=f && h!=g){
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
     * Returns the live list that the next recorded best clears and refills.
     */
    public List<TripRouteAddressVO> get_models_hou_Array() {
        return _models_hou_Array;
    }

    public void set_models_hou_Array(List<TripRouteAddressVO> _models_hou_Array) {
        this._models_hou_Array = _models_hou_Array;
    }

    public int[] get_sendSub() {
        return _sendSub;
    }

    /**
     * Replaces the array the search writes into and getDistanceOfSort reads; it needs at least
     * addressList.size() slots holding valid indexes into addressList.
     */
    public void set_sendSub(int[] _sendSub) {
        this._sendSub = _sendSub;
    }

    public int get_sumDistance() {
        return _sumDistance;
    }

    /**
     * A non-zero value set before the search becomes the total to beat; 0 makes the next measured
     * order be recorded regardless of its length.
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
     * Converts both points to AMap's LatLng and returns AMap's straight-line distance, which
     * ignores roads. The int cast drops the fraction, e.g. 1234.9 becomes 1234, so each leg loses
     * up to a meter.
     */
    private int getditan(LatLng start, LatLng end) {
        com.amap.api.maps.model.LatLng latlngA = new com.amap.api.maps.model.LatLng(start.getLatitude(), start.getLongitude());
        com.amap.api.maps.model.LatLng latlngB = new com.amap.api.maps.model.LatLng(end.getLatitude(), end.getLongitude());
        return (int) AMapUtils.calculateLineDistance(latlngA, latlngB);
    }
}
