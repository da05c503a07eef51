/*
 * Adapts a list of HdContextList groups into rows, each with the group's name, a horizontal strip
 * of its HdContent items and a more link. Each bind gives the strip a new HorizonAdapter over the
 * group's content list and replaces both click listeners. As a result, a recycled row always acts
 * on the group now at its position. Tapping a strip item opens ActExercisPre with that item's id,
 * and tapping tv_more opens ActExercisePreList with the group's type item code and name.
 */
package com.zenbeno.lvka.ui.activity.HotActivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.HdContent;
import com.zenbeno.lvka.entity.HdContextList;
import com.zenbeno.lvka.wigdet.HorizontalListView;

import java.util.List;

public class ExerciseAdapter extends BaseAdapter {
    private Context context;
    private List<HdContextList> list;
    public ExerciseAdapter(Context context,List<HdContextList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // list is kept by reference and must be non-null. Changes to the caller's list show up
        // after notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated only for a new row and are cached in an ImgHolder stored as the
        // view's tag, so a recycled row reuses them.
        ImgHolder imgHolder=null;
        if(convertView==null){
            imgHolder=new ImgHolder();
            convertView=LayoutInflater.from(context).inflate(
                    R.layout.item_exercise, parent,false);
            imgHolder.tvTitl= (TextView) convertView.findViewById(R.id.tv_titl);
            imgHolder.tv_more= (TextView) convertView.findViewById(R.id.tv_more);
            imgHolder.horizon_listview= (HorizontalListView) convertView.findViewById(R.id.horizon_listview);
            convertView.setTag(imgHolder);
        }else{
            imgHolder=(ImgHolder) convertView.getTag();
        }
        final HdContextList bean = list.get(position);
        imgHolder.tvTitl.setText(bean.getTypeitemname());
        // A new adapter is built on every bind, including for recycled rows, so the strip always
        // shows the current group's items.
        HorizonAdapter adapter=new HorizonAdapter(context,bean.getHdContentList());
        imgHolder.horizon_listview.setAdapter(adapter);
        imgHolder.horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context,ActExercisPre.class);
                intent.putExtra("Userid",((HdContent) bean.getHdContentList().get(position)).getId());
                context.startActivity(intent);
            }
        });
        imgHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ActExercisePreList.class);
                intent.putExtra("typeItemcode",bean.getTypeitemcode());
                intent.putExtra("typeItemname",bean.getTypeitemname());
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    public class ImgHolder {
        TextView tvTitl;
        TextView tv_more;
        HorizontalListView horizon_listview;
    }

}
