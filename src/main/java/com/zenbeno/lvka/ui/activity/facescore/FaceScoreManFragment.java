/*
 * Shows a paged, pull-to-refresh list of ActivityVO rows that loadData fetches, filtered by the
 * school name in the address text and by SEX_TYPE. Pull-down resets the DividerPage and reloads.
 * Pull-up advances the page unless the pager reports the end. Picking a school or either tab
 * clears the rows, resets the pager and reloads. requestSeq lets only the newest request's reply
 * touch the list, the pager and the dialog. vos is the list handed to the adapter, and every
 * change to it is followed by notifyDataSetChanged.
 */
package com.zenbeno.lvka.ui.activity.facescore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.facescore.ActivityVO;
import com.zenbeno.lvka.entity.facescore.ActivityVOS;
import com.zenbeno.lvka.ui.activity.mine.ChooseSchoolActivity;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class FaceScoreManFragment extends MyFragment {

    @InjectView(R.id.face_scroe_address)
    TextView faceScroeAddress;
    @InjectView(R.id.face_scroe_lvka)
    RadioButton faceScroeLvka;
    @InjectView(R.id.face_scroe_man)
    RadioButton faceScroeMan;
    @InjectView(R.id.main_radio)
    RadioGroup mainRadio;
    @InjectView(R.id.top)
    RelativeLayout top;
    /**
     * Not injected: initView finds it by id, because the injector binds only the five annotated
     * fields.
     */
    PullToRefreshListView faceScoreListview;

    private MyFaceAdapter faceAdapter;

    private List<ActivityVO> vos;
    private DividerPage pager;
    /**
     * 1 for the face_scroe_lvka tab and 0 for face_scroe_man; sent as text in each list request.
     */
    private int SEX_TYPE = 1;
    /**
     * Counts list requests; only the reply to the latest one is applied.
     */
    private int requestSeq = 0;

    @Override
    public View initView(LayoutInflater inflater) {
        // Stored in view and returned, inflated without a parent.
        view = inflater.inflate(R.layout.fragment_face_score_man, null);
        faceScoreListview = (PullToRefreshListView) view.findViewById(R.id.face_score_listview);
        // Binds the annotated fields from the inflated view. loadData later reads
        // faceScroeAddress, so this must come before initData.
        ButterKnife.inject(this, view);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh below.
        faceScoreListview.setMode(PullToRefreshBase.Mode.BOTH);
        pager = new DividerPage();
        vos = new ArrayList<>();
        faceAdapter = new MyFaceAdapter(getActivity(), vos, 2);
        faceScoreListview.setAdapter(faceAdapter);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first page is requested before the refresh listener is set.
        loadData();
        faceScoreListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pager.initIndex();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!pager.isEnd()) {
                    pager.indexPlus();
                    loadData();
                } else {
                    // At the end no request is sent; the pull-up indicator is closed after 1000 ms
                    // instead.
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
        // Each call shows pdLog, and only the callback of the newest request dismisses it.
        pdLog.show();
        String s = faceScroeAddress.getText().toString();
        String end;
        // “全部”表示不按学校筛选
        if (s.equals("全部")) {
            end = "";
        } else {
            end = s;
        }
        final int seq = ++requestSeq;
        // Example: for address text "全部" and SEX_TYPE 0, the request carries "0" and an empty
        // school filter, together with the pager's current index and 10.
        HttpAPI.listPageActivity(2, SEX_TYPE + "", "", end, pager.getIndex(), 10,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // Example: two quick tab taps send requests 1 and 2. If reply 1 arrives
                        // after request 2 was sent, seq 1 differs from requestSeq 2, and the reply
                        // is dropped without touching the list or pdLog.
                        if (seq != requestSeq) {
                            return;
                        }
                        pdLog.dismiss();
                        // The refresh indicator and the dialog are closed before the code is
                        // checked, so a non-100 reply also ends them.
                        faceScoreListview.onRefreshComplete();
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        if ("100".equals(resultBean.getCode())) {
                            ActivityVOS activityVOS = JSON.parseObject(resultBean.getData(), ActivityVOS.class);
                            List<ActivityVO> activityVOList = activityVOS.getActivityVOList();
                            // An empty or missing page records a count of 0; an empty first
                            // page clears the rows already shown.
                            if (activityVOList != null && activityVOList.size() > 0) {
                                pager.setCurrentPageCount(activityVOList.size());
                                // When the pager is at its initial index, the old rows are dropped
                                // first. A pull-down or filter change therefore replaces the list
                                // instead of appending to it.
                                if (pager.indexIsInit()) {
                                    vos.clear();
                                }
                                vos.addAll(activityVOList);
                                faceAdapter.notifyDataSetChanged();
                            } else {
                                pager.setCurrentPageCount(0);
                                if (pager.indexIsInit()) {
                                    vos.clear();
                                    faceAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // Any code other than "100" calls indexMinus, as onFailure does. This
                            // is the counterpart of the indexPlus made before a pull-up request.
                            pager.indexMinus();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        if (seq != requestSeq) {
                            return;
                        }
                        pager.indexMinus();
                        faceScoreListview.onRefreshComplete();
                        pdLog.dismiss();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the five injected fields through the injector's reset.
        ButterKnife.reset(this);
    }

    @Override
    @OnClick({R.id.face_scroe_address, R.id.face_scroe_lvka, R.id.face_scroe_man})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.face_scroe_address:
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChooseSchoolActivity.class);
                // Request code 71 is the one onActivityResult matches. "personmsg" is set to 1 for
                // ChooseSchoolActivity.
                intent.putExtra("personmsg", 1);
                startActivityForResult(intent, 71);
                break;
            case R.id.face_scroe_lvka:
                SEX_TYPE = 1;
                faceScroeLvka.setChecked(true);
                faceScroeMan.setChecked(false);
                faceScroeLvka.getPaint().setFakeBoldText(true);
                faceScroeMan.getPaint().setFakeBoldText(false);
                // Rows are cleared and the pager reset before loadData, so the list is empty while
                // the new filter's first page loads.
                vos.clear();
                faceAdapter.notifyDataSetChanged();
                pager.initIndex();
                loadData();
                break;
            case R.id.face_scroe_man:
                SEX_TYPE = 0;
                faceScroeLvka.setChecked(false);
                faceScroeMan.setChecked(true);
                faceScroeLvka.getPaint().setFakeBoldText(false);
                faceScroeMan.getPaint().setFakeBoldText(true);
                vos.clear();
                faceAdapter.notifyDataSetChanged();
                pager.initIndex();
                loadData();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result arrives here because the fragment itself started ChooseSchoolActivity. The
        // "school" extra becomes the address text that loadData filters on.
        if (requestCode == 71 && resultCode == Activity.RESULT_OK) {
            String school = data.getStringExtra("school");
            faceScroeAddress.setText(school);
            vos.clear();
            faceAdapter.notifyDataSetChanged();
            pager.initIndex();
            loadData();

        }
    }
}
