/*
 * Binds a list of the user's sign-ins and footprints into list rows for an Activity, and turns
 * taps on a row into navigation to detail screens or a delete request. getView reuses each row's
 * cached view holder, fills in text, counts and a cover image, and then attaches fresh click
 * listeners that capture that row's item. Footprint items (ywtype "1") get a generated caption and
 * an image path built from region codes. Other items may show a delete button; a confirmed delete
 * calls the server and, on success code "100", removes the item from the shared list and refreshes
 * the list.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.SignAndFootmarkVO;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.DynamicDetailAct;
import com.zenbeno.lvka.ui.activity.ExceptionalActivity;
import com.zenbeno.lvka.ui.activity.journey.FootDetailActivity;
import com.zenbeno.lvka.ui.activity.tribe.TribeTwoActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Serves one row per SignAndFootmarkVO, so the list's size and order define the rows shown.
 */
public class MeAdapter extends BaseAdapter {
    /**
     * The caller's own list reference is kept, so a successful delete removes the item from the
     * caller's list too.
     */
    private List<SignAndFootmarkVO> list; // 数据源
    private Activity context; // 上下文对象
    /**
     * Only affects non-footprint rows, where it decides whether the delete button is shown.
     */
    private boolean canDelete = false;
    /**
     * Rewritten on every getView call, so it only holds the cover path of the row bound most
     * recently.
     */
    private String img;

    public MeAdapter(Activity context, List<SignAndFootmarkVO> list, boolean canDelete) {
        this.list = list;
        this.context = context;
        this.canDelete = canDelete;
    }


    // 数据源的数量
    @Override
    public int getCount() {
        return list.size();
    }

    // 数据集合中的每一项
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    // 对应数据集合中的每项的ID
    @Override
    public long getItemId(int position) {
        // The position is used as the ID, so IDs are not stable once an item is deleted and later
        // rows shift up.
        return position;
    }

    /**
     * Overwritten at the start of each getView with the holder of the row being bound.
     */
    ViewHolder viewHolder = null;

    // 返回列表项的视图，每一个列表项都由此方法生成，即position这个位置的列表项视图由这个方法返回。
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 参数 convertView为旧试图，用来复用。一般我们需要判断其是否为null，好创建新视图。
        // 若不为空，则直接对其操作
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view to reuse.
            convertView = context.getLayoutInflater().inflate(R.layout.me_travel_item, null);
            viewHolder = new ViewHolder();

            viewHolder.keep_background_title = (TextView) convertView.findViewById(R.id.keep_background_title);// 标题
            viewHolder.keep_location = (TextView) convertView.findViewById(R.id.keep_location);// 地点
            viewHolder.keep_date = (TextView) convertView.findViewById(R.id.keep_date);// 日期
            viewHolder.keep_background = (ImageView) convertView.findViewById(R.id.keep_background); // 背景图
            viewHolder.ima_titl = (ImageView) convertView.findViewById(R.id.ima_titl);// 标签图片
            viewHolder.foot_title = (TextView) convertView.findViewById(R.id.foot_title);//签到标题
            viewHolder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);// 评论数
            viewHolder.keep_address = (TextView) convertView.findViewById(R.id.keep_address);//  地址
            viewHolder.foot_name = (TextView) convertView.findViewById(R.id.foot_name);//名称
            viewHolder.keep_bean_number = (TextView) convertView.findViewById(R.id.keep_bean_number);//卡豆数目
            viewHolder.keep_whatch_number = (TextView) convertView.findViewById(R.id.keep_whatch_number);// 浏览量
            viewHolder.keep_like_number = (TextView) convertView.findViewById(R.id.keep_like_number);//点赞数目
            viewHolder.me_travel_item_delete = (RelativeLayout) convertView.findViewById(R.id.me_travel_item_delete);// 删除按钮
            viewHolder.articleLayout = (RelativeLayout) convertView.findViewById(R.id.article_layout);
            viewHolder.footLayout = (RelativeLayout) convertView.findViewById(R.id.foot_layout);
            viewHolder.keep_relat_background = (RelativeLayout) convertView.findViewById(R.id.keep_relat_background);// 底部版块
            // The holder is stored on the row so later reuse skips every findViewById lookup.
            convertView.setTag(viewHolder);              //将viewHolder存储在View中

            // 复用的时候 可以直接  通过 convertView.getTag()  取出
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
                          //重获取ViewHolder
        }

        final SignAndFootmarkVO signAndFootmarkVO = list.get(position);
        // Hidden first because a recycled row may still show the button from an item bound to it
        // earlier.
        viewHolder.me_travel_item_delete.setVisibility(View.GONE);
        // Country and city are joined with no separator between them.
        viewHolder.keep_address.setText(signAndFootmarkVO.getCountry() + signAndFootmarkVO.getCity());// 地址

        // A missing creation time shows a single space rather than leaving the previous row's date
        // on a recycled view.
        viewHolder.keep_date.setText(signAndFootmarkVO.getCreatetime() == null ? " " : Utility.getCommentTime(signAndFootmarkVO.getCreatetime()));

        viewHolder.keep_bean_number.setText(Utility.getKDSum(signAndFootmarkVO.getCdSumNum()));// 卡豆數

        viewHolder.keep_relat_background.setVisibility(View.VISIBLE);// 底部部分
        // The count is capped for display, so 1000 shows "999+" while 999 still shows "999"; the
        // like and comment counts below follow the same rule.
        if (signAndFootmarkVO.getViewSumNum() > 999) {// 瀏覽量 超过 999
            viewHolder.keep_whatch_number.setText("999+");
        } else {
            viewHolder.keep_whatch_number.setText(signAndFootmarkVO.getViewSumNum() + "");
        }

        if (signAndFootmarkVO.getZanSumNum() > 999) {// 點贊數量 也是 超過 999
            viewHolder.keep_like_number.setText("999+");
        } else {
            viewHolder.keep_like_number.setText(signAndFootmarkVO.getZanSumNum() + "");
        }

        if (signAndFootmarkVO.getPlSumNum() > 999) {
            viewHolder.tvComment.setText("999+");
        } else {
            viewHolder.tvComment.setText(signAndFootmarkVO.getPlSumNum() + "");
        }

        viewHolder.footLayout.setVisibility(View.VISIBLE);// 签到头部 也显示
        viewHolder.foot_name.getPaint().setFakeBoldText(true);
        viewHolder.foot_name.setText(signAndFootmarkVO.getNickname());

        img = signAndFootmarkVO.getHrefpath();

        // The null check comes first so that an item without a type falls through to the
        // plain-title branch.
        if (signAndFootmarkVO.getYwtype() != null && signAndFootmarkVO.getYwtype().equals("1")) {

            // 标题以 | 分隔，第 5 段为地点，第 7 段为序号
            String[] footID_arr = signAndFootmarkVO.getTitle().split("\\|");
            // The title must split into at least seven segments, or indexing throws; for
            // "a|b|c|d|Paris|f|3" the caption reads 第3个在Paris留下足迹.
            viewHolder.keep_location.setText("第" + footID_arr[6] + "个在" + footID_arr[4] + "留下足迹");

            // countrycode must not be null here, since equals is called on it.
            if (signAndFootmarkVO.getCountrycode().equals("CN")) {

                // For CN the path goes down to the city, so hrefpath "/m" with province "44" and
                // city "01" becomes "/m/CN/44/01.png".
                img = img + "/" + signAndFootmarkVO.getCountrycode() + "/" + signAndFootmarkVO.getProvincecode() + "/" + signAndFootmarkVO.getCitycode() + ".png";
            } else {
                // Any other country uses one image per country, e.g. hrefpath "/m" and "FR" give
                // "/m/FR.png".
                img = img + "/" + signAndFootmarkVO.getCountrycode() + ".png";
            }
        } else {

            viewHolder.keep_location.setText(signAndFootmarkVO.getTitle());
            // hreftype must not be null; type "3" marks a video, whose path is turned into an
            // image path before loading.
            if (signAndFootmarkVO.getHreftype().equals("3")) {
                img = CommonUtil.video2img(img);
            }

            if (canDelete) {// 如果可以删除， 给删除按钮
                viewHolder.me_travel_item_delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.me_travel_item_delete.setVisibility(View.GONE);
                // The white name colour is set only in this case; every other row keeps the colour
                // its view already has.
                viewHolder.foot_name.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
        // The item's path is appended to a fixed server prefix; the placeholder shows until the
        // image loads.
        Glide.with(context).load("http://203.0.113.10:8899" + img).placeholder(R.drawable.ic_home_min).crossFade().into(viewHolder.keep_background);

        // typeitemcode must not be null; codes 3 to 8 each pick a category icon, and any other
        // value falls back to the location icon.
        if (signAndFootmarkVO.getTypeitemcode().equals("3")) {
            viewHolder.ima_titl.setBackgroundResource(R.drawable.ic_food_list);
        } else if (signAndFootmarkVO.getTypeitemcode().equals("4")) {
            viewHolder.ima_titl.setBackgroundResource(R.drawable.ic_shopping_list);
        } else if (signAndFootmarkVO.getTypeitemcode().equals("5")) {
            viewHolder.ima_titl.setBackgroundResource(R.drawable.ic_fame_list);
        } else if (signAndFootmarkVO.getTypeitemcode().equals("6")) {
            viewHolder.ima_titl.setBackgroundResource(R.drawable.ic_bar_list);
        } else if (signAndFootmarkVO.getTypeitemcode().equals("7")) {
            viewHolder.ima_titl.setBackgroundResource(R.drawable.ic_outdoor_list);
        } else if (signAndFootmarkVO.getTypeitemcode().equals("8")) {
            viewHolder.ima_titl.setBackgroundResource(R.drawable.ic_hotel_list);
        } else {
            viewHolder.ima_titl.setBackgroundResource(R.drawable.ic_loaction_list);
        }


        // 点击事件

        viewHolder.footLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Using the literal as the receiver means a null ywtype opens the dynamic detail
                // screen instead of throwing.
                if ("1".equals(signAndFootmarkVO.getYwtype())) {
                    // The image path is rebuilt from the captured item because by click time the
                    // img field may hold another row's path.
                    String im = signAndFootmarkVO.getHrefpath();

                    if (signAndFootmarkVO.getCountrycode().equals("CN")) {

                        im = im + "/" + signAndFootmarkVO.getCountrycode() + "/" + signAndFootmarkVO.getProvincecode() + "/" + signAndFootmarkVO.getCitycode() + ".png";
                    } else {
                        im = im + "/" + signAndFootmarkVO.getCountrycode() + ".png";
                    }

                    Intent intent = new Intent(context, FootDetailActivity.class);
                    intent.putExtra("userid", signAndFootmarkVO.getUserid());
                    intent.putExtra("articleid", signAndFootmarkVO.getYwid());
                    intent.putExtra("img",  im);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DynamicDetailAct.class);
                    // Only the four counts are copied into the PoiSignVO, which goes to the detail
                    // screen under the key "velue".
                    PoiSignVO poiSignVO = new PoiSignVO();
                    poiSignVO.setCdSumNum(signAndFootmarkVO.getCdSumNum());// 卡豆数
                    poiSignVO.setPlSumNum(signAndFootmarkVO.getPlSumNum());// 评论数
                    poiSignVO.setViewSumNum(signAndFootmarkVO.getViewSumNum());
                    poiSignVO.setZanSumNum(signAndFootmarkVO.getZanSumNum());
                    intent.putExtra("userid", signAndFootmarkVO.getUserid());
                    intent.putExtra("signid", signAndFootmarkVO.getYwid());
                    intent.putExtra("velue", poiSignVO);
                    context.startActivity(intent);
                }
            }
        });


        viewHolder.keep_whatch_number.setOnClickListener(new View.OnClickListener() {// 浏览量 的 点击事件

            @Override
            public void onClick(View view) {
                // The count taps only navigate for type "2" items; views, comments and likes open
                // the same screen with selectFragment 0, 1 and 2.
                if ("2".equals(signAndFootmarkVO.getYwtype())) {
                    //点击浏览量
                    Intent intent = new Intent(context, TribeTwoActivity.class);
                    intent.putExtra("signid", signAndFootmarkVO.getYwid());
                    intent.putExtra("userid", signAndFootmarkVO.getUserid());
                    intent.putExtra("selectFragment", 0);
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.keep_bean_number.setOnClickListener(new View.OnClickListener() {// 卡豆数的 点击事件

            @Override
            public void onClick(View view) {
                // A tap on the bean count of a type "2" item opens a separate screen, with no tab
                // index.
                if ("2".equals(signAndFootmarkVO.getYwtype())) {
                    //点击卡豆
                    Intent intent = new Intent(context, ExceptionalActivity.class);
                    intent.putExtra("signid", signAndFootmarkVO.getYwid());
                    intent.putExtra("userid", signAndFootmarkVO.getUserid());
                    context.startActivity(intent);
                }
            }
        });


        viewHolder.tvComment.setOnClickListener(new View.OnClickListener() { // 评论数的 点击事件

            @Override
            public void onClick(View view) {
                if ("2".equals(signAndFootmarkVO.getYwtype())) {
                    //点击点评
                    Intent intent = new Intent(context, TribeTwoActivity.class);
                    intent.putExtra("signid", signAndFootmarkVO.getYwid());
                    intent.putExtra("userid", signAndFootmarkVO.getUserid());
                    intent.putExtra("selectFragment", 1);
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.keep_like_number.setOnClickListener(new View.OnClickListener() { //点赞 数 的 点击事件

            @Override
            public void onClick(View v) {
                if ("2".equals(signAndFootmarkVO.getYwtype())) {
                    //点击赞
                    Intent intent = new Intent(context, TribeTwoActivity.class);
                    intent.putExtra("userid", signAndFootmarkVO.getUserid());
                    intent.putExtra("signid", signAndFootmarkVO.getYwid());
                    intent.putExtra("selectFragment", 2);
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.me_travel_item_delete.setOnClickListener(new View.OnClickListener() {// 删除按钮的 点击事件

            @Override
            public void onClick(View v) {
                // The delete only happens after the user confirms in this dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确认删除该条记录?");
                builder.setTitle("温馨提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With no network the dialog simply closes, with no request and no
                        // message.
                        if (Utility.isNetworkAvailable(context)) {
                            // The request uses the global current user ID together with the row's
                            // ywid.
                            HttpAPI.deletePoiSign(Constants.userId, signAndFootmarkVO.getYwid(), new HttpCallBack() {
                                @Override
                                public void onSuccess(String t) {
                                    Logs.e(t);
                                    // A null response body is ignored, leaving the row in place.
                                    if (t != null) {
                                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                                        // Only code "100" counts as success; any other code shows
                                        // the server's message and keeps the row.
                                        if ("100".equals(resultBean.getCode())) {
                                            // Removes the first element equal to the captured
                                            // item, then the refresh re-binds the remaining rows.
                                            list.remove(signAndFootmarkVO);
                                            notifyDataSetChanged();
                                        } else {
                                            Toasts.makeText(context, resultBean.getMsg());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int errorNo, String strMsg) {
                                    // Every transport failure shows the same generic network
                                    // message, whatever the error number.
                                    Toasts.makeText(context, context.getResources().getString(R.string.net_failed));
                                }
                            });
                        }

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            }
        });
        return convertView;
    }

    // 存储各控件
    class ViewHolder {
        TextView keep_background_title;// 封面标题
        TextView keep_location;// 封面 底部 书写的内容
        TextView keep_date; // 封面发布日期
        ImageView keep_background; // 封面
        ImageView ima_titl; // 封面 标签
        TextView foot_title; // 足迹行为
        RelativeLayout articleLayout;
        RelativeLayout footLayout;
        LinearLayout linear;
        ImageView foot_head;
        TextView foot_name; // 姓名
        TextView keep_address;// 地址
        TextView keep_bean_number;// 卡豆数
        TextView keep_whatch_number;// 浏览量
        TextView tvComment;// 评论数
        TextView keep_like_number;// 点赞数
        RelativeLayout me_travel_item_delete;// 删除按钮
        RelativeLayout keep_relat_background;// 封面底部
    }
}
