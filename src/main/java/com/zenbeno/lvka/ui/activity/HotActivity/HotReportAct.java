/*
 * Shows a list of report reasons fetched from the server, lets the user tick exactly one, and on
 * submit returns the chosen item's code and name to the calling activity as a result. Views are
 * bound by the injector, then initData wires the list adapter and listeners and starts loadData,
 * whose callback fills the shared reports list that both the adapter and the submit handler read.
 * Selection lives in each item's check flag rather than in the list view.
 */
package com.zenbeno.lvka.ui.activity.HotActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.TSDictItem;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class HotReportAct extends BaseActivity {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.title_back)
    RelativeLayout titleBack;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.report_list)
    ListView reportList;
    @InjectView(R.id.btn_report)
    TextView btnReport;//提交
    /**
     * Backing list shared with the adapter; it is filled in place so the adapter keeps seeing the
     * same reference.
     */
    private List<TSDictItem> reports;
    private MyReportAdapter adapter;
    private String userName;
    private String userid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Injection must run before initData, which uses reportList.
        ButterKnife.inject(this);
        userid=getIntent().getStringExtra("userid");
        userid= Constants.userId;
        initData();
    }


    private void initData() {
        reports = new ArrayList<>();

        adapter = new MyReportAdapter(HotReportAct.this, reports, R.layout.activity_report_item);

        reportList.setAdapter(adapter);


        reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing every flag before setting the tapped one keeps the choice single:
                // tapping row 2 after row 0 leaves only row 2 checked.
                initReportDatas();
                reports.get(i).setCheck(true);
                adapter.notifyDataSetChanged();
            }
        });

        // A view holds one click listener, so this replaces the debouncing listener the injector
        // set on the same view, and a back tap finishes directly.
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadData();
    }

    /**
     * 获取举报列表
     */
    private void loadData(){
        progressDialog.show();
        HttpAPI.getDictItemList("4", new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                ResultBean resultBean=JSON.parseObject(t, ResultBean.class);
                // Only code "100" counts as success; a null or empty data list leaves the current
                // rows untouched.
                if ("100".equals(resultBean.getCode())){
                    ArrayList< TSDictItem > tsDictItems= (ArrayList<TSDictItem>) JSON.parseArray(resultBean.getData(),TSDictItem.class);
                    if(tsDictItems!=null&&tsDictItems.size()>0){
                        reports.clear();
                        reports.addAll(tsDictItems);
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // On failure only the dialog is closed; the list stays as it was.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 返回
     */
    public void saveReport(String ywid,String itemcode,String itemcontent) {
        Intent intent = new Intent();
        intent.putExtra("itemcode",itemcode);
        intent.putExtra("itemcontent",itemcontent);
        // Result code 1 with the itemcode and itemcontent extras is what the caller receives
        // before this activity closes.
        setResult(1, intent);
        finish();
    }

    /**
     * 初始化
     */
    public void initReportDatas() {
        for (TSDictItem reportModel : reports) {
            reportModel.setCheck(false);
        }
    }

    @Override
    @OnClick({R.id.title_back, R.id.btn_report})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_report:
                // Every checked item triggers saveReport, but item clicks leave at most one
                // checked; with none checked the tap does nothing.
                for (TSDictItem reportModel: reports) {
                    if(reportModel.isCheck()){
                        saveReport(userid,reportModel.getItemcode(),reportModel.getItemname());
                    }
                }
                break;
        }
    }

    /**
     * 举报内容
     */
    class MyReportAdapter extends MyBaseAdapter{

        public MyReportAdapter(Context context, List list, int layoutRes) {
            super(context, list, layoutRes);
        }

        @Override
        public void showView(ViewHolder viewHolder, List datas, int position) {
            TextView report_text= (TextView) viewHolder.getView(R.id.report_text);
            ImageView imageView= (ImageView) viewHolder.getView(R.id.report_check);
            TSDictItem reportModel=(TSDictItem) list.get(position);
            report_text.setText(""+reportModel.getItemname());
            // Both branches set the selected state explicitly, so the check image always reflects
            // the item's current flag.
            if(reportModel.isCheck()){
                imageView.setSelected(true);
            }else{
                imageView.setSelected(false);
            }
        }
    }
}
