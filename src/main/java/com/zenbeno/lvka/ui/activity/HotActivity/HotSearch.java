/*
 * Searches remote content by the text typed in the search box and shows the results in a
 * pull-to-refresh list that can page forward, opening ActExercisPre for a tapped row. Typing,
 * pull-down and pull-up all go through getArticle, which sends the request with the current
 * thisPage, and the shared callback myTirber either replaces the list on page 1 or appends later
 * pages. thisPage is advanced before a request and stepped back when the request cannot run,
 * fails, or returns nothing, so it tracks the last page actually loaded.
 */
package com.zenbeno.lvka.ui.activity.HotActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.impl.IndexEngineImpl;
import com.zenbeno.lvka.entity.HdContent;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class HotSearch extends BaseActivity {

	private PullToRefreshListView pullToRefreshLv;
	private TextView search_select;
	private List<HdContent> signAddresses;
	private HorizonAdapter adapter;
	private EditText search_content;
	private IndexEngineImpl indexEngine;
	/**
	 * 1-based page index of the pending or last loaded request; reset to 1 whenever the list is
	 * rebuilt.
	 */
	private int thisPage=1;
    /**
     * Last non-empty search text, reused by pull-down and pull-up.
     */
    private String context;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_route_search);
		init();
	}

	private void init() {
		signAddresses = new ArrayList<>();
		indexEngine = new IndexEngineImpl();
		search_content = (EditText) findViewById(R.id.search_content);
		search_content.setHint("");
		pullToRefreshLv = (PullToRefreshListView) findViewById(R.id.list);
		pullToRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshLv.setOnRefreshListener(listener2);
        pullToRefreshLv.setAdapter(adapter);
		pullToRefreshLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(HotSearch.this,ActExercisPre.class);
                // Positions include the refresh header row of the pull-to-refresh list, so row
                // position 1 maps to index 0.
                it.putExtra("Userid", signAddresses.get(position - 1).getId());
                startActivity(it);
            }
        });

		findViewById(R.id.left_img).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
		findViewById(R.id.search_select).setOnClickListener(
                new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       //清空数据并刷新界面
                       signAddresses.clear();
                       // Only the rows are cleared; thisPage and the stored search text stay, so a
                       // later pull continues from them.
                       if(adapter!=null){
                           adapter.notifyDataSetChanged();
                       }
                   }
               });

        /*设置文本内容改变的时候监听*/
        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                //这一步是重新请求数据 传递改变后的文字
               if(!s.toString().equals("")){
                // An empty box triggers nothing, so clearing the text keeps the previous results
                // and search term.
                context=s.toString();
                   /*清空列表，从第一页开始搜索*/
                   thisPage=1;
                   signAddresses.clear();
                   if(adapter!=null){
                       adapter.notifyDataSetChanged();
                   }
                   getArticle(context);
               }

            }
        });
		
	}
	
	private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			//下拉刷新
			thisPage=1;
			signAddresses.clear();
			if (adapter!=null){
				adapter.notifyDataSetChanged();
			}
			getArticle(context);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			//上拉加载下一页
			thisPage++;
			// If page 2 comes back empty, the callback drops thisPage back to 1 so the next
			// pull-up asks for page 2 again.
			getArticle(context);

		}
	};

	private void getArticle(String content){
		if (Utility.isNetworkAvailable(this)) {
			progressDialog.show();
			// A null city id falls back to "25"; thisPage and the search text are sent along, and
			// the response goes to myTirber.
			HttpAPI.listPageHdContent(Constants.ExerciseCity.getId() == null ? "25" : Constants.ExerciseCity.getId(),
					"", content, 1, thisPage, 10, myTirber);
		} else {
			progressDialog.cancel();
			// Undo the page increment from a pull-up, since nothing was loaded.
			if (thisPage!=1) {
				thisPage--;
			}
			pullToRefreshLv.onRefreshComplete();
			Toasts.makeText(this, getResources().getString(R.string.no_net));
		}
	}

	HttpCallBack myTirber = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			if (t != null) {
				ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
				if ("100".equals(resultBean.getCode())){
					List<HdContent> listReward=JSON.parseArray(resultBean.getData(), HdContent.class);
					// An empty page after the first only rolls back thisPage; an empty first page
					// just refreshes the already cleared list.
					if (listReward.size()==0){
						if (thisPage!=1) {
							thisPage--;
						}else if (adapter!=null){
							adapter.notifyDataSetChanged();
						}
					}else{
						signAddresses.addAll(listReward);
						if (thisPage==1){
							// Page 1 makes the parsed list the backing list and drops the adapter
							// so a fresh HorizonAdapter is built and attached below; later pages
							// are appended and the existing adapter notified.
							signAddresses=listReward;
							adapter=null;
						}
						if (adapter!=null){
							adapter.notifyDataSetChanged();
						}else{
							adapter = new HorizonAdapter(HotSearch.this,signAddresses);
							pullToRefreshLv.setAdapter(adapter);
						}
					}
				}else if("101".equals(resultBean.getCode())){
					Toasts.makeText(HotSearch.this,resultBean.getMsg());
				}
			}
			// The dialog and refresh indicator are closed whatever the response code, including
			// for a null body.
			progressDialog.cancel();
			super.onSuccess(t);
			pullToRefreshLv.onRefreshComplete();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			if (thisPage!=1) {
				thisPage--;
			}
			progressDialog.cancel();
			pullToRefreshLv.onRefreshComplete();
			Toasts.makeText(HotSearch.this,strMsg);
		}
	};

}
