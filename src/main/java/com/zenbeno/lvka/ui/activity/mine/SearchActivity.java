/*
 * Searches users by the typed text, lists the matches in a list that loads more pages when pulled
 * up from the bottom, opens another user's profile on tap, and sends a saveUserFans request from
 * each row's icon. A button press resets paging and starts page 1. Pulling from the end asks for
 * the next page of 20 with the same saved query. getData appends each page to the list that the
 * adapter shares and moves the page counter back when nothing new arrives. The adapter reports
 * row-button taps back through click(), which updates the row's gzstate from the server reply.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ItemMessage;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserVO;
import com.zenbeno.lvka.ui.CallBack;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.SearchPersonAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 搜索联系人
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener, CallBack {
    private Button searchBut;
    private EditText edit;
    private PullToRefreshListView pullToRefreshListView;
    private RelativeLayout imgBack;
    /**
     * Page number of the latest request, 1-based; getData steps it back after an empty, rejected
     * or failed page so the next pull asks for that same page again.
     */
    private int thispage = 1;
    /**
     * Query saved at button press; pull-to-load reuses it, so paging continues the submitted
     * search even if the text box has since been edited.
     */
    private String searchWords;
    /**
     * Same list instance the adapter renders; it is cleared and appended in place, then the
     * adapter is notified rather than replaced.
     */
    private List<UserVO> list = null;
    private SearchPersonAdapter mAdapter;
    private boolean SEARCH_COLLEGE = false;
    /**
     * Fetched lazily on the first removeKeyboard call and reused afterwards.
     */
    private InputMethodManager imm = null;
    private LinearLayout linearHide = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_person_layout);

        linearHide = (LinearLayout) findViewById(R.id.lienar_hide);
        imgBack = (RelativeLayout) this.findViewById(R.id.medal_relat_back);
        searchBut = (Button) this.findViewById(R.id.search_person_but);
        edit = (EditText) this.findViewById(R.id.search_person_edit);
        pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.search_person_list);
        // Only a pull at the bottom of the list fires onRefreshListener, which acts as load-more;
        // there is no pull-down refresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(onRefreshListener);
        imgBack.setOnClickListener(this);
        list = new ArrayList<>();
        linearHide.setOnClickListener(this);
        searchBut.setOnClickListener(this);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one ahead of the data index, so position 1 maps to
                // list.get(0).
                String uid = list.get(position - 1).getId();
                Logs.i(uid);
                // Tapping the signed-in user's own row does nothing.
                if (!uid.equals(Constants.userId)) {
                    Intent intent = new Intent(SearchActivity.this, PersonalInfoActivity.class);
                    intent.putExtra("userid", uid);
                    startActivity(intent);
                }
            }
        });

        // The activity is passed as the CallBack, so taps on row buttons arrive in click().
        mAdapter = new SearchPersonAdapter(this, list, this, releaseBitmap);
        pullToRefreshListView.setAdapter(mAdapter);
    }

    PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Incremented before the request; if that page brings nothing, getData decrements it
            // again.
            thispage++;
            Logs.i("当前页数：" + thispage + "---每页数目---->20+userid---->");
            if (!SEARCH_COLLEGE) {
                getData(Constants.userId, searchWords, thispage, 20);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.medal_relat_back:
                removeKeyboard();
                finish();
                break;
            case R.id.search_person_but:
                removeKeyboard();
                // 去搜索
                searchWords = edit.getText().toString();
                // Only the exact empty string is rejected; whitespace-only text is still sent as a
                // query.
                if (!"".equals(searchWords)) {
                    linearHide.setVisibility(View.GONE);
                    // New search: back to page 1 and clear the old results before requesting, so
                    // the new page is not appended to the previous query's rows.
                    thispage = 1;
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                    getData(Constants.userId, searchWords, thispage, 20);
                } else {
                    Toasts.makeText(SearchActivity.this, "输入不能为空！！");
                    // Returning here skips super.onClick for the empty-input case.
                    return;
                }
                break;
            case R.id.lienar_hide:
                removeKeyboard();
                break;
        }
        super.onClick(view);
    }

    private void removeKeyboard() {
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0); // 输入法隐藏
    }

    public void getData(String userid, String nicknameCon, int currentPage, int showcount) {
        // The dialog is shown before the network check, and every branch below cancels it.
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            Logs.i(userid + "-----" + nicknameCon + "----" + currentPage + "-----" + showcount);
            HttpAPI.findUser(userid, nicknameCon, currentPage, showcount, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    Logs.i(t);
                    ResultBean bean = JSON.parseObject(t, ResultBean.class);
                    // Only a code of "100" is parsed as a user list; any other code just logs and
                    // rolls the page back.
                    if ("100".equals(bean.getCode())) {
                        ArrayList<UserVO> arrayList = (ArrayList<UserVO>) JSON.parseArray(bean.getData(), UserVO.class);
                        // Example: thispage is 3 and the page comes back empty, so it drops to 2
                        // and the next pull requests 3 again; on page 1 it stays 1.
                        if (arrayList.size() == 0) {
                            if (thispage != 1) {
                                thispage--;
                            }
                        } else {
                            list.addAll(arrayList);
                        }
                        // The list is checked in total, so this toast appears only when nothing
                        // has been found at all, not when a later page is merely empty.
                        if (list.size() == 0) {
                            Toasts.makeText(SearchActivity.this,"好像没有这个人哟~~~~");
                        }
                        // mAdapter is built in onCreate, so the else branch runs only if it is
                        // somehow still null.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter = new SearchPersonAdapter(SearchActivity.this, list, SearchActivity.this, releaseBitmap);
                            pullToRefreshListView.setAdapter(mAdapter);
                        }
                    } else {
                        Logs.e("返回数据不正确" + bean.getCode());
                        if (thispage != 1) {
                            thispage--;
                        }
                    }
                    // Ends the pull indicator on every response; without it the list stays in the
                    // loading state.
                    pullToRefreshListView.onRefreshComplete();
                    progressDialog.cancel();
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    Logs.e("fail-------");
                    if (thispage != 1) {
                        thispage--;
                    }
                    pullToRefreshListView.onRefreshComplete();
                    progressDialog.cancel();
                    super.onFailure(errorNo, strMsg);
                }
            });
        } else {
            // Offline: undo the page increment and close both indicators just as a failure would.
            if (thispage != 1) {
                thispage--;
            }
            pullToRefreshListView.onRefreshComplete();
            progressDialog.cancel();
            Toasts.makeText(SearchActivity.this, getResources().getString(R.string.no_net));
        }
    }

    @Override
    public void click(View v, ItemMessage im) {
        UserVO uservo = im.uservo;
        switch (v.getId()) {
            case R.id.search_person_attention_icon:
                setAttention(uservo);
                break;
        }
    }

    private void setAttention(final UserVO uservo) {
        final UserVO user = uservo;
        progressDialog.show();
        if (Utility.isNetworkAvailable(this)) {
            HttpAPI.saveUserFans(uservo.getId(), Constants.userId, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    ResultBean bean = JSON.parseObject(t, ResultBean.class);
                    if ("100".equals(bean.getCode())) {
                        String gzstate = bean.getData();
                        // The reply data is the new gzstate as a decimal string; it is written
                        // into the row's UserVO so the re-render shows it, and a non-numeric value
                        // would throw NumberFormatException.
                        user.setGzstate(Integer.parseInt(gzstate));
                        mAdapter.notifyDataSetChanged();
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    Logs.e("failure---->");
                    super.onFailure(errorNo, strMsg);
                    progressDialog.dismiss();
                }
            });
        } else {
            progressDialog.cancel();
            Toasts.makeText(SearchActivity.this, getResources().getString(R.string.no_net));
        }
    }


}
