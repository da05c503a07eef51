/*
 * Shows the user's goods on a grid of 72 image cells in pages of 18, lets the user drag a goods
 * image onto an empty cell, and saves each move to the server. getGoodsVOInfo fetches the goods
 * and up to three head images. Its callback rebuilds map, which keys each goods by the cell index
 * gzNum*18+boxcode, and loads every image with Glide. A long press records the source cell in
 * selectIndex and starts a drag. The target cell's drop listener then moves the map entry, queues
 * a Handler message to draw the image, and calls saveGoodsUser with the old page and box in the
 * gzNum and boxCode fields and the new ones on the goods. A save answered with any code but 100
 * triggers a fresh fetch, and every onResume fetches again.
 */
package com.zenbeno.lvka.ui.activity.Arts;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.http.HttpCallBack;

public class MyVIPArts extends BaseActivity {

    /**
     * Base address put in front of every hrefpath and headPath the server returns before Glide
     * loads it.
     */
    private static final String IMG_URL = "http://203.0.113.10:8899";

    /**
     * Cell view ids in cell order. An id's position here is the cell index used as a key in map,
     * as selectIndex and as each listener's index, so reordering this list moves where goods
     * appear.
     */
    private int[] imgID =
            {R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4, R.id.img_5, R.id.img_6, R.id.img_7, R.id.img_8, R.id.img_9,
                    R.id.img_10, R.id.img_11, R.id.img_12, R.id.img_13, R.id.img_14, R.id.img_15, R.id.img_16, R.id.img_17,
                    R.id.img_18, R.id.img_19, R.id.img_20, R.id.img_21, R.id.img_22, R.id.img_23, R.id.img_24, R.id.img_25,
                    R.id.img_26, R.id.img_27, R.id.img_28, R.id.img_29, R.id.img_30, R.id.img_31, R.id.img_32, R.id.img_33,
                    R.id.img_34, R.id.img_35, R.id.img_36, R.id.img_37, R.id.img_38, R.id.img_39, R.id.img_40, R.id.img_41,
                    R.id.img_42, R.id.img_43, R.id.img_44, R.id.img_45, R.id.img_46, R.id.img_47, R.id.img_48, R.id.img_49,
                    R.id.img_50, R.id.img_51, R.id.img_52, R.id.img_53, R.id.img_54, R.id.img_55, R.id.img_56, R.id.img_57,
                    R.id.img_58, R.id.img_59, R.id.img_60, R.id.img_61, R.id.img_62, R.id.img_63, R.id.img_64, R.id.img_65,
                    R.id.img_66, R.id.img_67, R.id.img_68, R.id.img_69, R.id.img_70, R.id.img_71, R.id.img_72};
    /**
     * Filled in init from imgID, one view per id, at the same indices.
     */
    private ImageView[] img = new ImageView[73];
    /**
     * Maps a cell index to the goods in that cell; a missing key means an empty cell that accepts
     * a drop. Rebuilt from scratch on each successful fetch and edited in place by a drop.
     */
    private Map<Integer, GoodsUser> map;
    /**
     * The cell whose long press started the current drag. All drag listeners share it and read it
     * on drop and on drag end.
     */
    private int selectIndex;
    private HorizontalScrollView nameScroll;
    /**
     * Users whose heads fill the three round images; positions 0 to 2 match img_hear, img_hear1
     * and img_hear2.
     */
    private List<GoodsUser> headPathList;
    public WindowManager.LayoutParams layoutParams;

    /**
     * Created while the activity is constructed on the main thread, so its work runs on the UI
     * thread after the current event returns. Message what 1 carries a cell index in arg1 and
     * loads whatever goods map holds for that cell when the message is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Glide.with(MyVIPArts.this).load(IMG_URL + map.get(msg.arg1).getHrefpath()).into(img[msg.arg1]);
                    break;
            }
        }
    };
    /**
     * Sets the fixed background drawable on the subsampling view and turns off pan and zoom so
     * touches don't move it.
     */
    private Runnable mBottom = new Runnable() {

        @Override
        public void run() {
            SubsampimageView.setImage(ImageSource.resource(R.drawable.pic_collectark));
            SubsampimageView.setPanEnabled(false);
            SubsampimageView.setZoomEnabled(false);

        }
    };

    private RoundedImageView img_hear2, img_hear1, img_hear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_vip_arts);
        init();
        getGoodsVOInfo();
    }

    /**
     * Wires all views once. The listeners capture cell indices, so every cell must be found before
     * any drag can start.
     */
    private void init() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels. It is the minimum width of each of the four containers and,
        // times four, of the scroll view.
        int width = wm.getDefaultDisplay().getWidth();
        map = new HashMap<Integer, GoodsUser>();
        headPathList = new ArrayList<GoodsUser>();
        findViewById(R.id.ll5).setMinimumWidth(width);
        findViewById(R.id.ll2).setMinimumWidth(width);
        findViewById(R.id.ll3).setMinimumWidth(width);
        findViewById(R.id.ll4).setMinimumWidth(width);
        TextView button = (TextView) findViewById(R.id.ok);
        img_hear2 = (RoundedImageView) findViewById(R.id.img_hear2);
        img_hear1 = (RoundedImageView) findViewById(R.id.img_hear1);
        img_hear = (RoundedImageView) findViewById(R.id.img_hear);
        SubsampimageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
        nameScroll = (HorizontalScrollView) findViewById(R.id.nameScroll);
        nameScroll.setMinimumWidth(width * 4);
        // Posted rather than run directly, so the image is set after this pass of onCreate
        // returns.
        mHandler.post(mBottom);

        // Each cell gets three listeners carrying its index: a long press starts a drag, a tap
        // opens the details, and the drag listener handles drops onto it.
        for (int i = 0; i < imgID.length; i++) {
            img[i] = (ImageView) findViewById(imgID[i]);
            img[i].setOnLongClickListener(new MyOnLongCilke(i));
            img[i].setOnClickListener(new MyOnCile(i));
            img[i].setOnDragListener(new MyOnDrag(i));
        }
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_friends).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyVIPArts.this, ActArtFriends.class);
                startActivity(intent);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyVIPArts.this, ArtsShop.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders the whole scroll content to a bitmap, saves it and hands the file path
                // to PopSharePager.
                Bitmap bitmap = MyTextUtils.getBitmapByView(nameScroll);
                String pic_path = MyTextUtils.savePic(bitmap);
                PopSharePager sharePager = new PopSharePager(MyVIPArts.this, pic_path);
                sharePager.share_pengyouquan();
            }
        });
        findViewById(R.id.img_hear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // headPathList is replaced only by a fetch that lists heads, and each head button
                // is visible only when that response filled its position.
                JumpService.getInstance().jumpToUserInfo(MyVIPArts.this, headPathList.get(0).getUserid());
            }
        });
        findViewById(R.id.img_hear1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JumpService.getInstance().jumpToUserInfo(MyVIPArts.this, headPathList.get(1).getUserid());
            }
        });
        findViewById(R.id.img_hear2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JumpService.getInstance().jumpToUserInfo(MyVIPArts.this, headPathList.get(2).getUserid());
            }
        });
        findViewById(R.id.img_into).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyVIPArts.this, ActStealArts.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rule).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyVIPArts.this, ActArtsrule.class);
                startActivity(intent);
            }
        });

    }

    /**
     * onResume follows onCreate and every return from the screens started here, and each time it
     * fetches the grid again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getGoodsVOInfo();

    }

    /**
     * Long-press listener bound to one cell index.
     */
    class MyOnLongCilke implements View.OnLongClickListener {

        int x;

        private MyOnLongCilke(int x) {
            this.x = x;
        }

        @Override
        public boolean onLongClick(View v) {
            // MyOnDrag checks for the plain-text MIME type on ACTION_DRAG_STARTED, so the cells
            // accept only drags built here.
            ClipData.Item item = new ClipData.Item("img");
            String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
            ClipData data = new ClipData("img", mimeTypes, item);
            // The local state is null; the drop reads the source cell from selectIndex instead.
            // The cell's image is cleared right after the drag starts so the cell looks empty, and
            // a drop or drag end reloads it when the goods stay put.
            v.startDrag(data, new View.DragShadowBuilder(v), null, 0);
            ((ImageView) v).setImageDrawable(null);
            // The drop and drag-end events that read this arrive after this handler returns.
            selectIndex = x;
            // Returning false reports the long click as not consumed.
            return false;
        }

    }

    /**
     * Drag listener bound to one target cell; every grid cell has its own.
     */
    class MyOnDrag implements View.OnDragListener {
        private int indext;

        public MyOnDrag(int indext) {
            this.indext = indext;
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {
            boolean b = false;
            int action;
            action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    b = true;
                    break;
                case DragEvent.ACTION_DRAG_STARTED:
                    // Accepting only plain-text clips means this cell takes part only in drags
                    // started by MyOnLongCilke.
                    if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        b = true;
                    }
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    b = true;
                    break;
                case DragEvent.ACTION_DROP: {
                    // the dragged cell holds no goods, nothing to move
                    if (map.get(selectIndex) == null) {
                        b = true;
                        break;
                    }
                    boolean isShow = false;
                    // Dropping back onto the source cell only reloads its image, in the else
                    // branch below.
                    if (selectIndex != indext)

                    {
                        // Scans the keys for the target index, which works like a containsKey
                        // check. An occupied target sets isShow.
                        Set<Integer> set = map.keySet();
                        for (Integer key : set) {
                            if (key == indext) {
                                isShow = true;
                                break;
                            }
                        }
                        if (isShow) {
                            // The target is occupied, so the source image is restored and map
                            // stays as it was; no swap happens.
                            Glide.with(MyVIPArts.this).load(IMG_URL + map.get(selectIndex).getHrefpath()).into(img[selectIndex]);
                        } else {
                            // Page of the target cell, at 18 cells per page; cell 40 gives page 2.
                            int s = indext / 18;
                            // Moves the entry: the goods object now sits under the target key and
                            // the source key is gone, so the source cell accepts later drops.
                            map.put(indext, map.get(selectIndex));
                            map.remove(selectIndex);
                            // Draws the moved image through the handler after this drop event
                            // returns.
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = indext;
                            mHandler.sendMessage(message);
                            // This is read before setGzNum below, so gzNum still holds the page
                            // the goods were on, and the save sends it as the old page.
                            gzNum = map.get(indext).getGzNum();
                            // Old box position within its page, kept in the field for
                            // saveGoodsUser. A boxcode that is not a number throws
                            // NumberFormatException here.
                            boxCode = Integer.parseInt(map.get(indext).getBoxcode());
                            // The new box is the offset within the page. Cell 40 gives 40 - 2*18 =
                            // 4, and cell 7 on page 0 stays 7. A later fetch maps page 2, box 4
                            // back to 2*18 + 4 = 40.
                            if (s > 0) {

                                map.get(indext).setBoxcode((indext - s * 18) + "");
                            } else {
                                map.get(indext).setBoxcode(indext + "");
                            }
                            // The new page is set after the old values were copied to the fields.
                            // The save therefore gets the old page and box from the fields and the
                            // new ones from the goods.
                            map.get(indext).setGzNum(s);
                            saveGoodsUser(map.get(indext));
                        }
                    } else {
                        Glide.with(MyVIPArts.this).load(IMG_URL + map.get(selectIndex).getHrefpath()).into(img[selectIndex]);
                    }
                    b = true;
                    break;
                }
                // Several cells may get this event; the index check lets only the source cell's
                // listener act.
                case DragEvent.ACTION_DRAG_ENDED:
                    // A drag released outside any cell restores the source image cleared at start.
                    if (!event.getResult() && indext == selectIndex && map.get(selectIndex) != null) {
                        Glide.with(MyVIPArts.this).load(IMG_URL + map.get(selectIndex).getHrefpath()).into(img[selectIndex]);
                    }
                    b = true;
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    b = true;
                    break;
            }
            // Returning true keeps this cell in the drag, and a false answer to
            // ACTION_DRAG_STARTED opts it out.
            return b;
        }
    }

    /**
     * Old page and old box of the goods being moved. The drop handler sets them just before
     * saveGoodsUser, which sends them as the source position.
     */
    private int gzNum;
    private int boxCode;

    /**
     * Shared callback for every grid fetch. On code 100 it rebuilds map and the cell images, then
     * the heads. On 101 it shows the server's message, and any other code leaves the grid as it
     * was. The dialog is cancelled on every success path, including a null body.
     */
    HttpCallBack myTirber = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            if (t != null) {
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {

                    GoodsVO listReward = JSON.parseObject(resultBean.getData(), GoodsVO.class);
                    // cells emptied since the last fetch (sold, stolen) show nothing and take a drop
                    map.clear();
                    for (int i = 0; i < imgID.length; i++) img[i].setImageDrawable(null);
                    if (listReward != null && listReward.getGoodsUsersList().size() > 0)
                        for (int i = 0; i < listReward.getGoodsUsersList().size(); i++) {
                            // A local variable separate from the gzNum field, so a fetch leaves
                            // the values kept for a save untouched.
                            int gzNum = (listReward.getGoodsUsersList().get(i)).getGzNum();
                            gzNum = gzNum * 18;
                            // The cell index is the page times 18 plus the box, so page 3 with
                            // boxcode "5" gives 59. Page 0 uses the box alone, which gives the
                            // same result.
                            int boxcode = gzNum > 0
                                    ? gzNum + Integer.parseInt(listReward.getGoodsUsersList().get(i).getBoxcode())
                                    : Integer.parseInt(listReward.getGoodsUsersList().get(i).getBoxcode());
                            // Goods without an image path are left out of map, so their cell shows
                            // empty and can take a drop.
                            if (listReward.getGoodsUsersList().get(i).getHrefpath() != null) {
                                map.put(boxcode, listReward.getGoodsUsersList().get(i));
                                Glide.with(MyVIPArts.this).load(IMG_URL + listReward.getGoodsUsersList().get(i).getHrefpath()).into(img[boxcode]);
                            }

                        }
                    // These are hidden first and shown again only when the response lists at least
                    // one head.
                    findViewById(R.id.img_into).setVisibility(View.GONE);
                    img_hear.setVisibility(View.GONE);
                    img_hear1.setVisibility(View.GONE);
                    img_hear2.setVisibility(View.GONE);
                    if (listReward != null && listReward.getHeadPathList() != null && listReward.getHeadPathList().size() > 0) {
                        // Only a response that lists heads replaces the list; otherwise the
                        // previous list stays.
                        headPathList = listReward.getHeadPathList();
                        findViewById(R.id.img_into).setVisibility(View.VISIBLE);
                        // Only the first three heads are drawn; any further entries are ignored.
                        for (int i = 0; i < listReward.getHeadPathList().size(); i++) {
                            if (i == 0) {
                                img_hear.setVisibility(View.VISIBLE);
                                Glide.with(MyVIPArts.this).load(IMG_URL + listReward.getHeadPathList().get(i).getHeadPath()).into(img_hear);
                            }
                            if (i == 1) {
                                img_hear1.setVisibility(View.VISIBLE);
                                Glide.with(MyVIPArts.this).load(IMG_URL + listReward.getHeadPathList().get(i).getHeadPath()).into(img_hear1);
                            }
                            if (i == 2) {
                                img_hear2.setVisibility(View.VISIBLE);
                                Glide.with(MyVIPArts.this).load(IMG_URL + listReward.getHeadPathList().get(i).getHeadPath()).into(img_hear2);
                            }
                        }
                    }

                } else {
                    if ("101".equals(resultBean.getCode())) {
                        Toasts.makeText(MyVIPArts.this, resultBean.getMsg());
                    }
                }
            }
            progressDialog.cancel();
            super.onSuccess(t);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // On a network or HTTP failure the grid keeps what it showed, and the failure message
            // is shown.
            super.onFailure(errorNo, strMsg);
            progressDialog.cancel();
            Toasts.makeText(MyVIPArts.this, strMsg);
        }
    };

    SubsamplingScaleImageView SubsampimageView;

    /**
     * Shows the progress dialog and requests the current user's grid, and myTirber handles the
     * answer. Without a network it only shows a message and leaves map and the images as they are.
     */
    private void getGoodsVOInfo() {
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.getGoodsVOInfo(Constants.userId, myTirber);
        } else {
            progressDialog.cancel();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * Sends one move: the goods id and code, the old page and box from the gzNum and boxCode
     * fields, and the new page and box from goodsUser, which the drop has already updated.
     */
    private void saveGoodsUser(GoodsUser goodsUser) {
        if (Utility.isNetworkAvailable(this)) {
            progressDialog.show();
            HttpAPI.excGoodsUser(goodsUser.getId(), goodsUser.getGoodscode(), gzNum, boxCode, goodsUser.getGzNum(), goodsUser.getBoxcode(), new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    if (t != null) {
                        ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                        if ("100".equals(resultBean.getCode())) {
                            Toasts.makeText(MyVIPArts.this, "移动成功");
                        } else {
                            if ("101".equals(resultBean.getCode())) {
                                Toasts.makeText(MyVIPArts.this, resultBean.getMsg());
                            }
                            // Any reply other than 100 refetches. That rebuilds map from the
                            // server and puts the goods back wherever the server has them.
                            getGoodsVOInfo();
                        }
                    }
                    progressDialog.cancel();
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    progressDialog.cancel();
                    Toasts.makeText(MyVIPArts.this, strMsg);
                }
            });
        } else {
            progressDialog.cancel();
            Toasts.makeText(this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * Tap listener for one cell: an occupied cell opens ActArtsPro with the goods id, and an empty
     * cell ignores the tap.
     */
    class MyOnCile implements View.OnClickListener {
        int index;

        public MyOnCile(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            if (map.get(index) != null) {
                Intent intent = new Intent(MyVIPArts.this, ActArtsPro.class);
                intent.putExtra("goodsid", map.get(index).getId());
                startActivity(intent);
            }
        }
    }

    /**
     * Scrolls the name scroll view right by the measured width of the subsampling view and logs
     * the offset.
     */
    private Runnable mScrollToBottom = new Runnable() {
        public void run() {
            int off = SubsampimageView.getMeasuredWidth();

            nameScroll.scrollTo(off, 0);
            Logs.i("off:" + off);
        }
    };
}
