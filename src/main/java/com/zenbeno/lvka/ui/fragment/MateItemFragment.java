package com.zenbeno.lvka.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PairInfo;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DialogUtils;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.makeramen.RoundedImageView;

import io.rong.imlib.model.Conversation;

public class MateItemFragment extends MyFragment {

    private RoundedImageView mate_user;
    private TextView mate_nickname, mate_time, mate_desc;
    private ImageView mate_chat;
    private PairInfo pairInfo;

    /**
     * Public, unlike the other views, so code holding this fragment can reach the delete icon
     * directly.
     */
    public ImageView mate_delete;
    /**
     * initData calls equals on this value, so the arguments must carry "queryType".
     */
    private String queryType;
    private CardView mCardView;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_mate_item, null);
        // getArguments must be non-null here; a missing "PairInfo" leaves pairInfo null and skips
        // the content and its listeners in initData.
        pairInfo = (PairInfo) getArguments().getSerializable("PairInfo");
        queryType = getArguments().getString("queryType");
        mCardView = (CardView) findViewById(R.id.cardView);
        mate_user = (RoundedImageView) findViewById(R.id.mate_user);
        mate_nickname = (TextView) findViewById(R.id.mate_nickname);
        mate_time = (TextView) findViewById(R.id.mate_time);
        mate_desc = (TextView) findViewById(R.id.mate_desc);
        mate_chat = (ImageView) findViewById(R.id.mate_chat);
        mate_delete = (ImageView) findViewById(R.id.mate_delete);
        return view;

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (queryType.equals("1")) {
            mate_delete.setVisibility(View.GONE);
        } else {
            mate_delete.setVisibility(View.VISIBLE);
        }
        if (pairInfo != null) {
            // The head image path is appended to a fixed server base URL; the chat URI builds its
            // img parameter the same way.
            String uri = "http://203.0.113.10:8899" + pairInfo.getMemberHeadimgPath();
            ImageLoaderUtils.displayHead(uri, mate_user);
            // Concatenating with "" turns a null value into the text null instead of throwing.
            mate_nickname.setText("" + pairInfo.getMemberNickname());
            mate_time.setText("" + CommonUtil.formatTime(pairInfo.getCreatetime()));
            mate_desc.setText("" + pairInfo.getMark());

            mate_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showAlert(context, "温馨提示", "是否确定删除该结伴!", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The cast requires this fragment to be hosted inside a
                            // MateMainFragment; passing this lets the parent act on this card.
                            MateMainFragment mateMainFragment = (MateMainFragment) getParentFragment();
                            mateMainFragment.deleteMate(pairInfo, MateItemFragment.this);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
            mate_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Compares the entry's user id with the logged-in id in Constants.userId, so
                    // the user's own entry opens MyActivity instead of a profile.
                    if (!pairInfo.getUserid().equals(Constants.userId)) {
                        Intent intent = new Intent(context, PersonalInfoActivity.class);
                        intent.putExtra("userid", pairInfo.getUserid());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, MyActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }

        // Registered outside the pairInfo check, and reads pairInfo when tapped.
        mate_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("rong://" + context.getApplicationInfo().processName).buildUpon()
                        .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                        .appendQueryParameter("targetId", pairInfo.getUserid())//设置私聊的 ID
                        .appendQueryParameter("title", pairInfo.getMemberNickname() == null ? "" : pairInfo.getMemberNickname().toString())//聊天的标题
                        .appendQueryParameter("img", "http://203.0.113.10:8899" + pairInfo.getMemberHeadimgPath())
                        .appendQueryParameter("flag", "1")
                        .build();

                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }

    /**
     * Returns null until initView has run.
     */
    public CardView getCardView() {
        return mCardView;
    }
}
