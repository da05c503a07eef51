/*
 * Shows a bottom popup of sticker images fetched from the server, laid out in a horizontally
 * scrolling grid of two rows, with three tabs above it. initView wires the views, starts loadData
 * and attaches the tab listener. loadData keeps the parsed response in stickerModel, which the tab
 * listener reads later to swap in the list for the chosen tab. Each cell loads its picture by
 * putting the server base in front of the stored path. A tap hands that full URL to the hosting
 * NoteAddActivity and closes the popup, and calling show while the popup is open closes it
 * instead.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.util.GsonUtils;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.download.DownLoadTask2;
import com.zenbeno.lvka.wigdet.popupwindow.BasePopUpWindow;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/*
    弹出框-贴纸
 */

public class PopStickerUtils extends BasePopUpWindow {
    private RelativeLayout rl_close;
    private ImageView pop_close;
    private RecyclerView recyclerView;
    private RadioGroup tabs;
    /**
     * One wait dialog is shared by the sticker request and the download, and each of their
     * callbacks dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Last parsed server response. It stays null until loadData succeeds, so the tab listener
     * checks it before reading.
     */
    private StickerModel stickerModel;
    public PopStickerUtils(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.pop_layout_sticker_utils;
    }


    @Override
    public int setW() {
        return w;
    }

    @Override
    public int setH() {
        return h/3;
    }
    @Override
    public void initView(View view) {
        rl_close = (RelativeLayout) view.findViewById(R.id.rl_close);
        pop_close = (ImageView) view.findViewById(R.id.pop_close);
        recyclerView=(RecyclerView)view.findViewById(R.id.recycle);
        tabs=(RadioGroup)view.findViewById(R.id.tabs);
        // With HORIZONTAL orientation the span count 2 sets the number of rows, not columns, so
        // items fill two rows that scroll sideways.
        recyclerView.setLayoutManager(new GridLayoutManager(context,2,GridLayoutManager.HORIZONTAL,false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Created before loadData runs, because loadData shows it at once.
        progressDialog=new ProgressDialog(context);
        progressDialog.setMessage("请稍等!");
        progressDialog.setCanceledOnTouchOutside(false);
        loadData();
        // The tab is checked before the listener is attached, so this selection fires no change
        // event and leaves the grid to loadData.
        tabs.check(R.id.rb_camera);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab maps to one list: rb_camera to Paper01, rb_t to Paper02 and rb_4 to
                // Paper03. While the request is still pending or has failed, switching tabs leaves
                // the grid unchanged.
                switch (checkedId){
                    case R.id.rb_camera:
                        if(stickerModel!=null && stickerModel.getData()!=null){
                            recyclerView.setAdapter(new MyStickerAdapter(context,stickerModel.getData().getPaper01()));
                        }
                        break;
                    case R.id.rb_t:
                        if(stickerModel!=null && stickerModel.getData()!=null){
                            recyclerView.setAdapter(new MyStickerAdapter(context,stickerModel.getData().getPaper02()));
                        }
                        break;
                    case R.id.rb_4:
                        if(stickerModel!=null && stickerModel.getData()!=null){
                            recyclerView.setAdapter(new MyStickerAdapter(context,stickerModel.getData().getPaper03()));
                        }
                        break;
                }
            }
        });
    }
    private void loadData(){
        // The request runs asynchronously, and success and failure both dismiss the dialog.
        progressDialog.show();
        HttpAPI.getPaperInfos(new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                StickerModel stickerModel= GsonUtils.jsonToBean(t, StickerModel.class);
                // The model is kept even when the code is not "100", so later tab switches can
                // still read whatever data it holds.
                PopStickerUtils.this.stickerModel =stickerModel;
                // Only code "100" fills the grid, and it always starts with the first tab's list
                // to match the tab checked in initView.
                if(stickerModel.getCode().equals("100")){
                    recyclerView.setAdapter(new MyStickerAdapter(context,stickerModel.getData().getPaper01()));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
            }
        });
    }

    /*
        下载贴纸
     */
    private void downloadSticker(List<String> downloadPaths){
        // Progress updates are ignored. The dialog stays up until DownLoadTask2 reports success or
        // failure.
        progressDialog.show();
        DownLoadTask2 loadTask2=new DownLoadTask2();
        loadTask2.download(downloadPaths, new DownLoadTask2.DownLoadCallBack() {
            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                PopStickerUtils.this.stickerModel=stickerModel;
                // After the download finishes, the grid is reset to the first tab's list whichever
                // tab is selected.
                recyclerView.setAdapter(new MyStickerAdapter(context,stickerModel.getData().getPaper01()));
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Works as a toggle: the first call opens the popup and a second call while it is showing
        // closes it.
        if(!this.isShowing()){
            // Anchored at the bottom of the activity's decor view. The context must be an
            // Activity, or the cast throws ClassCastException.
            this.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }else{
            this.dismiss();
        }
    }

    /**
     * Binds a list of sticker paths that are relative to the server base. Each row is one square
     * image cell.
     */
    class MyStickerAdapter extends RecyclerView.Adapter<MyStickerAdapter.MyViewHolder>{
        private Context context;
        private List<String> datas;

        public MyStickerAdapter(Context context, List<String> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder=new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.pop_layout_sticker_utils_item,parent,false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The same base is put before the path for display and for the URL passed on tap, so
            // the activity receives exactly what was shown.
            Glide.with(context).load("http://203.0.113.10:8899"+datas.get(position)).crossFade().into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a NoteAddActivity host receives the sticker. In any other context the
                    // tap does nothing and the popup stays open.
                    if(context instanceof NoteAddActivity){
                        ((NoteAddActivity) context).addSticker("http://203.0.113.10:8899"+datas.get(position));
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView ;
            public MyViewHolder(View view){
                super(view);
                imageView= (ImageView) view.findViewById(R.id.sticker_item_img);
                // Each image is forced to a square of w/4 on each side, whatever the item layout
                // declares.
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(w/4,w/4);
                imageView.setLayoutParams(params);
            }
        }
    }
}
