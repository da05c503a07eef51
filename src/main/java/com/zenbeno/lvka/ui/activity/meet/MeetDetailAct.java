/*
 * Shows one user's profile card: a square photo pager with dot indicators, the name, badges and
 * optional tags, plus buttons to close, report, open the full profile or send a like. onResume
 * reads the user from the launching intent and calls initData. initData sizes the image area,
 * fills the text views through fillData, builds the photo list, recreates the dots with initDots
 * and attaches the adapter and page listener. The lastdot field is shared between initDots and the
 * page listener so that one dot at a time is highlighted. A like posts the user id through
 * batchUserLike and closes the screen only when the server reports success.
 */
package com.zenbeno.lvka.ui.activity.meet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.UserLikeVO;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.view.PoiAtItem;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.wigdet.views.JazzyViewPager;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class MeetDetailAct extends BaseActivity {

    /**
     * Set on every onResume from the intent extra "userinfo". It is never null once onResume has
     * run, because a missing extra is replaced by an empty object.
     */
    private UserLikeVO userLikeVO;

    @InjectView(R.id.complete)
    TextView complete;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.title_report)
    ImageView titleReport;
    @InjectView(R.id.meet_pager)
    JazzyViewPager meetPager;
    @InjectView(R.id.dots)
    LinearLayout dots;
    @InjectView(R.id.is_v)
    ImageView isV;
    @InjectView(R.id.meet_user_img)
    RoundedImageView meetUserImg;
    @InjectView(R.id.rl_meet_user_head)
    RelativeLayout rlMeetUserHead;
    @InjectView(R.id.is_crown)
    ImageView isCrown;
    @InjectView(R.id.meet_nickname)
    TextView meetNickname;
    @InjectView(R.id.sex_age)
    TextView sexAge;
    @InjectView(R.id.address)
    TextView address;
    @InjectView(R.id.constellation)
    TextView constellation;
    @InjectView(R.id.school)
    TextView school;
    @InjectView(R.id.company)
    TextView company;
    @InjectView(R.id.meet_not_like)
    ImageView meetNotLike;
    @InjectView(R.id.meet_like)
    ImageView meetLike;
    @InjectView(R.id.rl_img_area)
    RelativeLayout rlImgArea;

    /**
     * Screen width in pixels, read once in onCreate. It sets the size of the square image area and
     * is also passed to the adapter as the page width.
     */
    private int screenW;

    private List<String> urls; //设置图片数组

    /**
     * Index of the dot that is currently highlighted. initDots resets it to 0 and onPageSelected
     * moves it.
     */
    private int lastdot = 0;
    private List<ImageView> dotsView; //设置存放dot的List
    private ImageView dot; //初始化dot

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_detail);

        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.inject(this);
        screenW = CommonUtil.getScreenWidth(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume rather than once in onCreate, so the whole card is rebuilt
        // each time the screen returns to the foreground.
        userLikeVO = (UserLikeVO) getIntent().getSerializableExtra("userinfo");
        if(userLikeVO==null)
            userLikeVO = new UserLikeVO();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Width and height are both screenW, which makes the photo area square; a 1080px-wide
        // screen gives 1080 by 1080. Because these are LinearLayout params, the area's parent must
        // be a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW, screenW);
        rlImgArea.setLayoutParams(params);

        meetPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);

        fillData(userLikeVO);

        // The avatar always comes first and the extra photos follow, so urls holds at least one
        // entry and initDots always has a dot 0 to highlight. For example, two file paths give
        // three pages and three dots. Every path gets the same fixed server prefix.
        urls = new ArrayList<>();
        if(userLikeVO.getFilePathList()!=null){
            urls.add("http://203.0.113.10:8899" + userLikeVO.getHeadimgPath());
            List<String> list = userLikeVO.getFilePathList();
            for (String img : list) {
                urls.add("http://203.0.113.10:8899" + img);
            }
        }else{
            urls.add("http://203.0.113.10:8899" + userLikeVO.getHeadimgPath());
        }

        //创建指示器dots
        initDots(urls.size());
        // Tapping any page closes the screen; the position is ignored.
        MeetAdapter adapter = new MeetAdapter(meetPager, urls, screenW, new MeetAdapter.OnPagerItemPress() {
            @Override
            public void onItemPressed(View view, int position) {
                finish();
            }
        });
        meetPager.setAdapter(adapter);
        meetPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both indexes are valid dot children because initDots creates one dot per url,
                // and the same list is given to the adapter.
                dots.getChildAt(lastdot).setBackgroundResource(R.drawable.meet_dot_normal); //把上一个焦点设置为为选中状态
                dots.getChildAt(position).setBackgroundResource(R.drawable.meet_dot_press); //把当前点设置为焦点
                lastdot = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 初始化点
     */
    public void initDots(int size) {
        dotsView = new ArrayList<>();
        // onResume may call this again, so drop the dots of the previous pass
        dots.removeAllViews();
        // Reset together with the dots, so the page listener never uses a dot index from an
        // earlier build.
        lastdot = 0;
        // Each dot is 8dp square with 5dp of space on its left, converted to pixels for the screen
        // density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(this, 8), CommonUtil.dip2px(this, 8));
        params.setMargins(CommonUtil.dip2px(this, 5), 0, 0, 0);
        for (int i = 0; i < size; i++) {
            new PoiAtItem(this);
            // Inflated with a null parent, so the layout's own root parameters are discarded and
            // addView applies the params above instead.
            dot = (ImageView) LayoutInflater.from(this).inflate(R.layout.layout_meet_dot, null);
            dotsView.add(dot);
            dots.addView(dot, i, params);
        }
        //设置第一个dot为选中状态
        dots.getChildAt(0).setBackgroundResource(R.drawable.meet_dot_press);
    }

    /**
     * One handler serves all five clickable views. Complete and not-like both just close the
     * screen, while report passes the user id and nickname on to ReportAct.
     */
    @Override
    @OnClick({R.id.complete, R.id.title_report, R.id.meet_user_img, R.id.meet_not_like, R.id.meet_like})
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.complete:
                finish();
                break;
            case R.id.title_report:
                bundle = new Bundle();
                bundle.putString("userid", userLikeVO.getUserid());
                bundle.putString("nickName", userLikeVO.getNickname());
                JumpService.getInstance().jumpToTarget(this, ReportAct.class, bundle);
                break;
            case R.id.meet_user_img:
                JumpService.getInstance().jumpToUserInfo(this,userLikeVO.getUserid());
                break;
            case R.id.meet_not_like:
                finish();
                break;
            case R.id.meet_like:
                // Builds a body of the form {"useridList":[id]} that holds only the viewed user,
                // because the like call takes a list.
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(userLikeVO.getUserid());
                try {
                    jsonObject.put("useridList", jsonArray);
                    batchUserLike(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     *　喜欢发起
     *
     * @param userList
     */
    private void batchUserLike(String userList) {
        // The dialog is dismissed in both the success and failure callbacks, so every request ends
        // with it hidden.
        progressDialog.show();
        HttpAPI.batchUserLikeHandle(userList, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                // Only code "100" counts as success and closes the screen. Any other code just
                // dismisses the dialog and leaves the card open with no message.
                if ("100".equals(resultBean.getCode())) {
                    PromptManager.showToast(MeetDetailAct.this, "喜欢成功!");
                    finish();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 填充数据
     *
     * @param itemData
     */
    public void fillData(UserLikeVO itemData) {

        // initData calls this with userLikeVO, which onResume makes sure is non-null.
        String headUrl = "http://203.0.113.10:8899" + itemData.getHeadimgPath();
        // The avatar address goes through Utility.getHeadThImage before display, while the pager
        // uses the plain address.
        ImageLoaderUtils.displayHead(Utility.getHeadThImage(headUrl),
                meetUserImg);

        meetNickname.setText(itemData.getNickname() + "");

        // Only an isAuth of exactly 1 shows the verified icon; null or any other value shows the
        // plain icon.
        if (itemData != null && itemData.getIsAuth() != null && itemData.getIsAuth() == 1) {
            isV.setImageResource(R.drawable.icon_vip_meet_home);
        } else {
            isV.setImageResource(R.drawable.icon_novip_meet_home);
        }

        // A null sex hides the tag entirely. A value of 0 gets the girl icon and background, and
        // any other value gets the boy style.
        if (itemData.getSex() != null) {
            sexAge.setVisibility(View.VISIBLE);
            if (itemData.getSex() == 0) {

                Drawable drawable = getResources().getDrawable(R.drawable.icon_girl_meet_home);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its minimum size first. Without this step the icon would have empty bounds
                // and would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                sexAge.setCompoundDrawables(drawable, null, null, null);

                sexAge.setBackgroundResource(R.drawable.meet_woman_bg);
                if (itemData.getBirthday() != null) {
                    // Date.getYear counts years since 1900, so this is only the gap between
                    // calendar years and ignores month and day. For example, someone born late in
                    // December of one year and viewed early in January 25 years later is shown as
                    // 25.
                    int age = new Date().getYear() - itemData.getBirthday().getYear();
                    sexAge.setText(age + "");
                } else {
                    // Without a birthday the tag shows the sex as text instead of an age.
                    sexAge.setText("女");
                }
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_boy_meet_home);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                sexAge.setCompoundDrawables(drawable, null, null, null);
                sexAge.setBackgroundResource(R.drawable.meet_man_bg);
                if (itemData.getBirthday() != null) {
                    int age = new Date().getYear() - itemData.getBirthday().getYear();
                    sexAge.setText(age + "");
                } else {
                    sexAge.setText("男");
                }
            }
        }else{
            sexAge.setVisibility(View.GONE);
        }

        // The crown follows the same rule as the verified icon: only a value of exactly 1 counts.
        if (itemData.getIsMember() != null && itemData.getIsMember() == 1) {
            isCrown.setImageResource(R.drawable.ic_associator);
        } else {
            isCrown.setImageResource(R.drawable.ic_associator_none);
        }

        // Each of the four text tags is shown only when its value is non-null and not empty.
        // Otherwise it is hidden with GONE so it takes no space. The same pattern repeats for
        // star, college and work.
        if (itemData.getCity() != null && !itemData.getCity().equals("")) {
            this.address.setVisibility(View.VISIBLE);
            this.address.setText(itemData.getCity() + "");
        } else {
            this.address.setVisibility(View.GONE);
        }

        if (itemData.getStar() != null && !itemData.getStar().equals("")) {
            this.constellation.setVisibility(View.VISIBLE);
            this.constellation.setText(itemData.getStar() + "");
        } else {
            this.constellation.setVisibility(View.GONE);
        }

        if (itemData.getCollege() != null && !itemData.getCollege().equals("")) {
            this.school.setVisibility(View.VISIBLE);
            this.school.setText(itemData.getCollege() + "");
        } else {
            this.school.setVisibility(View.GONE);
        }

        if (itemData.getWork() != null && !itemData.getWork().equals("")) {
            this.company.setVisibility(View.VISIBLE);
            this.company.setText(itemData.getWork() + "");
        } else {
            this.company.setVisibility(View.GONE);
        }
    }
}
