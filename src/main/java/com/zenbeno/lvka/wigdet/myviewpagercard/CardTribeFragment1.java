/*
 * Shows one card for a PoiSignVO passed in the fragment arguments under "list": an avatar, a
 * nickname, a formatted count, a background picked by file type and a toggle icon. Every tap on
 * the icon goes through getSavePoiSignZans, which calls HttpAPI.savePoiSignZans with the bean's
 * id. isZan starts from the bean's flag and flips, written back to the bean, only on code "100".
 * The background opens the sign detail, and the avatar opens a profile or the user's own page.
 * onCreate must run before onCreateView, because it sets bean and progressDialog.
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
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.io.Serializable;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Each instance serves one card, and its listeners and the request callback share the bean, isZan
 * and progressDialog fields.
 */
public class CardTribeFragment1 extends Fragment implements Serializable {
    private CardView mCardView;
    private PoiSignVO bean;
    private TextView tvNumber,tv_name;
    private ImageView img_bg, img_zan;
    private RoundedImageView im_hear;
    //点赞
    private boolean isZan;
    /**
     * The dialog is created in onCreate so the toggle request can show it and each of its exits
     * can close it.
     */
    protected ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // When the arguments are missing, bean stays null and onCreateView binds nothing and
        // attaches no listeners.
        if (bundle != null) {
            bean = (PoiSignVO) bundle.getSerializable("list");
        }
        progressDialog = new ProgressDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adapter_tribe, container, false);
        mCardView = (CardView) view.findViewById(R.id.cardView);
        im_hear = (RoundedImageView) view.findViewById(R.id.im_hear);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tvNumber = (TextView) view.findViewById(R.id.tvNumber);
        img_bg = (ImageView) view.findViewById(R.id.img_bg);
        img_zan = (ImageView) view.findViewById(R.id.img_zan);
        if (bean != null) {
            Glide.with(getActivity()).load(Utility.getHeadThImage("http://203.0.113.10:8899"+bean.getHeadimgPath())).into(im_hear);
            tv_name.setText(bean.getNickname());
            // A null count becomes 0 before formatting, so no null Integer is unboxed.
            tvNumber.setText(Utility.getKDSum(bean.getCdSumNum()==null?0:bean.getCdSumNum()) );
            String img =bean.getHrefpath();
            // An image type loads hrefpath as it is, and a video type first passes it through
            // CommonUtil.video2img. Any other type loads nothing into img_bg, not even the
            // placeholder.
            if (bean.getType() == Constants.POI_FILE_TYPE_IMG) {
                Glide.with(getActivity()).load("http://203.0.113.10:8899" + img).
                        placeholder(R.drawable.ic_home_min).centerCrop().crossFade().into(img_bg);
            } else if (bean.getType() == Constants.POI_FILE_TYPE_VIDEO) {
                img = CommonUtil.video2img(img);
                Glide.with(getActivity()).load("http://203.0.113.10:8899" + img).
                        placeholder(R.drawable.ic_home_min).centerCrop().crossFade().into(img_bg);
            }
            // Seeding isZan from the bean makes the first tap toggle away from the icon state set
            // just below.
            isZan = bean.isZanflag();
            if (bean.isZanflag()){
                img_zan.setImageResource(R.drawable.ic_action_like_card_press);
            }else{
                img_zan.setImageResource(R.drawable.ic_action_like_card_white);
            }
            img_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**点赞*/
                    getSavePoiSignZans();
                }
            });
            img_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean's id is used as the sign identifier here and also in the toggle
                    // request.
                    JumpService.getInstance().jumpToSignDetail(getActivity(), bean
                            .getId());
                }
            });
            im_hear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**点击头像进入个人中心*/
                    Intent intent = new Intent();
                    // A userid other than Constants.userId opens PersonalInfoActivity with that
                    // userid; the user's own id opens MyActivity.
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

    private String getText(Integer bean) {
        // The method returns "0" for null and the number's text otherwise, so 7 gives "7".
        return (bean == null ? "0" : "" + bean);
    }

    public CardView getCardView() {
        // The method returns null until onCreateView has run.
        return mCardView;
    }

    /**
     * 点赞
     */
    private void getSavePoiSignZans() {
        // The dialog is shown before the network check; the offline branch cancels it and then
        // shows the no_net toast.
        progressDialog.show();
        if (Utility.isNetworkAvailable(getActivity())) {
            HttpAPI.savePoiSignZans(bean.getId(), bean.getUserid(), new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                    // Only a non-null result with code "100" flips isZan and the icon; for
                    // example, a false flag becomes true and shows the press icon.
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
                    // The superclass callback runs after the state update, and the dialog is
                    // dismissed last.
                    super.onSuccess(t);
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // Failure leaves isZan and the icon untouched, and only the dialog is
                    // dismissed.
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
