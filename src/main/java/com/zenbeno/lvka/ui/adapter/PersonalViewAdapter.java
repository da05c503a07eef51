/*
 * Lists a user's sign-in records (FootmarkSign), each row with a thumbnail, a like count and a
 * creation time. When the adapter is built with isEdit true, each row also shows a delete icon.
 * The icon calls HttpAPI.delFootmarkSign, and on a response code of "100" it removes the item from
 * the shared list and refreshes the view. Each row's position is written to its view tags on bind
 * and read back by the click listeners. Tapping the picture opens BigImageActivity with the
 * full-size image URL.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.FootmarkSign;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.journey.BigImageActivity;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;

public class PersonalViewAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Held by reference, so a successful delete removes the item from the caller's list as well.
     */
    private List<FootmarkSign> dataList;
    private FinalBitmap finalBitmap;
    /**
     * Fixed when the adapter is built, so the delete icons are either shown on every row or hidden
     * on every row.
     */
    private boolean isEdit;
    private KJBitmap bitmap;
    public PersonalViewAdapter(Activity context,List<FootmarkSign> dataList,boolean isEdit){
        this.context = context;
        this.dataList = dataList;
        this.isEdit = isEdit;
        finalBitmap = FinalBitmap.create(context);
        bitmap = new KJBitmap();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.item_personal_view, null);
            viewholder.img = (ImageView) convertView.findViewById(R.id.img);
            viewholder.delete_img = (ImageView) convertView.findViewById(R.id.delete_img);
            viewholder.addTv = (TextView) convertView.findViewById(R.id.zan_tv);
            viewholder.sumTv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Views are reused across positions, so the tags are rewritten on every bind. The
        // listeners then read the current position, not the one the view was first built for.
        viewholder.addTv.setTag(position);
        viewholder.delete_img.setTag(position);
        viewholder.img.setTag(position);
        Logs.d(isEdit+"");
        if(isEdit){
            viewholder.delete_img.setVisibility(View.VISIBLE);
        }else {
            viewholder.delete_img.setVisibility(View.GONE);
        }
        Drawable draw = context.getResources().getDrawable(R.drawable.qiandao_zan);
        // setCompoundDrawables draws a drawable at the bounds it already has, so the icon is given
        // a 60 by 50 pixel box before it is attached.
        draw.setBounds(0,0,60,50);
        viewholder.addTv.setCompoundDrawables(draw, null, null, null);
        // The list shows the image through Utility.getBigThImage, while a tap opens the plain
        // prefixed path.
        finalBitmap.display(viewholder.img, Utility.getBigThImage("http://203.0.113.1:8899" + dataList.get(position).getImgpath()));
        viewholder.addTv.setText(""+dataList.get(position).getQdZansSum());
        viewholder.sumTv.setText(dataList.get(position).getCreatetime());
        viewholder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BigImageActivity.class);
                intent.putExtra("uri", "http://203.0.113.1:8899"+dataList.get((Integer)v.getTag()).getImgpath());
                intent.putExtra("flag", "1");
                context.startActivity(intent);
            }
        });
        viewholder.delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The item is looked up when the icon is tapped and kept for the callback. The
                // removal then targets this object even if positions shift before the server
                // replies.
                final FootmarkSign item = dataList.get((Integer) v.getTag());
                HttpAPI.delFootmarkSign(item.getId(),new HttpCallBack() {
                    @Override
                    public void onSuccess(String str) {
                        Logs.e(str);
                        ResultBean bean = JSON.parseObject(str,ResultBean.class);
                        // Only the code "100" changes the list. Any other code shows the server's
                        // message and leaves the rows as they are.
                        if(bean.getCode().equals("100")){
                            // This removes the first element equal to the one at the tag's
                            // position, read when the delete was tapped.
                            dataList.remove(item);
                            Toasts.makeText(context, "删除成功");
                            notifyDataSetChanged();
                        }else{
                            Toasts.makeText(context, bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // Network failures only show a message, and the list stays unchanged.
                        Toasts.makeText(context,"网络错误");
                        super.onFailure(errorNo, strMsg);
                    }
                });
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView img;
        ImageView delete_img;
        TextView addTv;
        TextView sumTv;
    }
}
