/*
 * Lets the user pick or create an address by searching typed text against the app's own server and
 * a map service, then hands the choice back to the caller. A search runs the server query only
 * while the paging index is at its initial value. It also runs either an AMap POI search paged
 * through DividerPage, when the country is "中国", or a Google Places text search. Map results fill
 * the shared poiAddresses list that gaodeAdapter displays, while server results get a fresh
 * adapter on the second list. GET_TYPE, read in onResume from the launching Intent, picks the
 * extras put in the returned Intent and whether tapping a server entry opens the sign view
 * instead.
 */
package com.zenbeno.lvka.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.PoiEngine;
import com.zenbeno.lvka.entity.GoogleResult;
import com.zenbeno.lvka.entity.poi.BaseEntity;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.entity.poi.PoiAddressEntity;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.GsonUtils;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Receives AMap POI results through onPoiSearched because searchOfMap registers this activity as
 * the search listener.
 */
public class AddressCreateAct extends BaseActivity implements
        PoiSearch.OnPoiSearchListener {
    private ListView address_select_list_plat;
    private EditText address_input;
    private ImageView address_search;
    private ImageView address_create_close;
    /**
     * Id of the server entry last tapped in the plat list; the sign view is opened only when it is
     * non-null and non-empty.
     */
    private String poiAttributeId;
    /**
     * Adapter type codes: 0 styles rows as server entries, 1 as map results.
     */
    private int SEARCH_LOCAL = 0;
    private int SEARCH_AMAP = 1;
    /**
     * Mode read from the "GET_TYPE" extra in onResume; 0, equal to IS_DEFAULT, is also what a
     * missing extra yields.
     */
    private int GET_TYPE = 0;
    private int IS_DEFAULT = 0;

    /**
     * Holds the page index and the item count of the last page; pull-down resets it and pull-up
     * advances it only while isEnd() is false.
     */
    private DividerPage dividerPage;//分页

    /**
     * Location used to scope searches, assigned in onResume from Constants or from the Intent
     * extras depending on GET_TYPE.
     */
    private String city;
    private String country;


    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiResult poiResult; // poi返回的结果

    /**
     * Shared with gaodeAdapter by reference, so the search callbacks change this list in place and
     * then call notifyDataSetChanged instead of building a new adapter.
     */
    private List<PoiAddress> poiAddresses;
    private PoiAddressAdapter gaodeAdapter;
    private ListView address_select_list_gaode;

    /**
     * Pull-to-refresh container; search paths call onRefreshComplete so its loading indicator
     * stops.
     */
    private PullToRefreshScrollView index_scroll;//下拉刷新控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_create);
        index_scroll = (PullToRefreshScrollView) findViewById(R.id.index_scorll);
        // BOTH enables pull-down, which restarts from the first page, and pull-up, which loads the
        // next page; both are handled by the listener set at the end of onCreate.
        index_scroll.setMode(PullToRefreshBase.Mode.BOTH);
        address_input = (EditText) findViewById(R.id.address_input);
        address_search = (ImageView) findViewById(R.id.address_search);
        address_create_close = (ImageView) findViewById(R.id.address_create_close);
        address_search.setOnClickListener(this);
        address_select_list_plat = (ListView) findViewById(R.id.address_select_list_plat);
        address_select_list_gaode = (ListView) findViewById(R.id.address_select_list_gaode);

        dividerPage = new DividerPage();
        // Twenty items per page, the same page size searchOfMap asks AMap for.
        dividerPage.setPerpagercount(20);

        poiAddresses = new ArrayList<>();
        gaodeAdapter = new PoiAddressAdapter(this, poiAddresses, SEARCH_AMAP);
        address_select_list_gaode.setAdapter(gaodeAdapter);
        address_select_list_gaode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped row; OR-ing with 0xFF000000 makes the colour fully opaque.
                view.setBackgroundColor(0xFF000000 | 14211031);
                // In default mode the picked map result is returned under "poi_address"; otherwise
                // it is returned as "address" with is_create false.
                if (GET_TYPE == IS_DEFAULT) {
                    Intent intent = new Intent();
                    intent.putExtra("poi_address", (Serializable) poiAddresses.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    PoiAddress address = poiAddresses.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("is_create", false);
                    intent.putExtra("address", address);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        address_select_list_plat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setBackgroundColor(0xFF000000 | 14211031);
                // addressEntity is set in searchLocal before this list gets an adapter, so a row
                // position here indexes its data.
                poiAttributeId = addressEntity.getData().get(position).getId();
                if (GET_TYPE == IS_DEFAULT) {

                    if (poiAttributeId == null || poiAttributeId.equals("")) {
                        PromptManager.showToast(AddressCreateAct.this, "服务器繁忙,请稍后重试!");
                    } else {
                        // Marks the global flow as signing an existing address before opening the
                        // sign view for this id.
                        Constants.POI_TYPE_CREATE_OR_SIGN = Constants.POI_SIGN_ADDRESS;
                        JumpService.getInstance().showSignView(AddressCreateAct.this, poiAttributeId);

                    }
                } else {
                    // Outside default mode a server entry is returned with is_create true, the
                    // opposite of the map list, so the caller can tell which list it came from.
                    PoiAddress address = addressEntity.getData().get(position);
                    Intent intent = new Intent();
                    intent.putExtra("is_create", true);
                    intent.putExtra("address", address);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        address_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of Enter starts a search, so one key press gives one search;
                // returning false still lets the EditText handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    initSearch();
                }
                return false;
            }
        });
        address_create_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        index_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets paging with initIndex before searching again from the first
                // page.
                dividerPage.initIndex();
                search();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page only while isEnd() is false; otherwise no search
                // is made.
                if (!dividerPage.isEnd()) {
                    dividerPage.indexPlus();
                    search();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and before the user can search, so country and city are assigned
        // before any search uses them.
        GET_TYPE = getIntent().getIntExtra("GET_TYPE", 0);
        if (GET_TYPE == IS_DEFAULT) {
            country = Constants.COUNTRY;
            city = Constants.CITY;
        } else {
            country = getIntent().getStringExtra("country");
            city = getIntent().getStringExtra("city");
        }
    }

    //搜索地点按钮搜索
    public void initSearch() {
        // Resetting the page index first makes search() replace the map results and also query the
        // server list.
        dividerPage.initIndex();
        search();

    }

    /**
     * Reads the trimmed input; empty text shows a toast and stops the refresh indicator instead of
     * searching.
     */
    private void search() {
        String input = address_input.getText().toString().trim();
        if (input != null && !input.equals("")) {
            // Only the exact country name "中国" routes to AMap, scoped to city; any other country
            // goes to the Google text search, scoped by country name.
            if (country.equals("中国")) {
                searchOfMap(input, city);
            } else {
                searchByGoogle(input);
            }
            // The server list is not paged, so it is fetched only at the initial page index;
            // pull-up loads more map results only.
            if (dividerPage.indexIsInit()) {
                searchLocal(input);
            }
        } else {
            PromptManager.showToast(this, "输入内容不能为空!");
            index_scroll.onRefreshComplete();
        }
        // Hides the keyboard after every attempt, empty input included.
        CommonUtil.closeKeyBoard(this, address_input);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.address_search:
                initSearch();
                break;
        }
    }

    /**
     * Last successful server response; its data backs the plat list and is read by that list's row
     * click handler.
     */
    private PoiAddressEntity addressEntity;

    /**
     * Asks the app server for addresses matching input in country and city, with an empty string
     * as the third argument.
     */
    private void searchLocal(String input) {
        BeanFactory.getImpl(PoiEngine.class).getPoiAddressList(this, country, "", city, input, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                Logs.i(tag, t);
                super.onSuccess(t);
                PoiAddressEntity result = GsonUtils.jsonToBean(t, PoiAddressEntity.class);
                // Code 100 shows the entries, code 101 shows the server's own message, and any
                // other code shows a generic failure toast.
                if (result.getCode() == 100) {
                    addressEntity = result;


                    // A new adapter is made per response, so the server list is replaced, never
                    // appended to.
                    PoiAddressAdapter poiAddressAdapter = new PoiAddressAdapter(AddressCreateAct.this, addressEntity.getData(), SEARCH_LOCAL);
                    address_select_list_plat.setAdapter(poiAddressAdapter);
                } else if (result.getCode() == 101) {
                    PromptManager.showToast(AddressCreateAct.this, result.getMsg());
                } else {
                    PromptManager.showToast(AddressCreateAct.this, "服务器访问失败!");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                PromptManager.showToast(AddressCreateAct.this, "服务器访问失败!");
            }
        });
    }

    /**
     * Caches a row's child views once per inflated row; stored with setTag so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        public TextView address;
        public TextView desc;
        public TextView city;
        public TextView country;
        private LinearLayout address_item;
        private LinearLayout address_item1;
        public TextView address_item_exist;
    }

    /**
     * Renders PoiAddress rows for both lists; type, SEARCH_LOCAL or SEARCH_AMAP, picks the
     * styling.
     */
    public class PoiAddressAdapter extends BaseAdapter {
        /**
         * For gaodeAdapter this is the activity's poiAddresses list itself, so changes made there
         * show after notifyDataSetChanged.
         */
        private List<PoiAddress> addresses;
        private Context context;
        private int type;

        public PoiAddressAdapter(Context context, List<PoiAddress> addresses, int type) {
            this.addresses = addresses;
            this.context = context;
            this.type = type;
        }

        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no row to reuse, so a new row is inflated and its views
            // cached.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.activity_address_create_item, null);
                holder.address = (TextView) convertView
                        .findViewById(R.id.address_item_title);
                holder.desc = (TextView) convertView.findViewById(R.id.address_item_desc);
                holder.city = (TextView) convertView.findViewById(R.id.address_item_city);
                holder.country = (TextView) convertView.findViewById(R.id.address_item_coutry);
                holder.address_item_exist = (TextView) convertView.findViewById(R.id.address_item_exist);
                holder.address_item = (LinearLayout) convertView.findViewById(R.id.address_item_detail);
                holder.address_item1 = (LinearLayout) convertView.findViewById(R.id.address_item_detail1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Server rows show the exist label, hide the detail line and use yellow titles; map
            // rows do the reverse with white titles.
            if (type == SEARCH_LOCAL) {
                holder.address_item_exist.setVisibility(View.VISIBLE);
                holder.desc.setVisibility(View.GONE);
                holder.address.setTextColor(getResources().getColor(R.color.color_yellow));
            } else if (type == SEARCH_AMAP) {
                holder.address.setTextColor(getResources().getColor(R.color.white));
                holder.address_item_exist.setVisibility(View.GONE);
                holder.desc.setVisibility(View.VISIBLE);
            }

            holder.address.setText(addresses.get(position).getAddress());
            holder.desc.setText(addresses.get(position).getAddressDetail());
            holder.city.setText(addresses.get(position).getCity());
            holder.country.setText(addresses.get(position).getCountry());
            return convertView;
        }
    }

    //高德地图搜索 ，根据关键字和城市
    public void searchOfMap(String keyWord, String city) {
        // The AMap page number is one less than the paging index, e.g. index 2 asks for page 1.
        int currentPage = dividerPage.getIndex() - 1;
        query = new PoiSearch.Query(keyWord, "", city);
        query.setPageSize(20);
        query.setPageNum(currentPage); // 设置查询的页码
        // A new PoiSearch is built per request; its results arrive asynchronously in
        // onPoiSearched.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        Logs.i(tag, ">>>>" + rCode);
        // Stops the refresh indicator first, whatever the result code.
        index_scroll.onRefreshComplete();
        // Only codes 1000 and 0 count as success; any other code leaves the list and paging
        // untouched.
        if (rCode == 1000 || rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getPois() != null && result.getPois().size() > 0) {
                    // Counts what AMap returned before the city filter below, e.g. 20 POIs with 5
                    // kept still records 20.
                    dividerPage.setCurrentPageCount(result.getPois().size());
                    // On the first page old results are dropped; later pages are appended to them.
                    if (dividerPage.indexIsInit()) {
                        if (poiAddresses != null && poiAddresses.size() > 0) {
                            poiAddresses.clear();
                        }
                    }
                    for (PoiItem item : result.getPois()) {
                        // Keeps only POIs whose city name contains the searched city, so matches
                        // in other cities are dropped.
                        if (item.getCityName().contains(city)) {
                            PoiAddress address = new PoiAddress();
                            address.setCountry(country);
                            address.setCity(city);
                            address.setAddress(item.getTitle());
                            address.setAddressDetail(item.getSnippet());
                            address.setLat(item.getLatLonPoint().getLatitude());
                            address.setLng(item.getLatLonPoint().getLongitude());
                            poiAddresses.add(address);
                        }
                    }
                    gaodeAdapter.notifyDataSetChanged();
                    // The not-found toast shows only on the first page, when the filter left
                    // nothing.
                    if (dividerPage.indexIsInit()) {
                        if (poiAddresses != null && poiAddresses.size() < 1) {
                            PromptManager.showToast(AddressCreateAct.this, "没有在当前城市找到该地点!");
                        }
                    }

                } else {
                    // No POIs records zero items; on the first page the list is also emptied and
                    // the toast shown, while later pages keep the results already listed.
                    dividerPage.setCurrentPageCount(0);
                    if (dividerPage.indexIsInit()) {
                        poiAddresses.clear();
                        gaodeAdapter.notifyDataSetChanged();
                        PromptManager.showToast(AddressCreateAct.this, "没有在当前城市找到该地点!");
                    }
                }
            }
        }
    }

    /**
     * Base of the Google Geocoding request; searchOfGoogleInBounds appends the address, optional
     * bounds and key.
     */
    String googleUrl = "https://maps.googleapis.com/maps/api/geocode/json?";
    String parram = "";

    //谷歌地图搜索，根据关键字和国家
    public void searchOfGoogle(String keyWord) {
        // Bounds are looked up for Constants.COUNTRY, not the country field, and the geocoding
        // search is then limited to them.
        HttpAPI.getLngAndLatByCountry(Constants.COUNTRY, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (t != null) {
                    BaseEntity entity = GsonUtils.jsonToBean(t, BaseEntity.class);
                    // Only code 100 with a parsable data.bounds leads to a search; another code or
                    // a JSON error issues none.
                    if (entity.getCode() == 100) {
                        try {
                            JSONObject object = new JSONObject(t).getJSONObject("data");
                            String bounds = object.getString("bounds");
                            searchOfGoogleInBounds(keyWord, bounds);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failed bounds lookup still searches, only without bounds.
                searchOfGoogleInBounds(keyWord, "");
            }
        });
    }

    //谷歌地图 textSearch
    public void searchByGoogle(String keyWord) {
        String url_text_search = "https://maps.googleapis.com/maps/api/place/textsearch/json?";
        String key = "YOUR_GOOGLE_PLACES_API_KEY";
        String country = AddressCreateAct.this.country;
        // If encoding throws, the raw keyword is sent as it is.
        String encodedKeyWord = keyWord;
        try {
            encodedKeyWord = URLEncoder.encode(keyWord, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The query reads keyword, then "in", then the country, with "+" for spaces, so the text
        // search is scoped by country name.
        String search_by_text_url = url_text_search + "query=" + encodedKeyWord + "+in+" + country + "&key=" + key;
        HttpAPI.kjHttp.get(search_by_text_url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Text search results are not paged here, so every response records a page count
                // of zero.
                dividerPage.setCurrentPageCount(0);
                index_scroll.onRefreshComplete();
                GoogleResult googleResult = GsonUtils.jsonToBean(t, GoogleResult.class);
                // Only status "OK" changes the list: results replace it, no results empty it; any
                // other status leaves the previous rows shown.
                if (googleResult.getStatus().equals("OK")) {
                    List<GoogleResult.ResultsBean> resultsBeens = googleResult.getResults();
                    if (resultsBeens != null && resultsBeens.size() > 0) {
                        if (AddressCreateAct.this.poiAddresses != null && AddressCreateAct.this.poiAddresses.size() > 0) {
                            AddressCreateAct.this.poiAddresses.clear();
                        }
                        for (int i = 0; i < resultsBeens.size(); i++) {
                            PoiAddress poiaddress = new PoiAddress();
                            double lat_result = resultsBeens.get(i).getGeometry().getLocation().getLat();
                            double lng_result = resultsBeens.get(i).getGeometry().getLocation().getLng();
                            // The place name becomes the row title and city is set to an empty
                            // string, since the text search result gives no separate city.
                            String address_result = resultsBeens.get(i).getName();
                            String address_formatted = resultsBeens.get(i).getFormatted_address();
                            poiaddress.setCountry(country);
                            poiaddress.setCity("");
                            poiaddress.setAddress(address_result);
                            poiaddress.setLat(lat_result);
                            poiaddress.setLng(lng_result);

                            AddressCreateAct.this.poiAddresses.add(poiaddress);
                        }
                    } else {
                        AddressCreateAct.this.poiAddresses.clear();
                    }
                    gaodeAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                index_scroll.onRefreshComplete();
                dividerPage.setCurrentPageCount(0);
            }
        });
    }

    //谷歌地图搜索，根据关键字和经纬度范围
    private void searchOfGoogleInBounds(String keyWord, String bounds) {
        String url = googleUrl + "address=" + keyWord + "&sensor=false&key=YOUR_GOOGLE_GEOCODING_API_KEY";
        // The bounds parameter is added only when a non-empty bounds string was found.
        if (bounds == null || bounds.equals("")) {
            url = googleUrl + "address=" + keyWord + "&sensor=false&key=YOUR_GOOGLE_GEOCODING_API_KEY";
        } else {
            url = googleUrl + "address=" + keyWord + "&bounds=" + bounds + "&sensor=false&key=YOUR_GOOGLE_GEOCODING_API_KEY";
        }
        HttpAPI.kjHttp.get(url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dividerPage.setCurrentPageCount(0);
                index_scroll.onRefreshComplete();
                if (t != null) {
                    GoogleResult googleResult = GsonUtils.jsonToBean(t, GoogleResult.class);
                    if (googleResult.getStatus().equals("OK")) {
                        List<GoogleResult.ResultsBean> resultsBeens = googleResult.getResults();
                        if (resultsBeens != null && resultsBeens.size() > 0) {
                            if (AddressCreateAct.this.poiAddresses != null && AddressCreateAct.this.poiAddresses.size() > 0) {
                                AddressCreateAct.this.poiAddresses.clear();
                            }
                            for (int i = 0; i < resultsBeens.size(); i++) {
                                PoiAddress poiaddress = new PoiAddress();
                                double lat_result = resultsBeens.get(i).getGeometry().getLocation().getLat();
                                double lng_result = resultsBeens.get(i).getGeometry().getLocation().getLng();
                                // Geocoding rows take the formatted address as title and carry no
                                // country or city.
                                String address_result = resultsBeens.get(i).getFormatted_address();

                                poiaddress.setAddress(address_result);
                                poiaddress.setLat(lat_result);
                                poiaddress.setLng(lng_result);
                                AddressCreateAct.this.poiAddresses.add(poiaddress);
                            }
                        }
                        gaodeAdapter.notifyDataSetChanged();
                    } else {
                        // A non-OK status empties the list.
                        if (AddressCreateAct.this.poiAddresses != null && AddressCreateAct.this.poiAddresses.size() > 0) {
                            AddressCreateAct.this.poiAddresses.clear();
                        }
                    }
                }
                // Logged after handling, so a null body is logged as well.
                Logs.i(tag, t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                index_scroll.onRefreshComplete();
                dividerPage.setCurrentPageCount(0);
            }
        });
    }
}
