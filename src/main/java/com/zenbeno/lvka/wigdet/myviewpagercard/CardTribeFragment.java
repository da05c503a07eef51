/*
 * Shows one card for a SignAndFootmarkVO passed in the fragment arguments under "list": an avatar,
 * a nickname, a formatted count, a background image and a toggle icon. The background is chosen
 * from ywtype, hreftype and countrycode. Tapping the toggle icon sends a request to one of two
 * HttpAPI endpoints, picked by ywtype. Tapping the background or the avatar opens another screen.
 * isZan starts from the bean's flag; it is flipped, and written back to the bean, only when a
 * response carries code "100". onCreate must run before onCreateView, because it sets bean and
 * progressDialog, which the views and listeners use.
 */
package com.zenbeno.lvka.wigdet.myviewpagercard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.SignAndFootmarkVO;
import com.zenbeno.lvka.ui.activity.journey.FootDetailActivity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.io.Serializable;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Each instance serves one card, and its listeners and HTTP callbacks read and change the shared
 * bean and isZan fields.
 */
public class CardTribeFragment extends Fragment implements Serializable {
    private CardView mCardView;
    private SignAndFootmarkVO bean;
    private TextView tvNumber,tv_name;
    private ImageView img_bg, img_zan,img_buttom;
    private RoundedImageView im_hear;
    /**
     * This field mirrors bean.isZanflag() once the view exists, so a tap toggles from the state
     * the icon shows.
     */
    private boolean isZan = false;
    /**
     * The dialog is built against the host activity in onCreate and is closed on every callback
     * path of both toggle requests.
     */
    protected ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, bean stays null, and onCreateView inflates the layout but binds no
        // data and attaches no listeners.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (SignAndFootmarkVO) bundle.getSerializable("list");
        }
        progressDialog = new ProgressDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adapter_tribe, container, false);
        // The card is kept so getCardView can return it; until onCreateView has run, getCardView
        // returns null.
        mCardView = (CardView) view.findViewById(R.id.cardView);
        im_hear = (RoundedImageView) view.findViewById(R.id.im_hear);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tvNumber = (TextView) view.findViewById(R.id.tvNumber);
        img_bg = (ImageView) view.findViewById(R.id.img_bg);
        img_zan = (ImageView) view.findViewById(R.id.img_zan);
        img_buttom= (ImageView) view.findViewById(R.id.img);
        if (bean != null) {
            Glide.with(getActivity()).load(Utility.getHeadThImage("http://203.0.113.10:8899"+bean.getHeadimgPath())).into(im_hear);
            tv_name.setText(bean.getNickname());
            // A null count is replaced with 0 before it reaches getKDSum, so a null Integer is
            // never unboxed.
            tvNumber.setText(Utility.getKDSum(bean.getCdSumNum()==null?0:bean.getCdSumNum()));
            isZan=bean.isZanflag();
            if (bean.isZanflag()){
                img_zan.setImageResource(R.drawable.ic_action_like_card_press);
            }else{
                img_zan.setImageResource(R.drawable.ic_action_like_card_white);
            }
            String img =bean.getHrefpath();
            img_buttom.setVisibility(View.GONE);
            // getYwtype, getCountrycode and getHreftype are called with equals, so they must be
            // non-null on the branches that reach them.
            if (!bean.getYwtype().equals("2")) {
                    bean.getTitle().split("\\|");
                if (bean.getCountrycode().equals("CN")) {
                    // With hrefpath "/f", country "CN", province "P" and city "C", the path
                    // becomes "/f/CN/P/C.png".
                    img = img + "/"+bean.getCountrycode()+"/"+bean.getProvincecode()+"/"+ bean.getCitycode() + ".png";
                } else {
                    // Any other country code, for example "US", gives "/f/US.png", and the
                    // province and city are dropped.
                    img = img + "/"+bean.getCountrycode()+ ".png";
                }
                Glide.with(getActivity()).load("http://203.0.113.10:8899" + img).
                        placeholder(R.drawable.ic_home_min).centerCrop().crossFade().into(img_bg);
            } else {
                String img1 = bean.getHrefpath();
                // With hreftype "2", the path is loaded as it is; any other value shows img_buttom
                // and sends the path through CommonUtil.video2img before loading.
                if (bean.getHreftype().equals("2")) {
                    Glide.with(getActivity()).load("http://203.0.113.10:8899" + img1).
                            placeholder(R.drawable.ic_home_min).centerCrop().crossFade().into(img_bg);

                } else {
                    img_buttom.setVisibility(View.VISIBLE);
                    img1 = CommonUtil.video2img(img1);
                    Glide.with(getActivity()).load("http://203.0.113.10:8899" + img1).
                            placeholder(R.drawable.ic_home_min).centerCrop().crossFade().into(img_bg);

                }
            }
            img_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ywtype "1" goes through clickZan, which checks the network before it shows
                    // the dialog; every other ywtype uses getSavePoiSignZans.
                    if (bean.getYwtype().equals("1")) {
                        clickZan(img_zan);
                    } else {
                        getSavePoiSignZans(img_zan);
                    }
                }
            });
            img_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ywtype "2" opens the sign detail for ywid; other types start
                    // FootDetailActivity with ywid as "articleid" plus the bean's userid.
                    if (bean.getYwtype().equals("2")) {
                        JumpService.getInstance().jumpToSignDetail(getActivity(), bean
                                .getYwid());
                    } else {
                        Intent Intent1 = new Intent(getActivity(), FootDetailActivity.class);
                        Intent1.putExtra("articleid", bean.getYwid());
                        Intent1.putExtra("userid", bean.getUserid());
                        getActivity().startActivity(Intent1);
                    }
                }
            });
            im_hear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**点击头像进入个人中心*/
                    Intent intent = new Intent();
                    // A userid different from Constants.userId opens PersonalInfoActivity with
                    // that userid; a matching userid opens MyActivity with no extras.
                    if (!bean.getUserid().equals(Constants.userId)) {
                        intent.setClass(getActivity(), PersonalInfoActivity.class);
                        intent.putExtra("userid", bean.getUserid());
                    } else {
                        intent.setClass(getActivity(), MyActivity.class);
                    }
                    getActivity().startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * 点赞
     */
    private void clickZan(final ImageView img_zan) {
        // When there is no network, the dialog is never shown, and the user gets only the no_net
        // toast.
        if (Utility.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            HttpAPI.saveArticleZansForFootmark(bean.getYwid(), bean.getUserid(), new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    Logs.e(t);
                    // A null body skips the toggle, but the dialog is still cancelled below.
                    if (t != null) {
                        ResultBean obj = JSON.parseObject(t, ResultBean.class);
                        // Only code "100" flips the state: isZan false becomes true and shows the
                        // press icon, and true becomes false and shows the white icon. Any other
                        // code leaves the icon and the flag unchanged.
                        if ("100".equals(obj.getCode())) {
                            if (isZan){
                                isZan=false;
                                img_zan.setImageResource(R.drawable.ic_action_like_card_white);
                            }else{
                                isZan=true;
                                img_zan.setImageResource(R.drawable.ic_action_like_card_press);
                            }
                            bean.setZanflag(isZan);
                        }
                    }
                    progressDialog.cancel();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // On failure, only the dialog is closed; isZan and the icon stay as they were.
                    progressDialog.cancel();
                }
            });
        } else {
            Toasts.makeText(getActivity(), getResources().getString(R.string.no_net));
        }
    }

    private String getText(Integer bean) {
        // The method returns "0" for null and the decimal text otherwise, so 12 gives "12".
        return (bean == null ? "0" : "" + bean);
    }

    public CardView getCardView() {
        return mCardView;
    }

    /**
     * 点赞
     */
    private void getSavePoiSignZans(final ImageView img_zan) {
        // The dialog is shown before the network check, so the offline branch below has to cancel
        // it before showing the toast.
        progressDialog.show();
        if (Utility.isNetworkAvailable(getActivity())) {
            HttpAPI.savePoiSignZans(bean.getYwid(), bean.getUserid(), new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                    // A null parse result or any code other than "100" skips the toggle; a "100"
                    // response flips isZan exactly as clickZan does.
                    if (resultBean != null && "100".equals(resultBean.getCode())) {
                        if (isZan) {
                            isZan = false;
                            img_zan.setImageResource(R.drawable.ic_action_like_card_white);
                        } else {
                            isZan = true;
                            img_zan.setImageResource(R.drawable.ic_action_like_card_press);
                        }
                        bean.setZanflag(isZan);
                    }
                    // The superclass callback runs after the state change, and the dialog is
                    // dismissed last.
                    super.onSuccess(t);
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // The failure is passed on to the superclass callback, and only the dialog
                    // changes here.
                    super.onFailure(errorNo, strMsg);
                    progressDialog.dismiss();
                }
            });
        } else {
            progressDialog.cancel();
            Toasts.makeText(getActivity(), getResources().getString(R.string.no_net));
        }
    }

}
