/*
 * Lets the user write a comment and give a star rating for the place named by the "addressid"
 * extra, then posts them to the server. onCreate sets the layout before ButterKnife injection, so
 * the bound views exist. onClick checks the text, rounds the rating up and hands both to
 * saveComment. saveComment closes the screen only when the server returns code "100".
 */
package com.zenbeno.lvka.ui.activity.poi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.StringUtils;

import org.kymjs.kjframe.http.HttpCallBack;

public class PoiAddCommentAct extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.title_back)
    RelativeLayout titleBack;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.sign_detail_collect)
    ImageView signDetailCollect;
    @InjectView(R.id.sign_detail_share)
    ImageView signDetailShare;
    @InjectView(R.id.poi_comment)
    EditText poiComment;
    @InjectView(R.id.comment_sumbit)
    Button commentSumbit;
    @InjectView(R.id.comment_star)
    SimpleRatingBar commentStar;
    private String addressid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        // This must follow setContentView, because the injector looks the views up in the
        // activity's layout.
        ButterKnife.inject(this);
        // The id is sent as it is; when the extra is absent it is null.
        addressid=getIntent().getStringExtra("addressid");
        titleTv.setText("评论");
        // The listener does nothing; the rating is read only when the comment is submitted.
        commentStar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {

            }
        });
    }

    /**
     * These ids match the injector's click bindings; title_tv and sign_detail_collect fall into
     * the default branch and do nothing.
     */
    @Override
    @OnClick({R.id.comment_sumbit, R.id.title_back, R.id.title_tv, R.id.sign_detail_collect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_sumbit://评论

                // The text is trimmed, so input made only of spaces counts as empty and is
                // rejected with a toast.
                String commentDesc = poiComment.getText().toString().trim();
                // The rating is rounded up: 3.5 becomes 4, 4.0 stays 4, and 0 stays 0.
                int star =(int) Math.ceil( commentStar.getRating());
                if (!StringUtils.isEmpty(commentDesc)) {
                    saveComment(commentDesc, star);
                } else {
                    PromptManager.showToast(this, "评论内容不能为空!");
                }

                break;

            case R.id.title_back:
                finish();

                break;
            default:
                break;
        }
    }

    public void saveComment(String content, int star) {

        // Only the type "1", addressid, the user id, the text and the star count carry values
        // here; the star count is sent as a string, such as "4".
        HttpAPI.savePoiSignAddressComment("1", addressid, "", Constants.userId,
                "", "", "", content, "" + star,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);

                        // Only "100" closes the screen; any other code shows the server message
                        // and keeps the typed text so it can be sent again.
                        if ("100".equals(resultBean.getCode())) {
                            PromptManager.showToast(PoiAddCommentAct.this, "评论成功!");
                            finish();
                        } else {
                            PromptManager.showToast(PoiAddCommentAct.this, resultBean.getMsg());
                        }

                    }

                    // A failed request only calls super; no toast is shown and the screen stays
                    // open.
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }
                });
    }
}
