/*
 * Shows a paged, pull-to-refresh list of activities for one area, reading each page from the
 * server. Pulling down restarts at the initial index. Pulling up advances the pager and requests
 * the next page, unless the pager reports it has reached the end. pager, committedPlus and
 * morePending make a load-more advance tentative: it is kept when the reply succeeds and rolled
 * back, by rebuilding the index, when it fails. Results build up in vos, which is cleared whenever
 * a non-empty page arrives at the initial index.
 */
package com.zenbeno.lvka.ui.activity.facescore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.facescore.ActivityVO;
import com.zenbeno.lvka.entity.facescore.ActivityVOS;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class FaceScoreLvkaFragment extends MyFragment{

	 PullToRefreshListView faceScoreListview;

	 private DividerPage pager;
	 
	 private List<ActivityVO> vos;
	 
	 private MyFaceAdapter faceAdapter;
	 
	 /**
	  * Replaced in initView by the "area" argument, so the fragment must be created with arguments
	  * that carry it.
	  */
	 private String area = "北京";
	 
	 /**
	  * Number of pull-up advances whose request succeeded since the last pull-down; restoreIndex
	  * replays exactly this many.
	  */
	 private int committedPlus;
	 
	 /**
	  * True while a pull-up request is in flight, so its reply knows to commit or roll back the
	  * advance.
	  */
	 private boolean morePending;
	 
	 /**
	  * Rebuilds the index from the committed advances instead of stepping back by one. For
	  * example, with committedPlus 2 and a third advance that failed, it resets the index and
	  * calls indexPlus twice.
	  */
	 private void restoreIndex() {
		 pager.initIndex();
		 for (int i = 0; i < committedPlus; i++) {
			 pager.indexPlus();
		 }
	 }
	
	 @Override
 	public View initView(LayoutInflater inflater) {
         view = inflater.inflate(R.layout.fragment_face_score_lvka, null);
         faceScoreListview = (PullToRefreshListView) view.findViewById(R.id.face_score_listview);
			
		 // BOTH enables pull-down and pull-up, which call the two methods of the listener set in
		 // initData.
		 faceScoreListview.setMode(PullToRefreshBase.Mode.BOTH);
		 
		 pager = new DividerPage();
		 
		 vos = new ArrayList<ActivityVO>();
         // vos is the list given to the adapter; loadData changes it in place and then notifies
         // the adapter.
         faceAdapter = new MyFaceAdapter(getActivity(), vos,1);
         faceScoreListview.setAdapter(faceAdapter);
         area = getArguments().getString("area");
         return view;
	 }

	 @Override
 	public void initData(Bundle savedInstanceState) {
	 	// The first load uses whatever index pager starts with.
	 	loadData();
	 	faceScoreListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting committedPlus and morePending along with the index stops a later
				// rollback from replaying advances made before this refresh.
				pager.initIndex();
				committedPlus = 0;
				morePending = false;
                loadData();
			}
			
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (!pager.isEnd()) {
                    pager.indexPlus();
                    morePending = true;
                    loadData();
                } else {
                    // No request is made at the end, so the refresh indicator is completed here
                    // after 1000 ms.
                    faceScoreListview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        	faceScoreListview.onRefreshComplete();
                        }
                    }, 1000);
                }
			}
		});
	 }

    public void loadData() {
        pdLog.show();
        // Requests the page at pager's current index, passing 10 alongside it.
        HttpAPI.listPageActivity(1, "", area, "", pager.getIndex(), 10,new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                pdLog.dismiss();
                faceScoreListview.onRefreshComplete();
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                // Settles the tentative advance first: code "100" commits it, and any other code
                // restores the index to the committed count.
                if (morePending) {
                    morePending = false;
                    if ("100".equals(resultBean.getCode())) {
                        committedPlus++;
                    } else {
                        restoreIndex();
                    }
                }

                if ("100".equals(resultBean.getCode())) {
                    ActivityVOS activityVOS = JSON.parseObject(resultBean.getData(),ActivityVOS.class);
                    List<ActivityVO> activityVOs = activityVOS.getActivityVOList();
                    // Constants.fensiCount is updated from every reply with code "100", whether or
                    // not its list is empty.
                    Constants.fensiCount = activityVOS.getYzFansNum();
                    if (activityVOs != null && activityVOs.size() > 0) {
                        pager.setCurrentPageCount(activityVOs.size());
                        // A page at the initial index replaces the list; any other page is
                        // appended.
                        if(pager.indexIsInit()){
                            vos.clear();
                        }
                        vos.addAll(activityVOs);
                        faceAdapter.notifyDataSetChanged();
                    }else{
                        // An empty page records a page count of 0; at the first index it also
                        // clears vos.
                        pager.setCurrentPageCount(0);
                        if(pager.indexIsInit()){
                            vos.clear();
                            faceAdapter.notifyDataSetChanged();
                        }
                    }
                    
                    
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failed load-more is rolled back the same way as a reply with a code other than
                // "100".
                if (morePending) {
                    morePending = false;
                    restoreIndex();
                }
                faceScoreListview.onRefreshComplete();
                pdLog.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
