/*
 * Lets the user write a pairing post under their avatar and nickname and submit it through
 * MateEngine.savePairInfoz, tagged with the global country, city and current city id. On a "100"
 * code the field is cleared, marked with a drawable, and the hosting MateActivity is asked to
 * switch to target 0. Any other code shows the server message, and a request failure shows the
 * error text.
 */
package com.zenbeno.lvka.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.MateEngine;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.ui.activity.MateActivity;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.ImageLoaderUtils;
import com.zenbeno.lvka.util.PromptManager;
import com.makeramen.RoundedImageView;

import org.kymjs.kjframe.http.HttpCallBack;

public class MateWriteFragment extends MyFragment {

    private RoundedImageView mate_user;
    private TextView mate_nickname;
    private EditText mate_desc;
    private Button mate_create;
    private ImageView title_back;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_mate_write, null);
        title_back=(ImageView) findViewById(R.id.title_back);
        mate_user=(RoundedImageView) findViewById(R.id.mate_user);
        mate_nickname=(TextView) findViewById(R.id.mate_nickname);
        mate_desc=(EditText) findViewById(R.id.mate_desc);
        mate_create=(Button) findViewById(R.id.mate_create);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImageLoaderUtils.displayHead(Constants.userHeanPath,mate_user);
        mate_nickname.setText(""+Constants.nickName);

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mate_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The whole field is read on every change. From 104 characters on, a toast appears
                // each time, but input is not blocked.
                String txt = mate_desc.getText().toString();
                if (txt.length() >= 104) {
                    PromptManager.showToast(context, "最多只能输入105个文字!");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // The left drawable is removed before every edit, so the marker set after a
                // successful post disappears once the user types again.
                mate_desc.setCompoundDrawables(null, null, null, null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mate_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of whitespace counts as empty and is
                // rejected before any request.
                String mark = mate_desc.getText().toString().trim();
                if (mark == null || mark.equals("")) {
                    PromptManager.showToast(context, "输入内容不能为空!");
                    return;
                }
                PoiAddress poiAddress=new PoiAddress();
                poiAddress.setCountry(Constants.COUNTRY);
                poiAddress.setCity(Constants.CITY);
                // Constants.CurrentCity must be non-null here because its id is read directly.
                poiAddress.setId(Constants.CurrentCity.getId());
                pdLog.show();
                BeanFactory.getImpl(MateEngine.class).savePairInfoz(context,poiAddress,mark, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        pdLog.dismiss();
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        if ("100".equals(resultBean.getCode())) {
                            Drawable drawable = context.getResources().getDrawable(
                                    R.drawable.shape);
                            // setCompoundDrawables draws using the drawable's own bounds, so they
                            // are set to its minimum size first.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            mate_desc.setText("");
                            mate_desc.setCompoundDrawables(drawable, null, null, null);
                            // The null check covers a fragment that has already detached. A host
                            // that is not a MateActivity would throw ClassCastException at the
                            // cast.
                            MateActivity mateActivity=(MateActivity)getActivity();
                            if (mateActivity != null) {
                                mateActivity.switch2taget(0);
                            }
                        }else{
                            // A null message is shown as the text "null" because of the string
                            // concatenation.
                            PromptManager.showToast(context,""+resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // On failure the dialog is dismissed and the error message is shown.
                        // The typed text stays in place.
                        pdLog.dismiss();
                        PromptManager.showToast(context, ""+strMsg);
                    }
                });
            }
        });
    }
}
