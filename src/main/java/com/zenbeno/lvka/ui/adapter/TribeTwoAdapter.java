/*
 * Shows PoiSignVO records as rows of the item_trib_two layout, reusing inflated rows through a
 * ViewHolder kept in each row's tag. getView fills the avatar, background, name, counters, address
 * and time, choosing the background source by getType. It attaches listeners bound to the row's
 * record. Taps open DynamicDetailAct with the whole record, the poster's profile or MyActivity,
 * ExceptionalActivity, or TribeTwoActivity on tab 0, 1 or 2. The list is kept by reference, so
 * after changing it the caller must call notifyDataSetChanged.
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
import com.zenbeno.lvka.entity.poi.PoiSignVO;
import com.zenbeno.lvka.ui.activity.DynamicDetailAct;
import com.zenbeno.lvka.ui.activity.ExceptionalActivity;
import com.zenbeno.lvka.ui.activity.mine.MyActivity;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.activity.tribe.TribeTwoActivity;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.List;

public class TribeTwoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Assigned, not copied; every getCount, getItem and getView call reads it directly, so it must
     * stay non-null.
     */
    private List<PoiSignVO> list;
    private LayoutInflater mInflater;

    public TribeTwoAdapter(Context context,List<PoiSignVO> list){
        this.context=context;
        this.list=list;
        mInflater= LayoutInflater.from(context);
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
        // The position serves as the id, so ids shift whenever items are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates and looks up child views only when no recycled row is passed in; otherwise the
        // holder comes from the tag.
        if (view==null){
            holder=new ViewHolder();
            view=mInflater.inflate(R.layout.item_trib_two,null);
            holder.img_hear= ((RoundedImageView) view.findViewById(R.id.img_hear));
            holder.img_bg= (ImageView) view.findViewById(R.id.img_bg);
            holder.tvName= ((TextView) view.findViewById(R.id.tvName));
            holder.tvTime= ((TextView) view.findViewById(R.id.tvTime));
            holder.tvAdress= ((TextView) view.findViewById(R.id.tvAdress));
            holder.tvNumber= ((TextView) view.findViewById(R.id.tvNumber));
            holder.tvLook= ((TextView) view.findViewById(R.id.tvLook));
            holder.tvComment= ((TextView) view.findViewById(R.id.tvComment));
            holder.tvZambia= ((TextView) view.findViewById(R.id.tvZambia));
            holder.tvTitl= ((TextView) view.findViewById(R.id.tvTitl));
            // Storing the holder in the tag lets a recycled row skip every findViewById call.
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        PoiSignVO bean=list.get(i);
        // Footmark titles never appear here, so the title stays hidden on every row, including
        // recycled ones.
        holder.tvTitl.setVisibility(View.GONE);
        // Starts a load of the local placeholder drawable; the request below then targets the same
        // view.
        Glide.with(context).load(R.drawable.ic_home_min).centerCrop().into(holder.img_bg);
        Glide.with(context).load(Utility.getHeadThImage("http://203.0.113.10:8899"+bean.getHeadimgPath())).into(holder.img_hear);
        String img=bean.getHrefpath();
        // Type 1 loads hrefpath as it is. Any other type sends the path through
        // CommonUtil.video2img before the server prefix is added.
        if (bean.getType()==1){
            Glide.with(context).load("http://203.0.113.10:8899"+img).centerCrop().crossFade().into(holder.img_bg);
        }else {
            img = CommonUtil.video2img(img);
            Glide.with(context).load("http://203.0.113.10:8899"+img).centerCrop().crossFade().into(holder.img_bg);
        }
        holder.tvName.setText(bean.getNickname());
        holder.tvName.getPaint().setFakeBoldText(true);
        // A null cdSumNum is shown as getKDSum(0).
        holder.tvNumber.setText(Utility.getKDSum(bean.getCdSumNum() == null ? 0 : bean.getCdSumNum()));
        holder.tvLook.setText(getText(bean.getViewSumNum()));
        holder.tvComment.setText(getText(bean.getPlSumNum()));
        holder.tvZambia.setText(getText(bean.getZanSumNum()));
        holder.tvAdress.setText(bean.getAddress());
        // createtime goes through ConverToString before getCommentTime. A null value shows a
        // single space, which clears the recycled row's old time.
        holder.tvTime.setText(bean.getCreatetime()==null?" ": Utility.getCommentTime(Utility.ConverToString(bean.getCreatetime())));

        // Rebinding replaces every listener, and each one captures this position's bean, so taps
        // on a recycled row act on the record it now shows.
        holder.img_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, DynamicDetailAct.class);
                intent.putExtra("userid",bean.getUserid());
                intent.putExtra("signid",bean.getId());
                // The whole record is passed under "velue", keeping all its counters rather than
                // just a copy of four.
                intent.putExtra("velue",bean);
                context.startActivity(intent);
            }
        });
        holder.img_hear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The poster's userid is compared with Constants.userId. A match opens MyActivity
                // with no extras; any other id opens PersonalInfoActivity with that userid.
                if (!bean.getUserid().equals(Constants.userId)){
                    intent.setClass(context, PersonalInfoActivity.class);
                    intent.putExtra("userid", bean.getUserid());
                }else {
                    intent.setClass(context, MyActivity.class);
                }
                context.startActivity(intent);
            }
        });
        holder.tvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ExceptionalActivity.class);
                intent.putExtra("userid",bean.getUserid());
                // Here signid is the record's getId, used the same way in every click handler.
                intent.putExtra("signid",bean.getId());
                context.startActivity(intent);
            }
        });
        holder.tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent3=new Intent(context, TribeTwoActivity.class);
                intent3.putExtra("userid",bean.getUserid());
                intent3.putExtra("signid",bean.getId());
                // The tvLook counter opens TribeTwoActivity on tab index 0. tvComment and tvZambia
                // open it with 1 and 2.
                intent3.putExtra("selectFragment",0);
                context.startActivity(intent3);
            }
        });
        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1=new Intent(context, TribeTwoActivity.class);
                intent1.putExtra("userid",bean.getUserid());
                intent1.putExtra("signid",bean.getId());
                intent1.putExtra("selectFragment",1);
                context.startActivity(intent1);
            }
        });

        holder.tvZambia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2=new Intent(context, TribeTwoActivity.class);
                intent2.putExtra("userid",bean.getUserid());
                intent2.putExtra("signid",bean.getId());
                intent2.putExtra("selectFragment",2);
                context.startActivity(intent2);
            }
        });
        return view;
    }
    private String getText(Integer bean){
        // Null gives "0", so a record with no counter shows zero; any other value gives its
        // decimal text, such as 7 giving "7".
        return bean==null?"0":""+bean;
    }
    /**
     * Holds one row's child views so a recycled row can be rebound without looking them up again.
     */
    class ViewHolder{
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
