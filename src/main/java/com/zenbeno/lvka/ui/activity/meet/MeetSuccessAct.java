/*
 * Shows a mutual match: the other user's avatar and nickname come from the UserLikeVO passed under
 * the "meet_success" extra, and the current user's come from the cached user info. onCreate must
 * inflate the layout and inject the views before initData writes into them. Tapping either avatar
 * opens that user's profile, the message button opens a chat with the other user, and the explore
 * button closes the screen.
 */
package com.zenbeno.lvka.ui.activity.meet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.User;
import com.zenbeno.lvka.entity.UserLikeVO;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.StringUtils;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

/**
 * 相遇成功页
 */
public class MeetSuccessAct extends BaseActivity{

    @InjectView(R.id.meet_user_other_img)
    RoundedImageView meetUserOtherImg;
    @InjectView(R.id.meet_user_me_img)
    RoundedImageView meetUserMeImg;
    @InjectView(R.id.other_nickname)
    TextView otherNickname;
    @InjectView(R.id.me_nickname)
    TextView meNickname;
    @InjectView(R.id.send_message)
    Button sendMessage;
    @InjectView(R.id.still_explore)
    Button stillExplore;
    private UserLikeVO userLikeVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_success);
        ButterKnife.inject(this);
        // The extra must be present, because initData and the avatar and message branches of
        // onClick read it directly.
        userLikeVO = (UserLikeVO) getIntent().getSerializableExtra("meet_success");
        initData();
    }

    private void initData() {
        User user = Constants.getCachedUserInfo(this);
        // Fills the shared Constants.userHeanPath from the cached user only while it is still
        // empty, and leaves an existing value untouched.
        if(StringUtils.isEmpty(Constants.userHeanPath))
            Constants.userHeanPath = user.getHeadimgPath();
        // The other user's head path is appended to the fixed server prefix and passed through
        // Utility.getHeadThImage, while the current user's path on the next line is used as
        // stored.
        ImageLoaderUtils.displayHead(Utility.getHeadThImage("http://203.0.113.10:8899"+userLikeVO.getHeadimgPath()),meetUserOtherImg);
        ImageLoaderUtils.displayHead(user.getHeadimgPath(),meetUserMeImg);
        otherNickname.setText(""+userLikeVO.getNickname());;
        meNickname.setText(""+user.getNickname());
    }

    @Override
    @OnClick({R.id.meet_user_other_img, R.id.meet_user_me_img, R.id.send_message, R.id.still_explore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.meet_user_other_img:
                JumpService.getInstance().jumpToUserInfo(this, userLikeVO.getUserid());
                break;
            case R.id.meet_user_me_img:
                JumpService.getInstance().jumpToUserInfo(this, Constants.userId);
                break;
            case R.id.send_message:
                // The chat receives the same prefixed avatar address as the top image, but without
                // getHeadThImage.
                JumpService.getInstance().jumpToChat(this, userLikeVO.getUserid(),
                        userLikeVO.getNickname(), "http://203.0.113.10:8899"+userLikeVO.getHeadimgPath());
                break;
            case R.id.still_explore:
                finish();
                break;
        }
    }
}
