/*
 * Shows a paged grid of footmark signs for the place id passed in the launching Intent, loaded
 * through HttpAPI.listPageFootmarkSignByPro. onCreate binds the views and fetches the first page,
 * and pulling up from the end of the grid fetches the next one. The shared callBack appends each
 * page to dataList and advances page. The right-hand text toggles an edit mode that rebuilds
 * PersonalViewAdapter, and an OK result for request 131 clears the list and reloads from page 1.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.FootmarkSign;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.PersonalViewAdapter;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class SignPersonalActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView> {

    private String country;
    private String add;
    private String addStr;

    private PullToRefreshGridView gridView;
    private PersonalViewAdapter adapter;

    private ImageView backImg;
    private TextView rightTv;
    private String addid;

    private String searchAdd = "";
    /**
     * Next page number to request; it starts at 1, is advanced by callBack only after a successful
     * reply with items, and goes back to 1 on reload.
     */
    private int page = 1;
    /**
     * Edit flag passed to PersonalViewAdapter when it is built; changing it needs a new adapter,
     * which onClick creates.
     */
    private boolean isEdit = false;

    /**
     * Backing list shared with the adapter; pages are appended to it, so a notifyDataSetChanged
     * call shows new items without rebuilding the adapter.
     */
    private List<FootmarkSign> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_personal);
        initView();
        // Without a network no request is made, and the grid stays empty until a pull-up or a
        // result reload.
        if (Utility.isNetworkAvailable(this)) {
            getData();
        } else {
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    private void initView() {
        addid = getIntent().getStringExtra("addid");
        add = getIntent().getStringExtra("add");
        dataList =new ArrayList<>();

        addStr = getIntent().getStringExtra("add");
        country = getIntent().getStringExtra("country");
        backImg = (ImageView) findViewById(R.id.back_img);
        rightTv = (TextView) findViewById(R.id.right_tv);
        backImg.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        gridView = (PullToRefreshGridView) findViewById(R.id.gridView);
        // Only pulling from the end is enabled, so refreshing works as a load-more gesture handled
        // by onPullUpToRefresh.
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gridView.setOnRefreshListener(this);
    }
    private HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            Logs.e(t);
            ResultBean result = JSON.parseObject(t, ResultBean.class);
            // Code "100" counts as success; any other code shows the server message and leaves
            // page and dataList unchanged.
            if ("100".equals(result.getCode())) {
                // page is advanced first, so it is then at least 2 and an empty page always undoes
                // it: a request for page 2 that returns nothing goes 2 → 3 → 2, so the next pull
                // asks for page 2 again.
                page++;
                List<FootmarkSign> footmarkSignVOs = JSON.parseArray(result.getData(), FootmarkSign.class);
                if (footmarkSignVOs.size() == 0) {
                    if (page > 1) {
                        page--;
                    }

                }
                dataList.addAll(footmarkSignVOs);
                // adapter is null on the first load and after onActivityResult clears it, so a new
                // adapter is bound; otherwise the existing one is only notified.
                if (adapter == null) {
                    adapter = new PersonalViewAdapter(SignPersonalActivity.this, dataList,isEdit );
                    gridView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Toasts.makeText(SignPersonalActivity.this, result.getMsg());
            }
            // Runs after both success and server error codes, so the pull indicator and the
            // progress dialog are always released.
            gridView.onRefreshComplete();
            progressDialog.dismiss();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            gridView.onRefreshComplete();
            progressDialog.dismiss();
            super.onFailure(errorNo, strMsg);
        }
    };

    private void getData() {
        progressDialog.show();
        // Only this first load shows the progress dialog; later page loads rely on the pull
        // indicator, and callBack dismisses the dialog in either case.
        HttpAPI.listPageFootmarkSignByPro(addid, "2", page, callBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            // Toggles edit mode, swaps the button label, and binds a fresh adapter built with the
            // new flag over the same dataList.
            case R.id.right_tv:
                if (!isEdit) {
                    isEdit = true;
                    rightTv.setText("完成");
                } else {
                    isEdit = false;
                    rightTv.setText("编辑");
                }
                adapter = new PersonalViewAdapter(SignPersonalActivity.this, dataList,isEdit );
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
                break;

        }

        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 131 && resultCode == RESULT_OK) {
            if (Utility.isNetworkAvailable(this)) {
                // Starts over: page returns to 1, the list is emptied and adapter is cleared so
                // that callBack binds a new adapter with the reloaded first page.
                page = 1;
                dataList.clear();
                adapter = null;
                HttpAPI.listPageFootmarkSignByPro(addid, "2", page, callBack);

            } else {
                Toasts.makeText(this, getResources().getString(R.string.no_net));
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Requests the current value of page, which callBack has already moved past the last page
        // loaded.
        if (Utility.isNetworkAvailable(this)) {
            // Load the next page
            HttpAPI.listPageFootmarkSignByPro(addid, "2", page, callBack);
        } else {
            // No request is sent, so callBack never runs; the refresh indicator must be completed
            // here or it would keep spinning.
            gridView.onRefreshComplete();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }
}
