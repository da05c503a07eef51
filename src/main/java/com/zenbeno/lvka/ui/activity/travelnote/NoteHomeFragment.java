/*
 * Shows a paged, pull-to-refresh list of travel notes for the current city, filtered by one of two
 * note types chosen with radio buttons. initView builds the list, its adapter and the pager.
 * initData checks the first tab, loads the first page and registers the listeners. Switching tabs
 * clears the list and reloads it; pulling down restarts from the first page, and pulling up asks
 * for the next page unless the pager reports the end. loadData requests pages of 10, replacing the
 * list on the first page and appending on later ones, and steps the pager back when a request
 * fails.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.Notes;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.travelnote.utils.MyNoteHomeAdapter;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.HttpAPI;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class NoteHomeFragment extends MyFragment {

    @InjectView(R.id.rb_note_rot)
    RadioButton rbNoteRot;
    @InjectView(R.id.rb_note_new)
    RadioButton rbNoteNew;
    @InjectView(R.id.main_radio)
    RadioGroup mainRadio;
    @InjectView(R.id.add_part)
    ImageView addPart;
    PullToRefreshListView noteList;
    /**
     * 1 while rb_note_rot is checked and 2 while rb_note_new is checked. It is sent to the server
     * as a string.
     */
    private int NOTE_TYPE = 1;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<Notes> notesList;
    private MyNoteHomeAdapter adapter;
    private DividerPage pager;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_note_home, null);
        ButterKnife.inject(this, view);
        noteList = (PullToRefreshListView) findViewById(R.id.note_list);
        noteList.setMode(PullToRefreshBase.Mode.BOTH);
        notesList = new ArrayList<>();
        adapter = new MyNoteHomeAdapter(context, notesList);
        pager = new DividerPage();
        noteList.setAdapter(adapter);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The tab is checked before the listener is attached, so this call does not trigger a load
        // itself; the explicit loadData call fetches the first page once.
        mainRadio.check(R.id.rb_note_rot);
        loadData();
        mainRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_note_rot:
                        NOTE_TYPE = 1;
                        clearData();
                        loadData();
                        break;
                    case R.id.rb_note_new:
                        NOTE_TYPE = 2;
                        clearData();
                        loadData();
                        break;
                }
            }
        });

        noteList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
                // Resetting the index makes onSuccess treat the response as a first page, which
                // replaces the list instead of appending to it.
                pager.initIndex();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {
                if (!pager.isEnd()) {
                    pager.indexPlus();
                    loadData();
                } else {
                    // No request is made here, so nothing else would call onRefreshComplete. The
                    // delayed call closes the pull-up indicator after one second.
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

    /**
     * Empties the list right away, so the previous tab's notes disappear before the new request
     * returns.
     */
    public void clearData() {
        pager.initIndex();
        notesList.clear();
        adapter.notifyDataSetChanged();
    }

    public void loadData() {
        pdLog.show();
        // Sends an empty first argument, the current city id, the note type, the pager's index and
        // a page size of 10.
        HttpAPI.listPageNodeList("",
            Constants.CurrentCity.getId(),
            "" + NOTE_TYPE, pager.getIndex(), 10, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    pdLog.dismiss();
                    noteList.onRefreshComplete();
                    ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                    // Only the code "100" counts as success. Any other code steps the pager index
                    // back with indexMinus.
                    if ("100".equals(resultBean.getCode())) {
                        ArrayList<Notes> notes = (ArrayList<Notes>) JSON.parseArray(resultBean.getData(), Notes.class);
                        if (notes != null && notes.size() > 0) {
                            // Records the size of the page just received in the pager.
                            pager.setCurrentPageCount(notes.size());
                            // On the first page the old entries are cleared, so a pull-down
                            // refresh or a tab switch replaces the list instead of appending to
                            // it.
                            if (pager.indexIsInit())
                                notesList.clear();
                            notesList.addAll(notes);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page clears the list only at the first index. An empty
                            // later page leaves the notes already shown in place.
                            pager.setCurrentPageCount(0);
                            if (pager.indexIsInit()) {
                                notesList.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        pager.indexMinus();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // A failed request also steps the index back, then closes the dialog and the
                    // refresh indicator, as success does.
                    pager.indexMinus();
                    pdLog.dismiss();
                    noteList.onRefreshComplete();
                }
            });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the injector's reset, which nulls the four injected fields. noteList was looked up
        // by hand and is not cleared here.
        ButterKnife.reset(this);
    }
}
