/*
 * Binds a list of UserFans to rows showing avatar, nickname, note and a follow-state icon, and
 * routes taps on the relationship area to the supplied CallBack. Each bound row stores an
 * ItemMessage holding the UserFans and its position as the tag of two views, so onClick can hand
 * the row's data to mCallBack.click without looking it up. When a userid is given that differs
 * from Constants.userId, the relationship area is hidden.
 */
package com.zenbeno.lvka.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.ItemMessage;
import com.zenbeno.lvka.entity.UserFans;
import com.zenbeno.lvka.ui.CallBack;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.ReleaseBitmap;
import com.zenbeno.lvka.util.Utility;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Fans/follow list. getView needs finalBitmap, which both constructors set; userid is set only by
 * the five-argument constructor.
 */
public class AttentionAdapter extends BaseAdapter implements android.view.View.OnClickListener {
	private Activity context;
	private List<UserFans> list;
	private CallBack mCallBack;
	private String userid;
	private ReleaseBitmap releaseBitmap;
	private FinalBitmap finalBitmap;
	public AttentionAdapter(Activity context,List<UserFans> list,CallBack mCallBack,String userid,ReleaseBitmap releaseBitmap){
		this.context=context;
		this.list=list;
		this.mCallBack=mCallBack;
		this.userid=userid;
		this.releaseBitmap=releaseBitmap;
		finalBitmap=FinalBitmap.create(context);
	}
	/**
	 * Leaves userid null, so getView never hides the relationship area.
	 */
	public AttentionAdapter(Activity con,List<UserFans> list,CallBack mCallBack){
		context=con;
		this.list=list;
		this.mCallBack=mCallBack;
		finalBitmap=FinalBitmap.create(con);
	}
	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView==null) {
			viewholder=new ViewHolder();
			convertView=context.getLayoutInflater().inflate(R.layout.attention_item_layout, null);
			viewholder.relat=(RelativeLayout)convertView.findViewById(R.id.attention_item_relat);
			viewholder.imgPerson=(ImageView)convertView.findViewById(R.id.attention_person_img);
			viewholder.textName=(TextView)convertView.findViewById(R.id.attention_name_text);
			viewholder.textIntroduction=(TextView)convertView.findViewById(R.id.attention_introduction_text);
			viewholder.attentionIcon=(ImageView)convertView.findViewById(R.id.attention_icon_img);
			viewholder.relatRelationShip=(RelativeLayout)convertView.findViewById(R.id.relat_relationship);
			
			convertView.setTag(viewholder);
		}else{
			viewholder=(ViewHolder)convertView.getTag();
		}
		// userid is fixed per adapter, so every row gets the same visibility decision.
		if(userid!=null && !userid.equals(Constants.userId)){
			viewholder.relatRelationShip.setVisibility(View.GONE);
		}
		UserFans data=list.get(position);
		// A new ItemMessage per bind, so a recycled row's tag always points at the current
		// position's data.
		ItemMessage im=new ItemMessage();
		im.userFans=data;
		im.position=position;
		viewholder.relatRelationShip.setTag(im);
		viewholder.relat.setTag(im);
		// The avatar URL is the server base plus the user's relative path, passed through
		// Utility.getHeadThImage before display.
		finalBitmap.display(viewholder.imgPerson, Utility.getHeadThImage(
				"http://203.0.113.10:8899"+data.getUserHeadImgPath()));
		Logs.i("http://203.0.113.10:8899"+data.getGzzHeadImgPath());
		viewholder.textName.setText(data.getNickname());
		viewholder.textIntroduction.setText(data.getMark());
		// The placeholder replaces only an empty note; a null mark stays as setText(null), which
		// shows nothing.
		if ("".equals(data.getMark())) {
			viewholder.textIntroduction.setText("这个家伙回火星了，什么也没留下");
		}
		// Reset to the default icon first so a recycled row never keeps the other icon; gzstate 3
		// switches it.
		viewholder.attentionIcon.setBackgroundResource(R.drawable.attention_img);
		if(data.getGzstate()==3){
			viewholder.attentionIcon.setBackgroundResource(R.drawable.focus);
		}
		viewholder.relatRelationShip.setOnClickListener(this);
		return convertView;
	}
	private class ViewHolder{
		RelativeLayout relat;
		ImageView imgPerson;
		TextView textName;
		TextView textIntroduction;
		ImageView attentionIcon;
		RelativeLayout relatRelationShip;
	}
	@Override
	public void onClick(View v) {
		// The tag is the ItemMessage set in getView, so the callback receives this row's UserFans
		// and position.
		ItemMessage im=(ItemMessage)v.getTag();
		mCallBack.click(v, im);
	}
	
}
