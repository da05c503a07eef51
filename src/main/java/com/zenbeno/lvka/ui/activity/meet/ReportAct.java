/*
 * Lets the current user report another user, whose id and nickname arrive as the "userid" and
 * "nickName" extras. The report reasons are fetched from the server into reports, which the
 * adapter draws and whose check flags record the one chosen reason. The report button sends the
 * checked reason together with the reported user's id. The screen closes once the server answers
 * with code "100".
 */
package com.zenbeno.lvka.ui.activity.meet;

import android.content.Context;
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
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.PromptManager;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 用户举报
 */
public class ReportAct extends BaseActivity{

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.title_back)
    RelativeLayout titleBack;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.report_list)
    ListView reportList;
    @InjectView(R.id.btn_report)
    TextView btnReport;
    private List<TSDictItem> reports;
    private String userid,userName;
    private MyReportAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.inject(this);
        // Both extras are read before initData, which puts the nickname into the title; userid is
        // kept for saveReport.
        userid = getIntent().getStringExtra("userid");
        userName = getIntent().getStringExtra("nickName");
        initData();
    }

    private void initData() {
        titleTv.setText("举报"+userName);
        reports = new ArrayList<>();
        adapter = new MyReportAdapter(this,reports,R.layout.activity_report_item);
        reportList.setAdapter(adapter);
        reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every check before setting the tapped one keeps at most one reason
                // selected, and the report button depends on that.
                initReportDatas();
                TSDictItem reportModel = reports.get(position);
                reportModel.setCheck(true);
                adapter.notifyDataSetChanged();
            }
        });
        loadData();
    }

    private void loadData() {
        progressDialog.show();
          HttpAPI.getDictItemsByProperty(new HttpCallBack() {
              @Override
              public void onSuccess(String t) {
                  super.onSuccess(t);
                  progressDialog.dismiss();
                  ResultBean resultBean = JSON.parseObject(t,ResultBean.class);
                  // The reasons are replaced only on code "100" with a non-empty array; otherwise
                  // reports keeps what it held, which is empty on this single load.
                  if("100".equals(resultBean.getCode())){
                      ArrayList<TSDictItem> tsDictItems = (ArrayList<TSDictItem>)JSON.parseArray(resultBean.getData(),TSDictItem.class);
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
                  progressDialog.dismiss();
              }
          });
    }

    /**
     * Sends ywid as the reported user's id, with the chosen item's code and name. Only on code
     * "100" does it show a toast and close the screen; any other code, or a failure, just
     * dismisses the dialog.
     */
    public void saveReport(String ywid, String itemcode, String itemcontent){
        progressDialog.show();
        HttpAPI.saveAppReport(ywid, itemcode, itemcontent, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                ResultBean resultBean = JSON.parseObject(t,ResultBean.class);
                if("100".equals(resultBean.getCode())){
                    PromptManager.showToast(ReportAct.this,"举报成功!");
                    finish();
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Clears the check flag of every reason; the list click handler calls this before marking the
     * tapped row.
     */
    public void initReportDatas() {
        for(TSDictItem reportModel : reports){
            reportModel.setCheck(false);
        }
    }

    @Override
    @OnClick({R.id.title_back, R.id.btn_report})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_report:
                // Calls saveReport for each checked reason; item clicks leave at most one checked,
                // so this sends at most one request, and with none checked the tap does nothing.
                for(TSDictItem reportModel : reports){
                    if(reportModel.isCheck()){
                        saveReport(userid, reportModel.getItemcode(), reportModel.getItemname());
                    }
                }
                break;
        }
    }

    class MyReportAdapter extends MyBaseAdapter{
        public MyReportAdapter(Context context, List list, int layoutRes) {
            super(context, list, layoutRes);
        }
        @Override
        public void showView(ViewHolder viewHolder, List datas, int position) {
            TextView report_text = (TextView) viewHolder.getView(R.id.report_text);
            ImageView imageView = (ImageView) viewHolder.getView(R.id.report_check);
            // The reason's check flag is mirrored in the selected state of the check image, which
            // is how the chosen row appears after notifyDataSetChanged.
            TSDictItem reportModel = (TSDictItem)list.get(position);
            report_text.setText(""+reportModel.getItemname());
            if(reportModel.isCheck()){
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
        }
    }
}
