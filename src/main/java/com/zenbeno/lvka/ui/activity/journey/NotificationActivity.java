/*
 * Shows the user's push messages in a pull-to-refresh list that loads ten per page from the server
 * and can be pulled from either end. init creates an empty backing list and requests page 1.
 * Pulling down resets thisPage to 1 and clears the list; pulling up increments thisPage before
 * requesting. getDate appends each non-empty page to the shared list and, on an empty page, a
 * failure or no network, steps thisPage back unless it is already 1, so the next pull-up asks for
 * the same page again. The inner adapter turns each message's JSON fields into a title, an HTML
 * body in a WebView and a short date, and opens NotificttionWeb with that HTML when tapped.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.MessageContent;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.mine.NotificttionWeb;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.LKApp;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

public class NotificationActivity extends BaseActivity {
    /**
     * One-based index of the last page requested; it is raised before a pull-up request and
     * lowered again when that request brings nothing.
     */
    private int thisPage = 1;
    private PullToRefreshListView mPullToRefreshListView;
    private NotificationAdapter mAdapter;
    /**
     * The adapter is given this same list reference, so clearing or appending here and then
     * calling notifyDataSetChanged is how the rows change.
     */
    private List<MessageContent> list = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notification_layout);
        LKApp.getInstance().addActivity(this);
        init();
    }

    protected void init() {
        list = new ArrayList<MessageContent>();
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.notification_list);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh in onRefreshListener below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(onRefreshListener);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getDate(10, thisPage);
    }

    private void getDate(int showcount, int currentPage){
        if(Utility.isNetworkAvailable(NotificationActivity.this)) {
            progressDialog.show();
            HttpAPI.getPushMessage("", showcount, currentPage, 0, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    ResultBean resultBean = JSON.parseObject(t,ResultBean.class);
                    Logs.i(resultBean.getData());
                    // Only result code "100" counts as success; any other code leaves the list as
                    // it is but still ends the refresh below.
                    if("100".equals(resultBean.getCode())) {
                       ArrayList<MessageContent> mlists= (ArrayList<MessageContent>) JSON.parseArray(resultBean.getData(),MessageContent.class);
                        if(mlists.size()==0){
                            // An empty page after page 1 means the pull-up went past the end, so
                            // the page is rolled back: with pages 1 and 2 shown, a pull-up asks
                            // for page 3, gets nothing, and thisPage returns to 2. An empty first
                            // page shows a toast instead.
                            if(thisPage!=1){thisPage--;}else{
                                Toasts.makeText(NotificationActivity.this, "暂无消息");
                            }
                        }else {
                            list.addAll(mlists);
                            // The adapter is created on the first page that has data; later pages
                            // only notify, since the adapter already holds this list.
                            if (mAdapter == null) {
                                mAdapter=new NotificationAdapter(NotificationActivity.this,list);
                                mPullToRefreshListView.setAdapter(mAdapter);
                            }else{
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Reached for every parsed response, so the pull indicator stops even when the
                    // code is not "100".
                    mPullToRefreshListView.onRefreshComplete();
                    progressDialog.cancel();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    if(thisPage!=1){thisPage--;}
                    progressDialog.cancel();
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }else{
            // Without a network no request or dialog is started; the page is rolled back and the
            // pull indicator released at once.
            if(thisPage!=1){thisPage--;}
            mPullToRefreshListView.onRefreshComplete();
            Toasts.makeText(this, "网络错误");
        }
    }

    /**
     * Binds MessageContent entries to notification_item rows, caching each row's views in a
     * ViewHolder stored as the view's tag.
     */
    public class NotificationAdapter extends BaseAdapter {
        private Activity activity;
        private List<MessageContent> list;
        public NotificationAdapter(Activity activity,List<MessageContent> list) {
            super();
            this.activity = activity;
            this.list=list;
        }

        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.notification_item, null);
                mViewHolder.textContent = (WebView) convertView.findViewById(R.id.webview);
                mViewHolder.tv_Titl = (TextView) convertView.findViewById(R.id.tv_Titl);
                mViewHolder.textDate = (TextView) convertView.findViewById(R.id.notification_date);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            MessageContent mp =list.get(position);
            // A message's text is itself a JSON object; its yw_content field holds the HTML body
            // and yw_title the title.
            final Map<String ,String> messageFields =JSON.parseObject(mp.getMessage(), Map.class) ;
            final String html=messageFields.get("yw_content");
            WebSettings webSettings = mViewHolder.textContent.getSettings();
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
            // Title, HTML body and date are filled in only for messages of type "0".
            if(mp.getType().equals("0")){
                mViewHolder.tv_Titl.setText(messageFields.get("yw_title"));
                mViewHolder.textContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                mViewHolder.textDate.setText(getTime(mp.getCreatetime()));
            }
            // A link tapped inside the body is not followed in place; returning true tells the
            // WebView the app handled it, and the whole message HTML opens in NotificttionWeb, as
            // with a tap on the row container below.
            mViewHolder.textContent.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent Intent1 = new Intent(NotificationActivity.this , NotificttionWeb.class);
                    Intent1.putExtra("customHtml", html);
                    startActivity(Intent1);
                    return true;
                }
            });
            convertView.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent Intent1 = new Intent(NotificationActivity.this , NotificttionWeb.class);
                    Intent1.putExtra("customHtml", html);
                    startActivity(Intent1);
                }
            });
            return convertView;
        }
        /**
         * Splits the timestamp at the first space, then the date part on "-" and the time part on
         * ":", and returns month and day with the 月 and 日 suffixes followed by hour:minute; the
         * year and seconds are dropped.
         */
        private String getTime(String d) {
            String[] date=d.split(" ")[0].split("-");
            String[] time=d.split(" ")[1].split(":");
            String m = date[1] + "月" + date[2]+"日";
            return m+" "+time[0]+":"+time[1];
        }

        private class ViewHolder {
            WebView textContent;
            TextView textDate,tv_Titl;
        }
    }
    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            thisPage=1;
            // The old rows are cleared and the adapter notified before the request, so stale
            // messages are not shown while page 1 reloads.
            list.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            getDate(10, thisPage);
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page is advanced before the request; getDate steps it back if the request brings
            // nothing.
            thisPage++;
            getDate(10, thisPage);
        }
    };

}
