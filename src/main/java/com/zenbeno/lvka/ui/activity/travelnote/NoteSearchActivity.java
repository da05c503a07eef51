/*
 * Searches travel notes by keyword and shows the results in a pull-to-refresh list, ten per page.
 * Pressing Enter or pulling down resets the pager to the first page and loads. Pulling up moves
 * the pager to the next page and loads, unless the pager reports the end. loadData sends the
 * keyword, the current city id, the page index and a page size of 10. When the reply code is
 * "100", it replaces the rows on the first page and appends them on later pages. The adapter and
 * the callbacks share notesList, so each change to it is followed by notifyDataSetChanged.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.Notes;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.travelnote.utils.MyNoteHomeAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class NoteSearchActivity extends BaseActivity {

    @InjectView(R.id.left_img)
    ImageView leftImg;
    @InjectView(R.id.back_layout)
    LinearLayout backLayout;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.titl_rl)
    LinearLayout titlRl;
    @InjectView(R.id.note_list)
    PullToRefreshListView noteList;
    @InjectView(R.id.search_content)
    EditText searchContent;

    /**
     * The adapter holds a reference to notesList, so the list must be changed in place with clear
     * and addAll, never replaced by a new list.
     */
    private MyNoteHomeAdapter adapter;
    private List<Notes> notesList;
    /**
     * The pager holds the page index that loadData sends, and the state that isEnd and indexIsInit
     * report.
     */
    private DividerPage pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_search);
        ButterKnife.inject(this);

        // Mode.BOTH turns on both pull directions, which the two listener methods in init handle.
        noteList.setMode(PullToRefreshBase.Mode.BOTH);
        notesList = new ArrayList<Notes>();
        adapter = new MyNoteHomeAdapter(this, notesList);
        pager = new DividerPage();
        noteList.setAdapter(adapter);

        titleTv.setText("搜索手帖");


        init();
    }

    private void search(){
        // Text is trimmed first, so a keyword of only spaces counts as empty and shows the "please
        // enter content" toast instead of sending a request.
        String search = searchContent.getText().toString().trim();
        if(!StringUtils.isEmpty(search)){
            loadData(search);
        }else{
            PromptManager.showToast(NoteSearchActivity.this, "请输入内容!");
        }
    }

    private void init() {
        searchContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Checking for ACTION_DOWN means one Enter press starts one search rather than
                // two, since the key sends both a down and an up event.
                if(keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // The pager is reset before the search, so the results replace the current
                    // rows instead of being appended to them.
                    pager.initIndex();
                    NoteSearchActivity.this.search();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // the key in its usual way.
                return false;
            }
        });

        noteList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pager.initIndex();
                String search = searchContent.getText().toString().trim();
                if(!StringUtils.isEmpty(search)){
                    loadData(search);
                } else {
                    // With no keyword there is no request whose reply would end the refresh, so
                    // the pull indicator is closed here.
                    noteList.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!pager.isEnd()) {
                    String search = searchContent.getText().toString().trim();
                    if(!StringUtils.isEmpty(search)){
                        // The index is advanced before loadData reads it, so the request asks for
                        // the next page; on the first page's reply indexIsInit is then false and
                        // the rows are appended.
                        pager.indexPlus();
                        loadData(search);
                    } else {
                        noteList.onRefreshComplete();
                    }
                } else {
                    // At the last page nothing is loaded; posting the close 1000 ms later leaves
                    // the indicator showing for a second before it goes away.
                    noteList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            noteList.onRefreshComplete();
                        }
                    }, 1000);
                }

            }
        });
    }

    @OnClick(R.id.back_layout)
    public void onClick() {
        finish();
    }

    /**
     * Returns the screen to empty: page index reset, rows removed, and the adapter told to redraw.
     */
    public void clearData() {
        pager.initIndex();
        notesList.clear();
        adapter.notifyDataSetChanged();
    }


    public void loadData(String title) {
        progressDialog.show();
        // Sends the keyword, the current city's id, the current page index and a page size of 10.
        HttpAPI.listPageNodeListSearch(title,Constants.CurrentCity.getId(),pager.getIndex(), 10,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        progressDialog.dismiss();
                        // Both the dialog and the pull indicator are closed on every reply,
                        // whether or not a pull started the load.
                        noteList.onRefreshComplete();
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        // Any other code leaves the rows and the pager as they were.
                        if ("100".equals(resultBean.getCode())) {
                            ArrayList<Notes> notes = (ArrayList<Notes>) JSON.parseArray(resultBean.getData(), Notes.class);
                            if (notes != null && notes.size() > 0) {
                                pager.setCurrentPageCount(notes.size());
                                // For example, a new search returns 10 notes, which replace the
                                // old rows; a pull-up then adds the next 10, for 20 rows in all.
                                if (pager.indexIsInit()) {
                                    notesList.clear();
                                }
                                notesList.addAll(notes);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page records a count of 0. On the first page the old
                                // rows are cleared, so a search with no hits shows an empty list;
                                // on later pages the existing rows stay.
                                pager.setCurrentPageCount(0);
                                if (pager.indexIsInit()) {
                                    notesList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // On failure the rows are left as they were.
                        progressDialog.dismiss();
                        noteList.onRefreshComplete();
                    }
                });
    }



}
