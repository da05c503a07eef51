package com.zenbeno.lvka.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.MateEngine;
import com.zenbeno.lvka.entity.PairGroup;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.makeramen.RoundedImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 群聊列表
 */
public class MateChatFragment extends MyFragment {

    private PullToRefreshListView mate_chat_list;
    private ChatAdapter chatAdapter;
    private List<PairGroup> pairGroups;
    private TextView title_text;
    private ImageView title_back;

    private DividerPage dividerPage;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_mate_chat, null);
        mate_chat_list = (PullToRefreshListView) findViewById(R.id.mate_chat_list);
        // BOTH enables pull-down to reload from the first page and pull-up to fetch the next page.
        mate_chat_list.setMode(PullToRefreshBase.Mode.BOTH);

        dividerPage = new DividerPage();
        pairGroups = new ArrayList<>();
        chatAdapter = new ChatAdapter(context, pairGroups, R.layout.fragment_mate_chat_item);
        mate_chat_list.setAdapter(chatAdapter);

        title_back = (ImageView) findViewById(R.id.title_back);
        title_text = (TextView) findViewById(R.id.title_text);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // In China the title uses the city; elsewhere it uses the country.
        if(Constants.COUNTRY.equals("中国")){
            title_text.setText(Constants.CITY+"结伴");
        }else {
            title_text.setText(Constants.COUNTRY+"结伴");
        }

        loadData();

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mate_chat_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index is reset before loading so the success handler sees indexIsInit() and
                // replaces the list instead of appending.
                dividerPage.initIndex();
                loadData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(!dividerPage.isEnd()){
                    dividerPage.indexPlus();
                    MateChatFragment.this.loadData();
                }else{
                    // No request is made at the end of the data, so the refresh indicator has to
                    // be closed here. The 1000 ms delay lets it show briefly before closing.
                    mate_chat_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mate_chat_list.onRefreshComplete();
                        }
                    },1000L);
                }
            }
        });

        mate_chat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of pairGroups indices, so position 1 is
                // pairGroups.get(0).
                String groupId = pairGroups.get(position - 1).getGroupid();
                String groupname = pairGroups.get(position - 1).getGroupname();
                RongIM.getInstance().startGroupChat(context, groupId, groupname);
            }
        });
    }

    public void loadData(){
        pdLog.show();
        // Requests pages of 10 groups for the current city at the current page index.
        BeanFactory.getImpl(MateEngine.class).listPagePairGroupInfo(context, Constants.CurrentCity.getId(),dividerPage.getIndex(),10, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The refresh indicator and dialog are closed on both success and failure, so a
                // failed load never leaves the list stuck refreshing.
                mate_chat_list.onRefreshComplete();
                pdLog.dismiss();
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    ArrayList<PairGroup> pairGroupList = (ArrayList<PairGroup>) JSON.parseArray(resultBean.getData(), PairGroup.class);
                    if (pairGroupList != null && pairGroupList.size() > 0) {
                        // A non-empty page is appended, or replaces the list when on the first
                        // page. An empty page leaves the list as it is and records a count of 0.
                        dividerPage.setCurrentPageCount(pairGroupList.size());
                        if(dividerPage.indexIsInit()){
                            pairGroups.clear();
                        }
                        pairGroups.addAll(pairGroupList);
                        chatAdapter.notifyDataSetChanged();
                    } else {
                        dividerPage.setCurrentPageCount(0);
                    }

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mate_chat_list.onRefreshComplete();
                pdLog.dismiss();
            }
        });
    }

    /**
     * Binds one PairGroup per row into fragment_mate_chat_item. datas is the same pairGroups list
     * the fragment fills.
     */
    class ChatAdapter extends MyBaseAdapter {
        public ChatAdapter(Context context, List list, int layoutRes) {
            super(context, list, layoutRes);
        }

        @Override
        public void showView(ViewHolder viewHolder, List datas, int position) {
            PairGroup pairGroup = (PairGroup) datas.get(position);
            RoundedImageView mate_item_user_img = (RoundedImageView) viewHolder.getView(R.id.mate_item_user_img);
            TextView mate_chat_item_name = (TextView) viewHolder.getView(R.id.mate_chat_item_name);
            TextView mate_chat_item_content = (TextView) viewHolder.getView(R.id.mate_chat_item_content);
            final TextView mate_chat_item_tip = (TextView) viewHolder.getView(R.id.mate_chat_item_tip);

            mate_chat_item_name.setText("" + pairGroup.getGroupname());
            RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.NONE);
            RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.GROUP,
                    (pairGroup.getId()), new RongIMClient.ResultCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            int num=integer;
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
            RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new RongIM.OnReceiveUnreadCountChangedListener() {
                        @Override
                        public void onMessageIncreased(int i) {
                            mate_chat_item_tip.setText(""+i);
                        }
                    }, Conversation.ConversationType.GROUP);
        }
    }
}
