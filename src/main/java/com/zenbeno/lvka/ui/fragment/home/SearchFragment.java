/*
 * Runs a search screen with two modes, nickname search and point-of-interest search, plus a panel
 * of suggested users not yet followed that shows while no search is active. Enter in the text box,
 * the radio group and pull-to-refresh all call search(), which picks searchUser or searchPoi from
 * TYPE_SEARCH and switches which result list is visible. The network callbacks then fill the
 * shared signAddresses or users lists and notify their adapters. Paging state lives in
 * dividerPage: callers reset or advance it before a request, and the callbacks check indexIsInit
 * to decide whether to replace or append. The suggestion panel pages on its own through
 * unAttentedPager, and its follow buttons update unAttenedUsers in place.
 */
package com.zenbeno.lvka.ui.fragment.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.IndexEngine;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.User;
import com.zenbeno.lvka.entity.UserVO;
import com.zenbeno.lvka.entity.index.PoiSignAddress;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.adapter.home.IndexAdapter;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.photo.AnimationUtils;
import com.zenbeno.lvka.wigdet.ListViewForScrollView;
import com.zenbeno.lvka.wigdet.MyGridView;
import com.zenbeno.lvka.wigdet.popupwindow.SearchTypeSelect;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class SearchFragment extends MyFragment {

    /**
     * Pull-to-refresh container holding both result lists; initView hides it, and search() shows
     * it once a non-empty query is sent.
     */
    private PullToRefreshScrollView index_scroll;

    private ListViewForScrollView search_user_list;
    private TextView search_select;
    private EditText search_content;
    private MyGridView search_poi_list;

    /**
     * Backing lists for the two result adapters; they are assigned once in initView and afterwards
     * only cleared and refilled, so every adapter built over them sees the same list object.
     */
    private List<PoiSignAddress> signAddresses;
    private ArrayList<UserVO> users;

    private IndexAdapter indexAdapter;
    private SearchUserAdapter searchUserAdapter;

    private DividerPage dividerPage;
    private PopupWindow popupWindow;
    /**
     * Mode flags: TYPE_SEARCH holds one of the two values, starts in nickname mode, and is read by
     * search() to choose which request to send.
     */
    private int TYPE_SEARCH_USER = 1;
    private int TYPE_SEARCH_POI = 0;
    private int TYPE_SEARCH = TYPE_SEARCH_USER;

    private RadioGroup main_radio;
    private RelativeLayout attention_rl;
    private ListView user_attention;
    private Button btn_all_attention;
    private ImageView btn_next_attention;

    /**
     * Current page of suggested users; each non-empty page from getUnattenedUser replaces it, and
     * the follow actions in the adapter and batchGzUserHandle edit its entries in place.
     */
    private List<User> unAttenedUsers;
    private UnAttentionedUserAdapter unAttentionedUserAdapter;

    /**
     * 1-based page number for suggestions; the next-page button increments it, and
     * getUnattenedUser sets it back to 1 when a later page comes back empty.
     */
    private int unAttentedPager = 1;
    /**
     * One blocking dialog shared by the single-user follow and the follow-all requests; each of
     * them dismisses it on both success and failure.
     */
    private ProgressDialog loading;
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_search,null);

        index_scroll = (PullToRefreshScrollView) view.findViewById(R.id.index_scorll);
        // BOTH enables pull-down, which restarts the search, and pull-up, which loads the next
        // page; the listener is set in initData.
        index_scroll.setMode(PullToRefreshBase.Mode.BOTH);
        search_select = (TextView) view.findViewById(R.id.search_select);
        search_content = (EditText) view.findViewById(R.id.search_content);
        search_poi_list = (MyGridView) view.findViewById(R.id.search_poi_list);
        search_user_list = (ListViewForScrollView) view.findViewById(R.id.search_user_list);

        signAddresses = new ArrayList<PoiSignAddress>();
        users = new ArrayList<UserVO>();

        dividerPage = new DividerPage();

        // Each adapter is bound here over its shared list; searchUser later rebinds the user list
        // to fresh adapters over the same users list.
        indexAdapter = new IndexAdapter(context, signAddresses);

        searchUserAdapter = new SearchUserAdapter(context,users, R.layout.fragment_search_user_item);
        search_poi_list.setAdapter(indexAdapter);
        search_user_list.setAdapter(searchUserAdapter);

        main_radio = (RadioGroup) view.findViewById(R.id.main_radio);
        attention_rl = (RelativeLayout) view.findViewById(R.id.attention_rl);
        btn_all_attention = (Button)view.findViewById(R.id.btn_all_attention);
        user_attention = (ListView)view.findViewById(R.id.user_attention);
        btn_next_attention = (ImageView) view.findViewById(R.id.btn_next_attention);

        btn_all_attention.setOnClickListener(this);

        //没数据的时候显示
        index_scroll.setVisibility(View.GONE);
        attention_rl.setVisibility(View.VISIBLE);


        btn_next_attention.setOnClickListener(this);

        loading = new ProgressDialog(context);
        loading.setMessage("正在请求!");
        loading.setCanceledOnTouchOutside(false);
        return view;
    }

    /**
     * Requests the first page of suggestions right away, then wires the listeners that start
     * searches and open profiles.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //初始化
        getUnattenedUser();
        search_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_DOWN, so one Enter press, which also delivers ACTION_UP,
                // runs a single search; initIndex comes first so the results replace the current
                // list.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dividerPage.initIndex();
                    search();
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });
        search_select.setOnClickListener(this);
        /*
        设置每个用户的点击监听器
         */
        search_user_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes users directly, which lines up with the rows because the
                // bound adapter shows that same list; your own id opens MyActivity, any other id
                // opens PersonalInfoActivity with the id under "userid".
                String uid = users.get(position).getId();
                if(!uid.equals(Constants.userId)) {
                    Intent intent = new Intent(context,PersonalInfoActivity.class);
                    intent.putExtra("userid",uid);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(context,MyActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Pull-down restarts from the first page, and pull-up advances one page only while
        // dividerPage reports more.
        index_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                dividerPage.initIndex();
                search();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                if (!dividerPage.isEnd()) {
                    dividerPage.indexPlus();
                    search();
                } else {
                    // With no page left, no request is made, so nothing else would call
                    // onRefreshComplete; it is posted with a 1000 ms delay to close the pull-up
                    // indicator.
                    index_scroll.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            index_scroll.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
        main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.search_user:{
                        // Nickname mode with an empty box brings the suggestion panel back only
                        // when there are no user results; with text present it reruns the query
                        // from the first page in the new mode.
                        TYPE_SEARCH = TYPE_SEARCH_USER;
                        String search = search_content.getText().toString().trim();
                        if(search == null || search.equals("")){
                            if(users.size() < 1)
                                attention_rl.setVisibility(View.VISIBLE);
                        }else{
                            dividerPage.initIndex();
                            search();
                        }
                    }
                    break;
                    case R.id.search_poi:{
                        // Point-of-interest mode always hides the suggestion panel; with text
                        // present it reruns the query from the first page.
                        TYPE_SEARCH = TYPE_SEARCH_POI;
                        attention_rl.setVisibility(View.GONE);
                        String search = search_content.getText().toString().trim();
                        if(search == null || search.equals("")){

                        }else{
                            dividerPage.initIndex();
                            search();
                        }
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
             case R.id.search_select:{
                 // A new popup is built on every tap, shown at offsets -10 and -80 under the
                 // label; choosing a row highlights it, sets TYPE_SEARCH and the label, and resets
                 // paging, but no search runs until Enter or a pull.
                 final SearchTypeSelect searchTypeSelect = new SearchTypeSelect(context);
                  searchTypeSelect.showAsDropDown(search_select,-10,-80);
                  searchTypeSelect.search_user.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          searchTypeSelect.search_user.setBackgroundColor(Color.parseColor("#EEEEEE"));
                          searchTypeSelect.search_poi.setBackgroundColor(Color.parseColor("#ffffff"));
                          TYPE_SEARCH = TYPE_SEARCH_USER;
                          search_select.setText("昵称");
                          searchTypeSelect.dismiss();
                          dividerPage.initIndex();
                      }
                  });
                 searchTypeSelect.search_poi.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         searchTypeSelect.search_poi.setBackgroundColor(Color.parseColor("#EEEEEE"));
                         searchTypeSelect.search_user.setBackgroundColor(Color.parseColor("#ffffff"));
                         TYPE_SEARCH = TYPE_SEARCH_POI;
                         search_select.setText("兴趣点");
                         searchTypeSelect.dismiss();
                         dividerPage.initIndex();
                     }
                 });
             }break;
            case R.id.btn_next_attention:{
                // Empties the shown suggestions before the request, so the old page is not visible
                // while the next one loads.
                if (unAttenedUsers != null && unAttenedUsers.size() > 0) {
                    unAttenedUsers.clear();
                    if (unAttentionedUserAdapter != null) {
                        unAttentionedUserAdapter.notifyDataSetChanged();
                    }
                }
                // The page always advances; getUnattenedUser goes back to page 1 if this page
                // comes back empty.
                unAttentedPager++;
                getUnattenedUser();
            }break;
            case R.id.btn_all_attention:{
                //一键关注
                batchGzUserHandle();
            }break;

        }
    }
    /*
    执行搜索翻页
     */
    private void search() {
        // The box is read on every call, so paging requests reuse whatever text is typed now, not
        // the text of the first query.
        String search = search_content.getText().toString().trim();
        if (search != null && !search.equals("")) {
            // The visible list follows TYPE_SEARCH before the response arrives, and the suggestion
            // panel is hidden for any non-empty query.
            if(TYPE_SEARCH == TYPE_SEARCH_USER) {
                search_poi_list.setVisibility(View.GONE);
                search_user_list.setVisibility(View.VISIBLE);
                searchUser(search);
            }else{
                search_poi_list.setVisibility(View.VISIBLE);
                search_user_list.setVisibility(View.GONE);
                searchPoi(search);
            }
            index_scroll.setVisibility(View.VISIBLE);
            attention_rl.setVisibility(View.GONE);
        } else {
            // An empty query sends no request, so the pull indicator is closed here, since no
            // callback will do it.
            PromptManager.showToast(context, "输入内容不能为空!");
            index_scroll.onRefreshComplete();
        }
        // On a fresh search both result lists are emptied, including the one for the other mode,
        // so a later switch of mode does not show rows from an earlier query; this runs even when
        // the query was empty.
        if (dividerPage.indexIsInit()) {
            if (signAddresses != null && signAddresses.size() > 0) {
                signAddresses.clear();
                if (indexAdapter != null) {
                    indexAdapter.notifyDataSetChanged();
                }
            }

            if (users != null && users.size() > 0) {
                users.clear();
                if (searchUserAdapter != null) {
                    searchUserAdapter.notifyDataSetChanged();
                }
            }
        }
        // Closes the soft keyboard whether or not a request was made.
        CommonUtil.closeKeyBoard(context, search_content);
    }

    private void searchPoi(String content) {
        // Each point-of-interest search shows its own blocking dialog, which both callbacks
        // dismiss.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在搜索中,请稍等!");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        PoiAddress address = new PoiAddress();
        address.setCity(Constants.CITY);
        address.setCountry(Constants.COUNTRY);
        // Requests page dividerPage.getIndex() with a page size of 10, passing the query text, the
        // city and country from Constants, and an empty string as the third argument.
        BeanFactory.getImpl(IndexEngine.class).getIndexBottom(context, address, "", content, dividerPage.getIndex(), 10, new
                HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        progressDialog.dismiss();
                        index_scroll.onRefreshComplete();
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        // Only the response code "100" is parsed as data; any other code shows the
                        // server message and empties the list.
                        if ("100".equals(resultBean.getCode())) {
                            List<PoiSignAddress> addresses = JSON.parseArray(resultBean.getData(), PoiSignAddress.class);
                            if (addresses != null && addresses.size() > 0) {
                                // A fresh search replaces the list, and later pages append to it;
                                // the page size given to dividerPage is the number of rows this
                                // page returned.
                                if (dividerPage.indexIsInit() && signAddresses != null) {
                                    signAddresses.clear();
                                }
                                dividerPage.setCurrentPageCount(addresses.size());
                                signAddresses.addAll(addresses);
                                indexAdapter.notifyDataSetChanged();

                            } else {
                                // An empty page records a count of 0 and shows the no-results
                                // toast only on a fresh search; an empty later page adds nothing.
                                dividerPage.setCurrentPageCount(0);
                                if (dividerPage.indexIsInit()) {
                                    PromptManager.showToast(context, "没有找到您搜索的数据!");
                                }
                            }
                        } else {
                            PromptManager.showToast(context, resultBean.getMsg());
                            if (signAddresses != null) {
                                signAddresses.clear();
                                indexAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        progressDialog.dismiss();
                        index_scroll.onRefreshComplete();
                        PromptManager.showToast(context, "连接服务器失败!");
                        // A failure also empties the list, so a failed page-2 load drops the
                        // page-1 rows that were already shown.
                        if (signAddresses != null) {
                            signAddresses.clear();
                            indexAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void searchUser(String content) {
        // Unlike searchPoi, no dialog is shown, and a failure only closes the pull indicator and
        // leaves the current rows; the page size of 10 and the "100" success code are the same.
        HttpAPI.findUser(Constants.userId, content, dividerPage.getIndex(), 10, new
            HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    index_scroll.onRefreshComplete();
                    Logs.i(tag, t);
                    ResultBean bean = JSON.parseObject(t, ResultBean.class);
                    if ("100".equals(bean.getCode())) {
                        ArrayList<UserVO> userVOs = (ArrayList<UserVO>) JSON.parseArray
                                (bean.getData(), UserVO.class);
                        if (userVOs != null && userVOs.size() > 0) {
                            dividerPage.setCurrentPageCount(userVOs.size());
                            // On a fresh search the old rows are dropped before appending; the
                            // size check skips the clear when the list is already empty.
                            if (dividerPage.indexIsInit() && users.size() > 0) {
                                users.clear();
                            }
                            users.addAll(userVOs);
                            // Each non-empty page rebinds the list to a new adapter over the same
                            // users list, kept in the field that search() notifies.
                            searchUserAdapter = new SearchUserAdapter(context, users, R.layout.fragment_search_user_item);
                            search_user_list.setAdapter(searchUserAdapter);
                        }else{
                            // An empty page records a count of 0; only a fresh search reports no
                            // results, and the list is left unchanged.
                            dividerPage.setCurrentPageCount(0);
                            if(dividerPage.indexIsInit()){
                                PromptManager.showToast(context, "没有找到您搜索的数据!");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    index_scroll.onRefreshComplete();
                }
            });
    }

    /*
    加载动画
     */
    private void loadUnattened(){
        // Spins the next-page button using the rotation AnimationUtils builds from 500, repeating
        // until clearLoad runs in either callback of getUnattenedUser.
        RotateAnimation rotate = AnimationUtils.getRotateAnimationByCenter(500);
        rotate.setRepeatCount(Animation.INFINITE);//设置无限循环
        btn_next_attention.startAnimation(rotate);
    }

    /*
    清除加载动画
     */

    private void clearLoad(){
        btn_next_attention.clearAnimation();
    }

    /*
    获取未关注的用户
     */
    public void getUnattenedUser(){
        //开始动画
        loadUnattened();
        // Fetches page unAttentedPager of users not yet followed, six per page, with both numbers
        // sent as strings.
        BeanFactory.getImpl(IndexEngine.class)
                .listPageNotGzUser(context,Constants.userId,unAttentedPager+"","6",new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        clearLoad();
                        ResultBean bean = JSON.parseObject(t,ResultBean.class);
                        if("100".equals(bean.getCode())){
                            ArrayList<User> userVOs = (ArrayList<User>) JSON.parseArray(bean.getData(),User.class);
                            if(userVOs != null && userVOs.size() > 0){
                                // A non-empty page replaces the field with the new list and binds
                                // a fresh adapter to it.
                                unAttenedUsers = userVOs;
                                unAttentionedUserAdapter = new UnAttentionedUserAdapter(context,unAttenedUsers,R
                                        .layout.fragment_search_attention_item);
                                user_attention.setAdapter(unAttentionedUserAdapter);
                            }else{
                                // An empty page 1 leaves the panel as it is; an empty later page
                                // goes back to page 1 and fetches again, e.g. page 4 empty, then
                                // page 1 requested. Page 1 never refetches itself, so this repeats
                                // at most once per button press.
                                if(unAttentedPager == 1){

                                }else{
                                    if(unAttenedUsers!= null && unAttenedUsers.size() > 0){
                                        unAttenedUsers.clear();
                                    }
                                    unAttentedPager = 1;
                                    getUnattenedUser();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        clearLoad();
                    }
                });
    }

    /*
    显示筛选框
     */
    private void showPopupWindow(int xoff,int yoff){
        // Builds a list popup under search_select at the given offsets; row 0 selects
        // point-of-interest mode, any other row selects nickname mode, and paging is not reset.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout
                .activity_list_item, android.R.id.text1,new String[]{"兴趣点","昵称"});
        ListView listview = new ListView(context);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);

        listview.setLayoutParams(params);
        listview.setAdapter(adapter);
        popupWindow = new PopupWindow(context);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_select_menu));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listview);
        popupWindow.showAsDropDown(search_select,xoff,yoff);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0) {
                    TYPE_SEARCH = TYPE_SEARCH_POI;
                    search_select.setText("兴趣点");
                }else{
                    TYPE_SEARCH = TYPE_SEARCH_USER;
                    search_select.setText("昵称");
                }
                popupWindow.dismiss();
            }
        });
    }

    //适配器
    class SearchUserAdapter extends MyBaseAdapter{

        private List<UserVO> users;
        /**
         * Binds search result rows from the list it is given; the users field keeps that same list
         * under its element type.
         */
        public SearchUserAdapter(Context context, List datas, int layoutRes) {
            super(context, datas, layoutRes);
            this.users = datas;
        }

        @Override
        public void showView(MyBaseAdapter.ViewHolder viewHolder, List datas, int position) {
                // Each row shows the avatar, loaded through Utility.getHeadThImage from the server
                // prefix joined to headimgPath, and the nickname.
                RoundedImageView img = (RoundedImageView) viewHolder.getView(R.id.search_item_user_img);
                TextView text = (TextView) viewHolder.getView(R.id.search_item_user_nickname);

                UserVO user = (UserVO) datas.get(position);
                ImageLoaderUtils.display(Utility.getHeadThImage("http://203.0.113.10:8899"+user.getHeadimgPath()),img);
                text.setText(user.getNickname());

        }
    }

    /**
     * Binds suggestion rows: avatar, nickname, and a follow button whose icon and background
     * follow isGz; tapping the avatar opens that user's profile, or MyActivity for your own id.
     */
    class UnAttentionedUserAdapter extends MyBaseAdapter{

        private List<User> users;
        public UnAttentionedUserAdapter(Context context, List datas, int layoutRes) {
            super(context, datas, layoutRes);
            this.users = datas;
        }

        @Override
        public void showView(MyBaseAdapter.ViewHolder viewHolder, List datas, int position) {
            RoundedImageView img = (RoundedImageView) viewHolder.getView(R.id.search_item_user_img);
            TextView text = (TextView) viewHolder.getView(R.id.search_item_user_nickname);
            final ImageView attention = (ImageView) viewHolder.getView(R.id.search_item_user_attention);
            final User user = (User) datas.get(position);
            ImageLoaderUtils.display(Utility.getHeadThImage("http://203.0.113.10:8899" + user.getHeadimgPath()), img);
            text.setText(user.getNickname());
            if (user.isGz()) {
                attention.setBackgroundResource(R.drawable.search_retangle_btn_bg);
                attention.setImageResource(R.drawable.ic_added_friend);
            } else {
                attention.setBackgroundResource(R.drawable.search_retangle_btn_bg2);
                attention.setImageResource(R.drawable.ic_add_a);
            }
            //添加关注
            attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loading.show();
                    // Sends a follow request for this row's user. On a "100" response it finds the
                    // entry with the same id in unAttenedUsers, sets it to the opposite of the
                    // state captured when the row was bound, and redraws; any other code changes
                    // nothing.
                    HttpAPI.saveUserFans(user.getId(), Constants.userId, new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            loading.dismiss();
                            ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                            if (resultBean.getCode().equals("100")) {
                                for(User user1 : unAttenedUsers){
                                    if(user.getId().equals(user1.getId())){
                                        user1.setGz(!user.isGz());
                                        break;
                                    }
                                }
                                notifyDataSetChanged();
                            }else{

                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            loading.dismiss();
                        }
                    });
                }
            });
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!user.getId().equals(Constants.userId)) {
                        Intent intent = new Intent(context,PersonalInfoActivity.class);
                        intent.putExtra("userid",user.getId());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context,MyActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }
    /*
    一键关注
     */
    public void batchGzUserHandle(){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Collects the ids of entries whose isGz is false into a JSON array under "useridList";
        // e.g. six suggestions with two already followed send four ids. With no list, or nobody
        // left to follow, it only shows a toast.
        if(unAttenedUsers != null && unAttenedUsers.size() > 0) {
            for (User user : unAttenedUsers) {
                if (!user.isGz())
                    jsonArray.put(user.getId());// 关注用户的id
            }
            if(jsonArray.length() > 0) {
                try {
                    jsonObject.put("useridList", jsonArray);
                    loading.show();
                    HttpAPI.batchGzUserHandle(Constants.userId, jsonObject.toString(), new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            loading.dismiss();
                            ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                            // On a "100" response every entry is marked as followed, including
                            // those that already were, and the list is redrawn.
                            if (resultBean.getCode().equals("100")) {
                                for (User user1 : unAttenedUsers) {
                                    user1.setGz(true);
                                }
                                unAttentionedUserAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            loading.dismiss();
                        }
                    });
                } catch (JSONException e) {
                    // A JSON build error is only printed; put runs before loading.show(), so a
                    // throw leaves no dialog open.
                    e.printStackTrace();
                }
            }else{
                PromptManager.showToast(context,"没有需关注的人");
            }
        }else{
            PromptManager.showToast(context,"没有需关注的人");
        }
    }
}
