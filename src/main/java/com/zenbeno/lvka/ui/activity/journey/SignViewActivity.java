/*
 * Shows a staggered grid of footmark signs for the place given by the launching Intent's "addid",
 * titled with its "add" extra. onCreate first calls HttpAPI.toSignPage and keeps its result code,
 * which gates the edit button, and only then requests the first page of signs. The shared callBack
 * appends each page to dataList and advances page, and pulling up from the end loads more. The
 * right image opens SignPersonalActivity with request 133 and the edit image opens
 * EditSignActivity with request 131; returning from either can reload the list from page 1.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.FootmarkSign;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.StaggeredViewAdapter;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.views.PullToRefreshStaggeredGridView;
import com.zenbeno.lvka.wigdet.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class SignViewActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<StaggeredGridView> {

    private StaggeredGridView gv;

    private PullToRefreshStaggeredGridView staggeredGridView;
    private StaggeredViewAdapter adapter;

    private TextView titleTv;
    private ImageView backImg;
    /**
     * Result code from toSignPage; it stays null until that call succeeds, and onClick refuses to
     * open the editor when it is "101".
     */
    private String code;
    private ImageView addImg;
    private ImageView editImg;
    private String country;
    private String add;
    private String addStr;

    private String addid;
    private String searchAdd = "";
    /**
     * Next page to request; callBack advances it after each successful page, and a reload resets
     * it to 1.
     */
    private int page = 1;

    private List<FootmarkSign> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_view);
        initView();
        if (Utility.isNetworkAvailable(this)) {
            // The dialog stays up through both requests: the success handler of toSignPage leaves
            // it open, and callBack dismisses it after the first page.
            progressDialog.show();
            HttpAPI.toSignPage(addid, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    Logs.e(t);
                    ResultBean result = JSON.parseObject(t, ResultBean.class);
                    code = result.getCode();
                    // The edit button starts hidden in initView and is shown only once the
                    // sign-page code is known, so onClick has a code to check.
                    editImg.setVisibility(View.VISIBLE);
                    // The listing is requested only after toSignPage succeeds; if that call fails,
                    // the grid stays empty until a pull-up or a reload.
                    getData();

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    progressDialog.dismiss();
                    super.onFailure(errorNo, strMsg);
                }
            });
        } else {
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    private void initView() {
        addid = getIntent().getStringExtra("addid");
        add = getIntent().getStringExtra("add");
        dataList = new ArrayList<>();

        addStr = getIntent().getStringExtra("add");
        country = getIntent().getStringExtra("country");
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTv = (TextView) findViewById(R.id.title_tv);
        addImg = (ImageView) findViewById(R.id.right_img);
        editImg = (ImageView) findViewById(R.id.edit_img);
        titleTv.setText(add);
        backImg.setOnClickListener(this);
        addImg.setOnClickListener(this);
        editImg.setOnClickListener(this);
        editImg.setVisibility(View.GONE);
        staggeredGridView = (PullToRefreshStaggeredGridView) findViewById(R.id.staggeredGridView);
        staggeredGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        staggeredGridView.setOnRefreshListener(this);

        // Item clicks are registered on the inner StaggeredGridView rather than on the
        // pull-to-refresh wrapper; the handler does nothing.
        gv = staggeredGridView.getRefreshableView();
        gv.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {
            @Override
            public void onItemClick(StaggeredGridView parent, View view, int position, long id) {
            }
        });
    }

    private HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            Logs.e(t);
            ResultBean result = JSON.parseObject(t, ResultBean.class);
            if ("100".equals(result.getCode())) {
                // Same paging rule as in SignPersonalActivity: page is advanced, and because it is
                // then at least 2, an empty reply steps it back. A request for page 3 that returns
                // nothing leaves page at 3 for the next pull.
                page++;
                List<FootmarkSign> footmarkSignVOs = JSON.parseArray(result.getData(), FootmarkSign.class);
                if (footmarkSignVOs.size() == 0) {
                    if (page > 1) {
                        page--;
                    }

                }
                dataList.addAll(footmarkSignVOs);
                // A null adapter, on first load or after onActivityResult clears it, means a new
                // adapter is set on gv; otherwise the existing one is notified.
                if (adapter == null) {
                    adapter = new StaggeredViewAdapter(SignViewActivity.this, dataList);
                    gv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Toasts.makeText(SignViewActivity.this, result.getMsg());
            }
            // Completes the pull and dismisses the dialog after both success and server error
            // codes.
            staggeredGridView.onRefreshComplete();
            progressDialog.dismiss();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            staggeredGridView.onRefreshComplete();
            progressDialog.dismiss();
            super.onFailure(errorNo, strMsg);
        }
    };

    private void getData() {
        // Passes "1" as the second argument, where SignPersonalActivity passes "2", with the same
        // page and callBack as every other listing request here.
        HttpAPI.listPageFootmarkSignByPro(addid, "1", page, callBack);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.right_img:
                intent = new Intent(SignViewActivity.this, SignPersonalActivity.class);
                intent.putExtra("addid", addid);
                // Coming back from this screen with request code 133 reloads the list whatever its
                // result code, as handled in onActivityResult.
                startActivityForResult(intent, 133);
                break;
            case R.id.edit_img:
                // A "101" code blocks the editor with a notice and returns before super.onClick
                // runs.
                if (code.equals("101")) {
                    Toasts.makeText(this, "您还没点亮该地点，不能签到！");
                    return;
                }
                intent = new Intent(SignViewActivity.this, EditSignActivity.class);
                intent.putExtra("addid", addid);
                // Only an OK result for request 131 triggers a reload in onActivityResult.
                startActivityForResult(intent, 131);
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 131 && resultCode == RESULT_OK) {
            if (Utility.isNetworkAvailable(this)) {
                // Reloads from scratch: page goes back to 1, the list is emptied and the adapter
                // is dropped so that callBack binds a new one.
                page = 1;
                dataList.clear();
                adapter = null;
                HttpAPI.listPageFootmarkSignByPro(addid, "1", page, callBack);
            } else {
                Toasts.makeText(this, getResources().getString(R.string.no_net));
            }

        }
        // Unlike request 131, request 133 reloads without checking resultCode.
        if (requestCode == 133) {
            if (Utility.isNetworkAvailable(this)) {
                page = 1;
                dataList.clear();
                adapter = null;
                HttpAPI.listPageFootmarkSignByPro(addid, "1", page, callBack);
            } else {
                Toasts.makeText(this, getResources().getString(R.string.no_net));
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
        // Asks for the current page, which callBack has already moved past the last page loaded.
        if (Utility.isNetworkAvailable(this)) {
            // Load the next page
            HttpAPI.listPageFootmarkSignByPro(addid, "1", page, callBack);
        } else {
            // No request is sent, so callBack will not complete the pull; it is completed here
            // instead.
            staggeredGridView.onRefreshComplete();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }
}
