/*
 * Shows a list of mixed sign and footmark records as rows of the item_trib_two layout, reusing
 * inflated rows through a ViewHolder kept in each row's tag. For each position, getView fills the
 * avatar, name, counters, time and address. It picks the background image by the record's ywtype
 * and, for non-footmark records, by its hreftype. Every tappable view gets a new listener bound to
 * that row's record; it opens a detail screen, a profile screen, ExceptionalActivity, or
 * TribeTwoActivity with a tab index. The caller's list is kept by reference, so after changing it
 * the caller must call notifyDataSetChanged.
 */
package com.zenbeno.lvka.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.SignAndFootmarkVO;
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.DynamicDetailAct;
import com.zenbeno.lvka.ui.activity.ExceptionalActivity;
import com.zenbeno.lvka.ui.activity.journey.FootDetailActivity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.activity.tribe.TribeTwoActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.List;

public class TribeTwo1Adapter extends BaseAdapter {
    private Context context;
    /**
     * Assigned, not copied; getCount, getItem and getView read it on every call, so it must stay
     * non-null while the adapter is attached.
     */
    private List<SignAndFootmarkVO> list;
    /**
     * Built once from the constructor's context and used by getView whenever no recycled row is
     * passed in.
     */
    private LayoutInflater mInflater;

    public TribeTwo1Adapter(Context context, List<SignAndFootmarkVO> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow positions and shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no recycled row to reuse, so a new row is inflated and its
        // child views are looked up once.
        if (view == null) {
            holder = new ViewHolder();
            // With a null parent, the layout's root layout params are not resolved against the
            // list.
            view = mInflater.inflate(R.layout.item_trib_two, null);
            holder.img_hear = ((RoundedImageView) view.findViewById(R.id.img_hear));
            holder.img_bg = (ImageView) view.findViewById(R.id.img_bg);
            holder.tvName = ((TextView) view.findViewById(R.id.tvName));
            holder.tvTime = ((TextView) view.findViewById(R.id.tvTime));
            holder.tvAdress = ((TextView) view.findViewById(R.id.tvAdress));
            holder.tvNumber = ((TextView) view.findViewById(R.id.tvNumber));
            holder.tvLook = ((TextView) view.findViewById(R.id.tvLook));
            holder.tvComment = ((TextView) view.findViewById(R.id.tvComment));
            holder.tvZambia = ((TextView) view.findViewById(R.id.tvZambia));
            holder.tvTitl = ((TextView) view.findViewById(R.id.tvTitl));
            // The tag carries the holder, so later reuse of this row skips every findViewById
            // call.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SignAndFootmarkVO bean = list.get(i);
        // Hidden first because a recycled row may come from a footmark record that had the title
        // shown.
        holder.tvTitl.setVisibility(View.GONE);
        // The avatar URL is the server prefix plus the head image path, passed through
        // getHeadThImage before Glide loads it.
        Glide.with(context).load(Utility.getHeadThImage("http://203.0.113.10:8899" + bean.getHeadimgPath())).into(holder.img_hear);

        holder.tvName.setText(bean.getNickname());
        holder.tvName.getPaint().setFakeBoldText(true);
        // A null cdSumNum is shown as getKDSum(0) rather than failing on unboxing.
        holder.tvNumber.setText(Utility.getKDSum(bean.getCdSumNum() == null ? 0 : bean.getCdSumNum()));
        holder.tvLook.setText(getText(bean.getViewSumNum()));
        holder.tvComment.setText(getText(bean.getPlSumNum()));
        holder.tvZambia.setText(getText(bean.getZanSumNum()));
        // A null createtime leaves a single space, so the old row's time is overwritten.
        holder.tvTime.setText(bean.getCreatetime() == null ? " " : Utility.getCommentTime(bean.getCreatetime()));

        String img = bean.getHrefpath();
        // Footmark entries show a region image chosen by country (and province/city inside China)
        if (bean.getYwtype().equals("1")) {
            holder.tvTitl.setVisibility(View.VISIBLE);
            // The title must split on '|' into at least seven fields. For example, "a|b|c|d|X|e|N"
            // gives str[4]="X" and str[6]="N". Fewer fields throw ArrayIndexOutOfBoundsException.
            String[] str = bean.getTitle().split("\\|");
            holder.tvTitl.setText("第" + str[6] + "个在" + str[4] + "留下足迹");
            holder.tvAdress.setText(bean.getCity());
            // With a hrefpath of "/p", countrycode "CN", province "P1" and city "C1", the path
            // becomes "/p/CN/P1/C1.png". With countrycode "US" it becomes "/p/US.png".
            if (bean.getCountrycode().equals("CN")) {
                img = img + "/" + bean.getCountrycode() + "/" + bean.getProvincecode() + "/" + bean.getCitycode() + ".png";
            } else {
                img = img + "/" + bean.getCountrycode() + ".png";
            }
            Glide.with(context).load("http://203.0.113.10:8899" + img).placeholder(R.drawable.ic_home_min).centerCrop().crossFade().into(holder.img_bg);
        } else {
            // Non-footmark rows start again from the raw hrefpath and ignore the img built above.
            String img1 = bean.getHrefpath();
            holder.tvTitl.setVisibility(View.GONE);
            holder.tvAdress.setText(bean.getAddress());
            // Only hreftype "2" loads hrefpath as it is. Any other value sends the path through
            // CommonUtil.video2img first.
            if (bean.getHreftype().equals("2")) {
                Glide.with(context).load("http://203.0.113.10:8899" + img1).placeholder(R.drawable.ic_home_min).centerCrop().crossFade().into(holder.img_bg);
            } else {
                img1 = CommonUtil.video2img(img1);
                Glide.with(context).load("http://203.0.113.10:8899" + img1).placeholder(R.drawable.ic_home_min).centerCrop().crossFade().into(holder.img_bg);
            }
        }
        // Listeners are set again on every bind and capture this position's bean, so a recycled
        // row never opens the record it showed before.
        holder.img_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only ywtype "2" goes to DynamicDetailAct. Footmark records ("1") and any other
                // value open FootDetailActivity with the record's ywid as articleid.
                if (bean.getYwtype().equals("2")) {
                    // Only the four counters are copied into the new PoiSignVO. The object goes
                    // into the shared poiSignVO field, which each click overwrites.
                    poiSignVO = new PoiSignVO();
                    poiSignVO.setCdSumNum(bean.getCdSumNum());
                    poiSignVO.setPlSumNum(bean.getPlSumNum());
                    poiSignVO.setViewSumNum(bean.getViewSumNum());
                    poiSignVO.setZanSumNum(bean.getZanSumNum());
                    Intent intent = new Intent(TribeTwo1Adapter.this.context, DynamicDetailAct.class);
                    intent.putExtra("userid", bean.getUserid());
                    intent.putExtra("signid", bean.getYwid());
                    intent.putExtra("velue", poiSignVO);
                    TribeTwo1Adapter.this.context.startActivity(intent);
                } else {
                    Intent Intent1 = new Intent(TribeTwo1Adapter.this.context, FootDetailActivity.class);
                    Intent1.putExtra("articleid", bean.getYwid());
                    Intent1.putExtra("userid", bean.getUserid());
                    TribeTwo1Adapter.this.context.startActivity(Intent1);
                }
            }
        });
        holder.img_hear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The poster's userid is compared with Constants.userId. A match opens MyActivity
                // with no extras; any other id opens PersonalInfoActivity with that userid.
                if (!bean.getUserid().equals(Constants.userId)) {
                    intent.setClass(TribeTwo1Adapter.this.context, PersonalInfoActivity.class);
                    intent.putExtra("userid", bean.getUserid());
                } else {
                    intent.setClass(TribeTwo1Adapter.this.context, MyActivity.class);
                }
                TribeTwo1Adapter.this.context.startActivity(intent);
            }
        });
        holder.tvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tvNumber counter passes the poster's userid and the record's ywid as
                // signid.
                Intent intent = new Intent(TribeTwo1Adapter.this.context, ExceptionalActivity.class);
                intent.putExtra("userid", bean.getUserid());
                intent.putExtra("signid", bean.getYwid());
                TribeTwo1Adapter.this.context.startActivity(intent);
            }
        });
        holder.tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent3 = new Intent(TribeTwo1Adapter.this.context, TribeTwoActivity.class);
                intent3.putExtra("userid", bean.getUserid());
                intent3.putExtra("signid", bean.getYwid());
                // The tvLook counter opens TribeTwoActivity on tab index 0. tvComment and tvZambia
                // open the same screen with 1 and 2.
                intent3.putExtra("selectFragment", 0);
                TribeTwo1Adapter.this.context.startActivity(intent3);
            }
        });
        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(TribeTwo1Adapter.this.context, TribeTwoActivity.class);
                intent1.putExtra("userid", bean.getUserid());
                intent1.putExtra("signid", bean.getYwid());
                intent1.putExtra("selectFragment", 1);
                TribeTwo1Adapter.this.context.startActivity(intent1);
            }
        });
        holder.tvZambia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(TribeTwo1Adapter.this.context, TribeTwoActivity.class);
                intent2.putExtra("userid", bean.getUserid());
                intent2.putExtra("signid", bean.getYwid());
                intent2.putExtra("selectFragment", 2);
                TribeTwo1Adapter.this.context.startActivity(intent2);
            }
        });
        return view;
    }

    private String getText(Integer bean) {
        // Null gives "0" and any other value its decimal text, so 12 gives "12".
        return bean == null ? "0" : "" + bean;
    }

    /**
     * Shared by all rows and set only inside the image click handler.
     */
    private PoiSignVO poiSignVO;

    /**
     * Holds one row's child views so a recycled row can be rebound without looking them up again.
     */
    class ViewHolder {
        public RoundedImageView img_hear;
        public ImageView img_bg;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvAdress;
        public TextView tvNumber;
        public TextView tvLook;
        public TextView tvComment;
        public TextView tvZambia;
        public TextView tvTitl;
    }
}
