/*
 * Binds the user's sign-in and footprint records to a list, alternating between a left and a right
 * row layout by position parity. A record whose ywtype is "1" is shown as a footprint: its image
 * path is built from country, province and city codes, and tapping it opens FootDetailActivity.
 * Every other record is shown as a sign-in with a category icon and a rounded image, and tapping
 * it opens its detail through JumpService. When canDelete is true, sign-in rows show a delete
 * icon; confirming the dialog calls HttpAPI.deletePoiSign and, on success, removes the record from
 * the list passed to the constructor and redraws.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HotAddress;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.SignAndFootmarkVO;
import com.zenbeno.lvka.ui.activity.DynamicDetailAct;
import com.zenbeno.lvka.ui.activity.journey.FootDetailActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.GlideRoundTransform;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

public class MeAdapterNew extends BaseAdapter {

    /**
     * Held by reference, not copied, so a successful delete removes the entry from the caller's
     * list too, and getCount and every later position shift by one.
     */
    private List<SignAndFootmarkVO> list;
    private Activity context;
    /**
     * Set only in the constructor; decides whether sign-in rows show the delete icon. Footprint
     * rows hide it whatever this is.
     */
    private boolean canDelete = false;
    /**
     * A field rather than a local: every getView call overwrites it before using it, and no
     * listener reads it afterwards.
     */
    ViewHolder viewHolder = null;
    /**
     * Image path of the row being bound; rewritten on each getView, so the footprint click
     * listener copies it into the final local footImg instead of reading this field later.
     */
    private String img;
    /**
     * Both read once in the constructor and used as the row height screenW / 2 - margin, where
     * margin is what CommonUtil.dip2px returns for 25; for example, a width of 1080 and a margin
     * of 75 give rows 465 pixels high.
     */
    private int screenW;
    private int margin;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move with the rows after a delete.
        return position;
    }

    /**
     * TYPE_COUNT must equal the number of distinct values getItemViewType returns, so that
     * ListView keeps a separate recycle pool for each layout.
     */
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;
    private static final int TYPE_COUNT = 2;

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        int type = 0;
        // Parity picks the layout: positions 0, 2, 4 get TYPE_LEFT and 1, 3, 5 get TYPE_RIGHT.
        // After a delete, every later row switches sides because its position drops by one.
        if (position % 2 == 0)
            type = TYPE_LEFT;
        else
            type = TYPE_RIGHT;
        return type;
    }

    public MeAdapterNew(Activity activitycontext, List<SignAndFootmarkVO> list, boolean canDelete) {
        this.list = list;
        this.context = activitycontext;
        this.canDelete = canDelete;
        screenW = CommonUtil.getScreenWidth(activitycontext);
        margin = CommonUtil.dip2px(activitycontext, 25);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ListView only hands back a convertView from the same type's pool, so the tag read in the
        // recycle branch always holds a holder built for the matching layout.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_LEFT:
                    // Inflated with a null parent, so the root's XML layout params are not
                    // applied; the inner me_item_ll gets explicit params just below instead.
                    convertView = context.getLayoutInflater().inflate(R.layout.me_travel_item_new_left, null);
                    viewHolder = new ViewHolder();
                    // Gives me_item_ll full width and a fixed height. This is set only when a view
                    // is inflated; recycled views keep the height they already have.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenW / 2 - margin);
                    viewHolder.me_item_ll = (LinearLayout) convertView.findViewById(R.id.me_item_ll);
                    viewHolder.me_item_ll.setLayoutParams(params);
                    viewHolder.me_item_address = (TextView) convertView.findViewById(R.id.me_item_address);
                    viewHolder.me_item_time = (TextView) convertView.findViewById(R.id.me_item_time);
                    viewHolder.me_item_cate_icon = (ImageView) convertView.findViewById(R.id.me_item_cate_icon);
                    viewHolder.me_item_img = (ImageView) convertView.findViewById(R.id.me_item_img);
                    viewHolder.me_item_delete = (ImageView) convertView.findViewById(R.id.me_item_delete);
                    viewHolder.cardVeiw=(CardView)convertView.findViewById(R.id.cardVeiw);
                    // Stored on the view so the recycle branch can reuse the looked-up children
                    // without calling findViewById again.
                    convertView.setTag(viewHolder);
                    break;
                case TYPE_RIGHT:
                    // The same binding as the left case with a different layout resource; both
                    // layouts must define every id looked up here, or the casts yield null fields.
                    convertView = context.getLayoutInflater().inflate(R.layout.me_travel_item_new_right, null);
                    viewHolder = new ViewHolder();
                    LinearLayout.LayoutParams params_right = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenW / 2 - margin);
                    viewHolder.me_item_ll = (LinearLayout) convertView.findViewById(R.id.me_item_ll);
                    viewHolder.me_item_ll.setLayoutParams(params_right);
                    viewHolder.me_item_ll = (LinearLayout) convertView.findViewById(R.id.me_item_ll);
                    viewHolder.me_item_address = (TextView) convertView.findViewById(R.id.me_item_address);
                    viewHolder.me_item_time = (TextView) convertView.findViewById(R.id.me_item_time);
                    viewHolder.me_item_cate_icon = (ImageView) convertView.findViewById(R.id.me_item_cate_icon);
                    viewHolder.me_item_img = (ImageView) convertView.findViewById(R.id.me_item_img);
                    viewHolder.me_item_delete = (ImageView) convertView.findViewById(R.id.me_item_delete);
                    viewHolder.cardVeiw=(CardView)convertView.findViewById(R.id.cardVeiw);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            // Both types read the holder the same way; the switch only mirrors the inflate branch.
            switch (type) {
                case TYPE_LEFT:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;

                case TYPE_RIGHT:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
            }
        }


        // Listeners capture this object rather than the position, so a later delete or tap still
        // targets the record bound here.
        final SignAndFootmarkVO markVO = list.get(position);
        // Starts as the record's hrefpath. The branches below either extend it into a footprint
        // image path or swap in a video thumbnail path.
        img = markVO.getHrefpath();
        // Only the exact string "1" selects the footprint branch; a null ywtype or any other value
        // falls through to the sign-in branch.
        if (markVO.getYwtype() != null && markVO.getYwtype().equals("1")) {
            // The title must split on '|' into at least seven parts, because indexes 4 and 6 are
            // read below for the address text.
            String[] str = markVO.getTitle().split("\\|");
            // For example, hrefpath /a with country CN, province 11 and city 01 becomes
            // /a/CN/11/01.png, while country US becomes /a/US.png.
            if (markVO.getCountrycode().equals("CN")) {
                img = img + "/" + markVO.getCountrycode() + "/" + markVO.getProvincecode() + "/" + markVO.getCitycode() + ".png";
            } else {
                img = img + "/" + markVO.getCountrycode() + ".png";
            }
            // Footprint rows hide both the category icon and the delete icon; the sign-in branch
            // sets both back explicitly, since a view may be recycled between the two kinds.
            viewHolder.me_item_cate_icon.setVisibility(View.GONE);
            viewHolder.me_item_address.setText("第" + str[6] + "个在" + str[4] + "留下足迹");
            // The scale type is set on every bind because a recycled view may last have shown the
            // other kind of row with a different scale type.
            viewHolder.me_item_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(context).load("http://203.0.113.10:8899" + img).placeholder(R.drawable.ic_home_min).crossFade()
                    .into(viewHolder.me_item_img);
            viewHolder.me_item_delete.setVisibility(View.GONE);
            // Copied into a final local so the listener sends the path built for this row, not
            // whatever img holds after later binds.
            final String footImg = img;
            viewHolder.me_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到足迹详情页
                    Intent intent = new Intent(context, FootDetailActivity.class);
                    // The detail screen receives the owner id, the record's ywid as articleid, and
                    // the image path without the server prefix.
                    intent.putExtra("userid", markVO.getUserid());
                    intent.putExtra("articleid", markVO.getYwid());
                    intent.putExtra("img", footImg);
                    context.startActivity(intent);
                }
            });
        } else {
            // Hreftype is compared with the video constant as a string; video records show the
            // image path CommonUtil.video2img derives from hrefpath.
            if (markVO.getHreftype().equals(Constants.POI_FILE_TYPE_VIDEO + "")) {
                img = CommonUtil.video2img(img);
            } else {
                img = img;
            }

            // Each sign-in row resets the delete icon's visibility, because a recycled view may
            // come from a footprint row that hid it.
            if (!canDelete) {
                viewHolder.me_item_delete.setVisibility(View.GONE);
            } else {
                viewHolder.me_item_delete.setVisibility(View.VISIBLE);
            }
            viewHolder.me_item_cate_icon.setVisibility(View.VISIBLE);
            // Rebuilds the category map on every bind and looks it up by typeitemcode; the code
            // must be one of the eight keys registered in getHotDatas, or the lookup returns null.
            viewHolder.me_item_cate_icon.setImageResource(getHotDatas().get(markVO.getTypeitemcode()).getImg());
            viewHolder.me_item_address.setText(markVO.getAddress());
            viewHolder.me_item_img.setScaleType(ImageView.ScaleType.FIT_XY);
            // Sign-in images get FIT_XY scaling and GlideRoundTransform with argument 8, plus the
            // same placeholder as footprints.
            Glide.with(context).load("http://203.0.113.10:8899" + img).placeholder(R.drawable.ic_home_min)
                    .transform(new GlideRoundTransform(context, 8)).crossFade()
                    .into(viewHolder.me_item_img);
            viewHolder.me_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到日迹详情
                    Intent intent = new Intent(context, DynamicDetailAct.class);
                    // Navigation is delegated to JumpService with the record's ywid.
                    JumpService.getInstance().jumpToSignDetail(context, markVO.getYwid());
                }
            });
        }
        // The first ten characters of createtime are split on '-' and joined with dots, so text
        // starting "aaaa-bb-cc" shows as "aaaa.bb.cc". If they contain no '-', the full createtime
        // is shown. Createtime needs at least ten characters or substring throws.
        String time = markVO.getCreatetime();
        String newstr = time.substring(0, 10);
        String[] strs = newstr.split("-");
        String realTime = time;
        if (strs.length > 1) {
            realTime = strs[0] + "." + strs[1] + "." + strs[2];
        }
        viewHolder.me_item_time.setText("" + realTime);
        // The delete listener is attached to every row, including footprint rows where the icon is
        // hidden. It captures this record so a confirmed delete removes that object, not an index
        // that may have shifted.
        final SignAndFootmarkVO mark = markVO;
        viewHolder.me_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确认删除该条记录?");
                builder.setTitle("温馨提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        // With no network available the dialog just closes; nothing is sent and no
                        // message is shown.
                        if (Utility.isNetworkAvailable(context)) {
                            // Deletes on the server as Constants.userId by the record's ywid; the
                            // local list changes only after a reply arrives.
                            HttpAPI.deletePoiSign(Constants.userId, mark.getYwid(), new HttpCallBack() {
                                @Override
                                public void onSuccess(String t) {
                                    Logs.e(t);
                                    // A null body is ignored and leaves the list unchanged.
                                    if (t != null) {
                                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                                        // Code "100" means the server deleted the record. The
                                        // record bound here is removed locally and the
                                        // list is redrawn. Any other code shows the server
                                        // message.
                                        if ("100".equals(resultBean.getCode())) {
                                            list.remove(mark);
                                            notifyDataSetChanged();
                                        } else {
                                            Toasts.makeText(context, resultBean.getMsg());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int errorNo, String strMsg) {
                                    // Transport failures show the shared network-failure string
                                    // rather than a server message.
                                    Toasts.makeText(context, context.getResources().getString(R.string.net_failed));
                                }
                            });
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        return convertView;
    }

    /**
     * Caches the child views of one row; the left and right layouts fill the same fields.
     */
    class ViewHolder {
        TextView me_item_address, me_item_time;
        ImageView me_item_cate_icon, me_item_img, me_item_delete;
        LinearLayout me_item_ll;
        CardView cardVeiw;
    }

    /**
     * 获取热门地点信息
     */
    public Map<String, HotAddress> getHotDatas() {
        List<HotAddress> list = new ArrayList<>();
        // Builds a new map from item code to a HotAddress carrying a description and icon resource
        // on each call, so getView recreates all eight entries every time it binds a sign-in row.
        Map<String, HotAddress> maps = new HashMap<>();

        HotAddress addressFood = new HotAddress();
        addressFood.setDesc("美食");
        addressFood.setItemCode("001001");
        addressFood.setImg(R.drawable.ic_food_list_c);
        // Each entry is keyed by the code just set on it, so a map key and its value's getItemCode
        // always match.
        maps.put(addressFood.getItemCode(), addressFood);

        HotAddress addressShop = new HotAddress();
        addressShop.setDesc("购物");
        addressShop.setItemCode("001002");
        addressShop.setImg(R.drawable.ic_shopping_list_c);
        maps.put(addressShop.getItemCode(), addressShop);

        HotAddress addresswenyi = new HotAddress();
        addresswenyi.setDesc("文艺");
        addresswenyi.setItemCode("001005");
        addresswenyi.setImg(R.drawable.ic_art_list_c);
        maps.put(addresswenyi.getItemCode(), addresswenyi);

        HotAddress addressFame = new HotAddress();
        addressFame.setDesc("名胜古迹");
        addressFame.setItemCode("001008");
        addressFame.setImg(R.drawable.ic_fame_list_c);
        maps.put(addressFame.getItemCode(), addressFame);

        HotAddress addressBeer = new HotAddress();
        addressBeer.setDesc("酒吧");
        addressBeer.setItemCode("001004");
        addressBeer.setImg(R.drawable.ic_bar_list_c);
        maps.put(addressBeer.getItemCode(), addressBeer);

        HotAddress addressOutdoor = new HotAddress();
        addressOutdoor.setDesc("户外");
        addressOutdoor.setItemCode("001006");
        addressOutdoor.setImg(R.drawable.ic_outdoor_list_c);
        maps.put(addressOutdoor.getItemCode(), addressOutdoor);

        HotAddress addressHotel = new HotAddress();
        addressHotel.setDesc("住宿");
        addressHotel.setItemCode("001007");
        addressHotel.setImg(R.drawable.ic_hotel_list_c);
        maps.put(addressHotel.getItemCode(), addressHotel);

        HotAddress addressCoffee = new HotAddress();
        addressCoffee.setDesc("咖啡");
        addressCoffee.setItemCode("001003");
        addressCoffee.setImg(R.drawable.ic_coffee_list_c);
        maps.put(addressCoffee.getItemCode(), addressCoffee);
        return maps;
    }
}
