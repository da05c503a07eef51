/*
 * Shows the user's own goods in 36 slots grouped as cabinets of 18, and lets the user drag an item
 * into an empty slot and save the move on the server. Each load, in onCreate and again in every
 * onResume, fetches the user's goods, clears all slot pictures and the map, then places each item
 * at slot gzNum*18 + boxcode. The map from slot index to item is the state that the click,
 * long-press and drag listeners read. A long press on an occupied slot starts a drag and records
 * selectIndex; the target slot's drop handler moves the map entry, redraws it, rewrites the item's
 * cabinet and box fields and calls saveGoodsUser, which reloads all slots when the server refuses.
 * Up to three visitor avatars from the same response link to those users' profiles.
 */
package com.zenbeno.lvka.ui.activity.Arts;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.DragEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.GoodsUser;
import com.zenbeno.lvka.entity.GoodsVO;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.travelnote.PopSharePager;
import com.zenbeno.lvka.ui.activity.travelnote.utils.MyTextUtils;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

/**我的文物*/
public class MyArts extends BaseActivity {
    /**
     * Slot layout ids; the position here is the slot index used as the map key and in the cabinet
     * arithmetic of the drop handler.
     */
    private int img[]={
            R.id.img_1,R.id.img_2,R.id.img_3,R.id.img_4,R.id.img_5,R.id.img_6,R.id.img_7,
            R.id.img_8,R.id.img_9,R.id.img_10,R.id.img_11,R.id.img_12,R.id.img_13,R.id.img_14,R.id.img_15,
            R.id.img_16,R.id.img_17,R.id.img_18,R.id.img_19,R.id.img_20,R.id.img_21,R.id.img_22,R.id.img_23,
            R.id.img_24,R.id.img_25,R.id.img_26,R.id.img_27,R.id.img_28,R.id.img_29,R.id.img_30,
            R.id.img_31,R.id.img_32,R.id.img_33,R.id.img_34,R.id.img_35,R.id.img_36 };
    /**
     * Old box number of the item being moved, saved by the drop handler just before it overwrites
     * the item, and sent by saveGoodsUser as the previous position.
     */
    private int boxCode;
    /**
     * Old cabinet number of the item being moved, captured and sent together with boxCode.
     */
    private int gzNum;
    private String[] imgName=new String[36];

    private ImageView[] img1=new ImageView[36];
    /**
     * Visitor entries; positions 0 to 2 back the three avatar views. Empty until a response
     * carries a non-empty list.
     */
    private List<GoodsUser> headPathList;
    private RoundedImageView img_hear,img_hear1,img_hear2;

    /**
     * Keyed by slot index; only slots that hold an item with a picture path have a key, which is
     * what makes a slot count as occupied.
     */
    private Map<Integer, GoodsUser> map;
    private float Scroll=0;

    SubsamplingScaleImageView SubsampimageView;
    private HorizontalScrollView nameScroll;

    /**
     * Message what 1 with arg1 as the slot index draws the map's item at that slot. The drop
     * handler sends it after moving the map entry, so the lookup finds the item under its new
     * index.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Glide.with(MyArts.this).load("http://203.0.113.10:8899" + map.get(msg.arg1).getHrefpath())
                            .into(img1[msg.arg1]);

                    break;
            }
        }
    };

    /**
     * Slot whose item is being dragged; set on long press and read by every slot's drop and
     * drag-ended handlers.
     */
    private int selectIndex;
    private int width;
    /**
     * Posted from init; sets the fixed background picture with pan and zoom turned off.
     */
    private Runnable mBottom = new Runnable() {
        @Override
        public void run() {
            SubsampimageView.setImage(ImageSource.resource(R.drawable.pic_collectark));
            SubsampimageView.setPanEnabled(false);
            SubsampimageView.setZoomEnabled(false);
        }
    };
    public WindowManager wm;
    public WindowManager.LayoutParams layoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_arts);
        // The screen width is taken here because init uses it as the minimum width of both rows.
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        width = wm.getDefaultDisplay().getWidth();
        init();
        getGoodsVOInfo();
    }
    private void init(){
        map=new HashMap<>();
        headPathList=new ArrayList<>();
        findViewById(R.id.ll1).setMinimumWidth(width);
        findViewById(R.id.ll2).setMinimumWidth(width);
        TextView button=(TextView)this.findViewById(R.id.ok);
        img_hear2=(RoundedImageView)findViewById(R.id.img_hear2);
        img_hear1=(RoundedImageView)findViewById(R.id.img_hear1);
        img_hear=(RoundedImageView)findViewById(R.id.img_hear);
        SubsampimageView=(SubsamplingScaleImageView)this.findViewById(R.id.imageView);

        nameScroll=(HorizontalScrollView)this.findViewById(R.id.nameScroll);

        mHandler.post(mBottom);

        // Every slot gets three listeners carrying its own index: long press starts a drag, a tap
        // opens the item, and the drag listener makes the slot a drop target.
        for (int i=0;i<img.length;i++){
            imgName[i]="img_"+i+"1";
            img1[i]=(ImageView)findViewById(img[i]);
            img1[i].setOnLongClickListener(new MyOnLongCilke(i));
            img1[i].setOnClickListener(new MyOnCile(i));
            img1[i].setOnDragListener(new MyOnDrag(i));
        }

        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyArts.this.finish();
            }
        });
        findViewById(R.id.img_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyArts.this,ActArtFriends.class);
                startActivity(intent);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyArts.this,ArtsShop.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot area inside the scroll view is rendered to a bitmap and saved, and the
                // saved file's path goes to the share popup.
                Bitmap bitmap = MyTextUtils.getBitmapByView(nameScroll);
                String path = MyTextUtils.savePic(bitmap);
                PopSharePager popSharePager = new PopSharePager(MyArts.this, path);
                popSharePager.share_pengyouquan();
            }
        });
        // Avatar views are only made visible when the list had an entry at that position, so each
        // tap reads the matching entry.
        findViewById(R.id.img_hear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpService.getInstance().jumpToUserInfo(MyArts.this,headPathList.get(0).getUserid());

            }
        });
        findViewById(R.id.img_hear1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpService.getInstance().jumpToUserInfo(MyArts.this,headPathList.get(1).getUserid());
            }
        });
        findViewById(R.id.img_hear2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpService.getInstance().jumpToUserInfo(MyArts.this,headPathList.get(2).getUserid());
            }
        });

        findViewById(R.id.img_into).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyArts.this,ActStealArts.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyArts.this,ActArtsrule.class);
                startActivity(intent);
            }
        });
    }

    /*
 * 获取商品列表
 */
    private void getGoodsVOInfo(){
        // Offline, the dialog is cancelled without having been shown and the no-network string is
        // toasted.
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.getGoodsVOInfo(Constants.userId,myTirber);
        } else {
            progressDialog.cancel();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first start sends this request twice;
        // after that it refreshes the slots each time the user returns from a launched screen.
        getGoodsVOInfo();
    }

    /**
     * Shared by every load. Code "100" redraws the slots and avatars, "101" toasts the server's
     * message, and any other code only closes the dialog.
     */
    HttpCallBack myTirber=new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            if(t!=null){
                ResultBean resultBean= JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())){
                  GoodsVO listReward=JSON.parseObject(resultBean.getData(),GoodsVO.class);
                    // Every slot picture and entry is cleared before redrawing, so slots missing
                    // from the new response show nothing and take a dropped item.
                    closImagview();
                    map.clear();
                    if (listReward!=null){
                        if (listReward.getGoodsUsersList().size()>0){
                            for (int i=0;i<listReward.getGoodsUsersList().size();i++){
                                // Slot index: 18 slots per cabinet plus the box code within it
                                int box;
                                // Example: gzNum 1 with boxcode "4" gives 18 + 4 = 22; gzNum 0
                                // with boxcode "4" gives slot 4. Boxcode must parse as an int or
                                // parseInt throws.
                                int gzCount=listReward.getGoodsUsersList().get(i).getGzNum()*18;
                                if (gzCount>0){
                                    box=gzCount+Integer.parseInt(listReward.getGoodsUsersList().get(i).getBoxcode());
                                }else{
                                    box=Integer.parseInt(listReward.getGoodsUsersList().get(i).getBoxcode());
                                }
                                // Items without a picture path are left out of the map, so their
                                // slot stays empty on screen and accepts a dropped item.
                                if(listReward.getGoodsUsersList().get(i).getHrefpath()!=null){
                                    map.put(box,listReward.getGoodsUsersList().get(i));
                                    Glide.with(MyArts.this).load("http://203.0.113.10:8899" + listReward.getGoodsUsersList().get(i).getHrefpath())
                                            .into(img1[box]);
                                }
                            }
                        }

                    }

                    // The entry button and all avatars are hidden first and shown again only for
                    // entries present; entries past the third are not shown.
                    findViewById(R.id.img_into).setVisibility(View.GONE);
                    img_hear.setVisibility(View.GONE);
                    img_hear1.setVisibility(View.GONE);
                    img_hear2.setVisibility(View.GONE);
                    if (listReward!=null && listReward.getHeadPathList()!=null){
                        if(listReward.getHeadPathList().size()>0){
                            // Replaced only when the new list is non-empty, so an empty list keeps
                            // the old entries while their views stay hidden.
                            headPathList = listReward.getHeadPathList();
                            findViewById(R.id.img_into).setVisibility(View.VISIBLE);
                            for (int i=0;i<listReward.getHeadPathList().size();i++){
                                if (i==0){
                                    img_hear.setVisibility(View.VISIBLE);
                                    Glide.with(MyArts.this).load("http://203.0.113.10:8899" + listReward.getHeadPathList().get(i).getHeadPath())
                                            .into(img_hear);
                                }
                                if (i==1){
                                    img_hear1.setVisibility(View.VISIBLE);
                                    Glide.with(MyArts.this).load("http://203.0.113.10:8899" + listReward.getHeadPathList().get(i).getHeadPath())
                                            .into(img_hear1);
                                }
                                if (i==2){
                                    img_hear2.setVisibility(View.VISIBLE);
                                    Glide.with(MyArts.this).load("http://203.0.113.10:8899" + listReward.getHeadPathList().get(i).getHeadPath())
                                        .into(img_hear2);
                                }
                            }
                        }

                    }
                }else if("101".equals(resultBean.getCode())){
                    Toasts.makeText(MyArts.this, resultBean.getMsg());
                }
            }
            progressDialog.cancel();
            super.onSuccess(t);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            progressDialog.cancel();
            Toasts.makeText(MyArts.this, strMsg);
        }
    };

    /**
     * Clears the pictures of all 36 slots; map entries are cleared separately by the caller.
     */
    protected void closImagview(){
        for (int i=0;i<img1.length;i++){
             img1[i].setImageDrawable(null);
        }
    }

    private Runnable mScrollToBottom=new Runnable() {
        @Override
        public void run() {
            int off=SubsampimageView.getMeasuredWidth();
            nameScroll.scrollTo(off*2, 0);
            Logs.i("off:"+off);
        }
    };

    class MyOnLongCilke implements View.OnLongClickListener{
        int x ;
        private MyOnLongCilke(int x){
            this.x=x;
        }

        @Override
        public boolean onLongClick(View v) {
            // Only occupied slots can be dragged
            if (!map.containsKey(x)) {
                return false;
            }
            // The plain-text type is what every slot's drag-started check accepts, so all slots
            // become drop targets. Clearing the source picture shows the item lifted out; the drop
            // or drag-ended handler draws it back when no move happens.
            ClipData.Item item=new ClipData.Item("img");
            ClipData data=new ClipData("img",new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},item);
            v.startDrag(data,new View.DragShadowBuilder(v),null,0);
            ((ImageView)v).setImageDrawable(null);
            selectIndex=x;
            return false;
        }
    }

    class MyOnCile implements View.OnClickListener{
        int index;
        public MyOnCile(int i){
            this.index=i;
        }
        @Override
        public void onClick(View v) {
            // Opens the detail screen with the goodsid of the item stored under this slot; a tap
            // on an empty slot does nothing.
            for (Iterator it = map.keySet().iterator(); it.hasNext();) {
                int key = Integer.parseInt(it.next().toString());
                if(key==index){
                    Intent intent = new Intent(MyArts.this, ActArtsPro.class);
                    intent.putExtra("goodsid", map.get(key).getId());
                    startActivity(intent);
                }

            }
        }
    }

    class MyOnDrag implements View.OnDragListener{
        private int indext;
        public MyOnDrag(int indext){
            this.indext=indext;
        }
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action=event.getAction();
            switch (action){
                // Returning true registers this slot for the rest of the drag, including
                // ACTION_DROP; a clip without the plain-text type gets false, and the slot
                // receives no more events for that drag.
                case DragEvent.ACTION_DRAG_STARTED:
                    if(event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)){

                        return true;
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    Logs.i("拖拽进入目标区域"+ event.describeContents());
                    return true;
                case DragEvent.ACTION_DRAG_LOCATION:
                    return true;
                case DragEvent.ACTION_DRAG_EXITED:

                    return true;
                // Three outcomes: dropped back on the source slot, the source picture is redrawn;
                // dropped on another occupied slot, nothing is swapped and the source picture is
                // redrawn; dropped on an empty slot, the item moves and the move is saved.
                // Returning true makes getResult true in the drag-ended event.
                case DragEvent.ACTION_DROP:
                    boolean isShow = false;
                    if (selectIndex != indext) {

                        for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
                            int key = Integer.parseInt(it.next().toString());
                            if (key == indext) {
                                isShow = true;
                                break;
                            }
                        }
                        if (isShow) {
                            Glide.with(MyArts.this).load("http://203.0.113.10:8899" + map.get(selectIndex).getHrefpath())
                                    .into(img1[selectIndex]);
                        } else {
                            // s is the target cabinet. Example: drop on slot 22 gives s = 1 and
                            // boxcode "4"; drop on slot 7 gives s = 0 and boxcode "7".
                            int s = indext / 18;
                            // The same GoodsUser object is put under the target index and then
                            // removed from the source index, so the field changes below apply to
                            // the moved entry.
                            map.put(indext, map.get(selectIndex));
                            map.remove(selectIndex);
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = indext;
                            mHandler.sendMessage(message);
                            // The old cabinet and box numbers are read before they are overwritten,
                            // so saveGoodsUser can send both the old and the new values.
                            gzNum = map.get(indext).getGzNum();
                            boxCode = Integer.parseInt(map.get(indext).getBoxcode());
                            if (s > 0) {
                                map.get(indext).setBoxcode(indext - (s * 18) + "");
                            } else {
                                map.get(indext).setBoxcode(indext + "");
                            }
                            map.get(indext).setGzNum(s);
                            saveGoodsUser(map.get(indext));
                        }
                    } else {
                        Glide.with(MyArts.this).load("http://203.0.113.10:8899" + map.get(selectIndex).getHrefpath())
                                .into(img1[selectIndex]);
                    }
                    return true;
                // Every slot that accepted the drag receives this event, but only the source slot
                // acts, and only if no drop handler returned true (for example, the item was
                // released outside every slot) and the item is still mapped there.
                case DragEvent.ACTION_DRAG_ENDED:
                    if (indext == selectIndex && !event.getResult() && map.containsKey(selectIndex)) {
                        Glide.with(MyArts.this).load("http://203.0.113.10:8899" + map.get(selectIndex).getHrefpath())
                                .into(img1[selectIndex]);
                    }
                    return true;
                default:
                    break;
            }

            return false;
        }
    }
    /**
     * Sends the item id and goods code, the old cabinet and box from the gzNum and boxCode fields,
     * and the new ones from the object. The drop handler sets those fields before calling it.
     */
    private void saveGoodsUser(GoodsUser goodsUser){
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.excGoodsUser(goodsUser.getId(),goodsUser.getGoodscode(),gzNum,boxCode,goodsUser.getGzNum(),goodsUser.getBoxcode(),new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    if(t!=null){
                        ResultBean resultBean= JSON.parseObject(t, ResultBean.class);
                        // Only code "100" shows the confirmation toast. Other codes reload the
                        // slots, so the refused move is undone on screen.
                        if ("100".equals(resultBean.getCode())){
                            Toasts.makeText(MyArts.this, "移动成功");
                        } else {
                            if ("101".equals(resultBean.getCode())) {
                                Toasts.makeText(MyArts.this, resultBean.getMsg());
                            }
                            // Reloading redraws all slots from the server, so a move the server
                            // refused disappears from the screen.
                            getGoodsVOInfo();
                        }
                    }
                    // Closed in every success path, including a null body.
                    progressDialog.cancel();
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progressDialog.cancel();
                    // On a failed request the local move stays on screen and only the error
                    // message is shown.
                    Toasts.makeText(MyArts.this, strMsg);
                }
            });
        } else {
            progressDialog.cancel();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }
}
