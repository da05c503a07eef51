/*
 * Shows the likes on one item as a paged pull-to-refresh list. onCreate reads the arguments and
 * reloads Constants.userId from shared preferences, and each onCreateView runs init, which resets
 * the list and the page and requests page 1. Pulling down reloads page 1, pulling up asks for the
 * next page, and every result goes to myTirber, which on page 1 replaces the list and adapter and
 * on later pages appends to the list the adapter holds.
 */
package com.zenbeno.lvka.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiSignZans;
import com.zenbeno.lvka.ui.adapter.TribeLikeAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.SharedPreferenceUtil;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 类简述：足迹点赞界面 <br>
 */
public class TribeLikeFragment extends Fragment {

    private View view;

    private List<PoiSignZans> list = null;
    private PullToRefreshListView pullToRefreshLv;
    private TribeLikeAdapter adapter;
    private int thisPage = 1;// 当前的页号
    private String signid;
    private String userid;// 被评论人id
    /**
     * 1 selects the article likes endpoint; any other value selects the sign likes endpoint.
     */
    private int type;
    protected ProgressDialog progressDialog;// 进度条

    public static TribeLikeFragment newInstance(String signid,
            String userid, int type) {
        TribeLikeFragment newFragment = new TribeLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("signid", signid);
        bundle.putString("userid", userid);
        bundle.putInt("type", type);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            signid = bundle.getString("signid");
            userid = bundle.getString("userid");
            type = bundle.getInt("type");
            // Constants.userId is sent with each sign likes request, so it is reloaded here from
            // shared preferences; this happens only when arguments are present.
            Constants.userId = SharedPreferenceUtil.getParam(getActivity(), "userid", "").toString();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The cached view must be detached from its old parent, if it still has one, before it is
        // returned again, since a View can have only one parent.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.fragment_tribe_two__layou, null);
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // init runs on every onCreateView, so a reused view also gets a fresh empty list and a new
        // request for page 1, which rebuilds the adapter on that list.
        init();
        
        return view;
    }

    private void init() {
        view.findViewById(R.id.ll).setBackgroundResource(R.color.white);
        progressDialog = new ProgressDialog(getActivity());
        list = new ArrayList<PoiSignZans>();
        thisPage = 1;
        pullToRefreshLv = (PullToRefreshListView) view
                .findViewById(R.id.list);

        pullToRefreshLv.setOnRefreshListener(listener2);

        // Passes Constants.userId as the user id, not the userid argument.
        getArticle(Constants.userId, signid, thisPage,
                10);

    }

    // 刷新监听
    private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        // 下拉刷新
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Clearing and notifying first empties the screen while page 1 loads.
            thisPage = 1;
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getArticle(Constants.userId, signid, thisPage,
                    10);
        }

        // 上拉更多
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Incremented before the request; getArticle and myTirber step it back if the request
            // fails or the page is empty, so the next pull asks for the same page again. Example:
            // on page 2 a pull-up asks for 3, an empty page returns thisPage to 2, and the next
            // pull-up asks for 3 again.
            thisPage++;
            getArticle(Constants.userId, signid, thisPage,
                    10);
        }

    };

    /**
     * 
     * 方法简述：获取点赞列表 <br>
     */
    private void getArticle(String userid, String articleId,
            int currentPage, int showcount) {
        if (Utility.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            // The article endpoint takes no user id and no page size.
            if(type == 1){
                HttpAPI.listPageArticleZansInfo(
                        articleId,
                        currentPage, myTirber);
                
            }else {
                HttpAPI.listPagePoiSignZansInfo(userid,
                        articleId,
                        currentPage, showcount, myTirber);

            }
        } else {
            // onRefreshComplete is called on every path so the pull indicator stops.
            progressDialog.cancel();
            pullToRefreshLv.onRefreshComplete();
            if (thisPage != 1) {
                thisPage--;
            }
            Toasts.makeText(getActivity(),
                    getResources().getString(R.string.no_net));
        }
    }

    HttpCallBack myTirber = new HttpCallBack() {
        public void onSuccess(String t) {
            if (t != null) {
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    List<PoiSignZans> listReward = JSON.parseArray(
                            resultBean.getData(), PoiSignZans.class);
                    if (listReward.size() == 0) {
                        if (thisPage != 1) {
                            thisPage--;
                        }
                    } else {
                        list.addAll(listReward);
                        // On page 1 the fetched rows replace the list and a new adapter is built
                        // on them, so a pull-down never keeps the old rows.
                        if (thisPage == 1) {
                            list = listReward;// 更新数据数组
                            adapter = null;// 重置adapter
                        }
                        Logs.i(resultBean.getData());
                        /**
                         * 防止重复
                         */
                        if (adapter != null) {

                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new TribeLikeAdapter(
                                    getActivity(), list);
                            pullToRefreshLv.setAdapter(adapter);
                        }
                    }
                }

            }
            progressDialog.cancel();
            super.onSuccess(t);
            pullToRefreshLv.onRefreshComplete();
        }

        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (thisPage != 1) {
                thisPage--;
            }
            progressDialog.cancel();
            pullToRefreshLv.onRefreshComplete();

        }
    };
}
