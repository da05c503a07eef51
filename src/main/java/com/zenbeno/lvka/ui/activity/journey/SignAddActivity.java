/*
 * Lists sign records for one address in a staggered grid, using the country instead when the
 * address extra is empty, and pages through them by pulling from the end. The initial load,
 * pull-to-refresh, filter changes and the return from adding a location all call
 * listPageFootmarkSignByAddress and send replies into the shared callBack. That callback appends
 * to dataList, builds or refreshes the adapter and advances page. Filter requests are wrapped by
 * latestFilter, so only the reply to the newest text reaches callBack. Resets clear dataList and
 * drop the adapter, so the next reply builds a fresh one.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.FootmarkSignVO;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.StaggeredAdapter;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.views.PullToRefreshStaggeredGridView;
import com.zenbeno.lvka.wigdet.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 按地址列出签到的界面
 */
public class SignAddActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<StaggeredGridView> {
    private ImageView backImg, addImg;
    private TextView titleTv;
    private PullToRefreshStaggeredGridView staggeredGridView;
    private StaggeredGridView gv;
    private StaggeredAdapter adapter;
    private List<FootmarkSignVO> dataList;
    /**
     * City or address from the starting intent; it must be present, because equals is called on it
     * for the title and for every request, and an empty value switches the query to country.
     */
    private String addStr;
    /**
     * Current filter text; paging and reload requests reuse it, so more pages keep the same
     * filter.
     */
    private String searchAdd = "";
    private EditText searchEt;
    /**
     * Number of the next page to request; callBack raises it only after a nonempty page.
     */
    private int page = 1;
    /**
     * Counts filter edits; each request made from afterTextChanged carries the value current when
     * it was sent.
     */
    private int filterSeq = 0;
    private String country;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_add);
        initView();
        if(Utility.isNetworkAvailable(this))
            getData();
        else
            Toasts.makeText(this,getResources().getString(R.string.no_net));
    }

    private void initView(){
        dataList = new ArrayList<>();
        addStr = getIntent().getStringExtra("add");
        country = getIntent().getStringExtra("country");
        backImg = (ImageView)findViewById(R.id.back_img);
        titleTv = (TextView)findViewById(R.id.title_tv);
        addImg = (ImageView)findViewById(R.id.right_img);
        searchEt = (EditText)findViewById(R.id.search_et);
        titleTv.setText(addStr.equals("") ? country : addStr);

        backImg.setOnClickListener(this);
        addImg.setOnClickListener(this);
        staggeredGridView =(PullToRefreshStaggeredGridView)findViewById(R.id.staggeredGridView);
        // Only pulling from the end is enabled, so a refresh asks for the page held in page.
        staggeredGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        staggeredGridView.setOnRefreshListener(this);
        gv = staggeredGridView.getRefreshableView();
        gv.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {
            @Override
            public void onItemClick(StaggeredGridView parent, View view, int position, long id) {
                Intent intent = new Intent(SignAddActivity.this, SignViewActivity.class);
                // position indexes dataList, the same list the adapter was built on.
                intent.putExtra("addid",dataList.get(position).getAddressid());
                intent.putExtra("add",dataList.get(position).getAddress());
                startActivity(intent);
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logs.e(s.toString());
                // Raising the counter first makes any reply still pending from an earlier edit
                // stale.
                filterSeq++;
                page = 1;
                // Dropping the adapter makes the next successful reply create a new one and attach
                // it to the grid.
                adapter = null;
                dataList.clear();
                searchAdd = s.toString();
                if(Utility.isNetworkAvailable(SignAddActivity.this))
                    HttpAPI.listPageFootmarkSignByAddress(s.toString() ,addStr.equals("") ? country : addStr,
                            page, latestFilter(filterSeq));
                else
                    Toasts.makeText(SignAddActivity.this,getResources().getString(R.string.no_net));
            }
        });
    }
    private HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            Logs.e(t);
            ResultBean resultBean = JSON.parseObject(t,ResultBean.class);
            // A code of "100" is success; otherwise the server's message is shown and page stays
            // where it was.
            if("100".equals(resultBean.getCode())){
                // page is raised first and lowered again for an empty result. Example: page is 1
                // and the reply is empty, so page goes to 2 and back to 1, and the next pull asks
                // for page 1 again; a nonempty page leaves page at 2.
                page++;
                List<FootmarkSignVO> footmarkSignVOs = JSON.parseArray(resultBean.getData(), FootmarkSignVO.class);
                if(footmarkSignVOs.size() == 0 && page > 1)
                    page--;
                dataList.addAll(footmarkSignVOs);
                if(adapter == null){
                    adapter = new StaggeredAdapter(SignAddActivity.this,dataList);
                    gv.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
            }else{
                Toasts.makeText(SignAddActivity.this,resultBean.getMsg());
            }
            // Both branches close the pull indicator and the progress dialog.
            staggeredGridView.onRefreshComplete();
            progressDialog.dismiss();
        }
        @Override
        public void onFailure(int errorNo, String strMsg) {
            staggeredGridView.onRefreshComplete();
            progressDialog.dismiss();
            // The indicator and dialog are closed before the base failure handling runs.
            super.onFailure(errorNo, strMsg);
        }
    };

    /**
     * Wraps callBack so a reply is forwarded only if seq still equals filterSeq. Example: typing
     * "a" then "ab" sends requests tagged 1 and 2; if the reply tagged 1 arrives after filterSeq
     * has become 2, it is discarded and cannot append stale records.
     */
    private HttpCallBack latestFilter(final int seq){
        return new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                if(seq == filterSeq)
                    callBack.onSuccess(t);
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                if(seq == filterSeq)
                    callBack.onFailure(errorNo, strMsg);
            }
        };
    }

    private void getData(){
        // Used for the first load, when page is 1 and searchAdd is empty.
        progressDialog.show();
        HttpAPI.listPageFootmarkSignByAddress(searchAdd ,addStr.equals("") ? country : addStr,
                page, callBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:{
                onBackPressed();
                break;
            }
            case R.id.right_img:{
                // Passes country and city to the add screen; request code 130 is matched in
                // onActivityResult.
                Intent intent = new Intent(SignAddActivity.this, AddLocationActivity.class);
                intent.putExtra("country",country);
                intent.putExtra("city",addStr);
                startActivityForResult(intent, 130);
                break;
            }
        }
        super.onClick(v);
    }

    @Override
    public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
        // Requests the page number that callBack left in page, using the current filter; offline,
        // the indicator is closed so the grid does not stay in the refreshing state.
        if(Utility.isNetworkAvailable(this))
            HttpAPI.listPageFootmarkSignByAddress(searchAdd ,addStr.equals("") ? country : addStr,
                    page, callBack);
        else {
            staggeredGridView.onRefreshComplete();
            Toasts.makeText(this,getResources().getString(R.string.no_net));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the add screen reloads; it resets to page 1 and rebuilds
        // the list with the current filter.
        if(requestCode == 130 && resultCode == RESULT_OK){
            page = 1;
            adapter = null;
            dataList.clear();
            if(Utility.isNetworkAvailable(this))
                HttpAPI.listPageFootmarkSignByAddress(searchAdd ,addStr.equals("") ? country : addStr, page, callBack);
            else
                Toasts.makeText(this,getResources().getString(R.string.no_net));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
