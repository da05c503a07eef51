/*
 * Lets the user pick a note layout style from a server list, and returns it to the caller once
 * every file of that style has downloaded. onCreate shows the screen and calls loadData, which
 * fetches the styles, keeps them in modelLists and builds a parallel models list of preview items
 * at the same indices. A grid tap, wired in onResume, marks that item as downloading and passes
 * the style to download. When the download succeeds for the position still last tapped, the item
 * is marked selected and selectNote is set. The done button hands selectNote back as the result;
 * the back button just finishes.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.NotesStyledict;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.adapter.home.MyBaseAdapter;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.download.DownLoadTask;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class NoteModelSelectAct extends BaseActivity {

    @InjectView(R.id.left_img)
    ImageView leftImg;
    @InjectView(R.id.back_layout)
    LinearLayout backLayout;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.titl_rl)
    LinearLayout titlRl;
    @InjectView(R.id.part_model_list)
    GridView partModelList;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;




    /**
     * Preview items for the grid, index-aligned with modelLists; null until the style list loads.
     */
    private List<NoteModel> models;
    /**
     * Index of the most recently tapped item. Download callbacks compare against it, so a late
     * finish of an earlier tap does not select that style.
     */
    private int selectPosition;
    private MyModelAdapter adapter;
    private ProgressDialog pd;
    /**
     * The style the done button returns. It stays null until a download succeeds for the tapped
     * item, and while it is null the done button refuses.
     */
    private NotesStyledict selectNote;
    private String notefontPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/lvka/notestyle/font/";
    private List<NotesStyledict> modelLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_model_select);
        ButterKnife.inject(this);
        titleTv.setText("选择版式");
        tvRight.setText("完成");
        tvRight.setTextColor(Color.parseColor("#ffd600"));
        // Horizontal bar dialog used only by download; the inherited progressDialog is the one
        // shown while the list loads.
        pd=new ProgressDialog(this);

        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载版式,请稍等!");

        loadData();
    }
    private void loadData(){
        progressDialog.show();
        HttpAPI.getNotesStyledicts(new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                progressDialog.dismiss();
                ResultBean resultBean= JSON.parseObject(response,ResultBean.class);
                // The response wraps a code and a data string. Only code "100" leads to parsing
                // data as a style array; anything else shows the failure toast. An empty or null
                // array leaves the grid without an adapter and shows no toast.
                if("100".equals(resultBean.getCode())){
                    List<NotesStyledict> notestyles=JSON.parseArray(resultBean.getData(),NotesStyledict.class);
                    if(notestyles!=null&&notestyles.size()>0){
                        modelLists=notestyles;
                        models=new ArrayList<>();
                        for(NotesStyledict style:notestyles){
                            NoteModel model=new NoteModel();
                            // Each preview URL is the server base joined to the style's filePath,
                            // so item i in models shows style i in modelLists.
                            model.setImg("http://203.0.113.10:8899"+style.getFilePath());
                            models.add(model);
                        }
                        adapter=new MyModelAdapter(NoteModelSelectAct.this, models);
                        partModelList.setAdapter(adapter);
                    }
                } else {
                    PromptManager.showToast(NoteModelSelectAct.this, "加载版式失败!");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressDialog.dismiss();
                PromptManager.showToast(NoteModelSelectAct.this, "加载版式失败!");
            }
        });
    }
    /**
     * Collects every file a style needs and downloads them as one task with overall progress. The
     * list holds the ttf paths with the server base prefixed, then the content, date and title
     * fonts as given, then twelve preview images. A style with 2 ttf entries yields 2 + 3 + 12 =
     * 17 URLs.
     */
    public void download(NotesStyledict notesStyledict) {
        List<String> urls = new ArrayList<>();

        List<String> tempurls=notesStyledict.getTtfList();
        for(String str:tempurls){
            urls.add("http://203.0.113.10:8899"+str);
        }
        urls.add(notesStyledict.getContentfont());
        urls.add(notesStyledict.getDatefont());
        urls.add(notesStyledict.getTitlefont());
        for(int i=0;i<12;i++){
            // Image i is named from mbcode and mbname plus CommonUtil.switchNuumber(i), for i from
            // 0 through 11, under the style's upload folder.
            String imgUrl="http://203.0.113.10:8899/upload/system/notes/style/"+notesStyledict.getMbcode()+"/"+notesStyledict.getMbname()+"_"+CommonUtil.switchNuumber(i)+"@2x.png";
            urls.add(imgUrl);
        }

        // Final so the callbacks can use it. It is the style's index in modelLists, which is also
        // its index in models.
        final int position = modelLists.indexOf(notesStyledict);
        pd.show();
        DownLoadTask task=new DownLoadTask();
        task.download(urls, new DownLoadTask.DownLoadCallBack() {
            @Override
            public void onProgress(float progress) {
                pd.setMax(100);
                // Progress is treated as a fraction, so 0.42 sets the bar to 42 of 100.
                pd.setProgress((int) (progress * 100));
                Logs.i(NoteModelSelectAct.this.getClass(), progress + "");
            }

            @Override
            public void onSuccess() {
                pd.dismiss();
                // Clears the spinner of this download's item, and marks it only if it is still
                // the most recently tapped position.
                models.get(position).setDownload(false);
                if (position == selectPosition) {
                    models.get(position).setSelect(true);
                    // Set here, so the done button can return this style only once all its files
                    // have downloaded.
                    selectNote=notesStyledict;
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                pd.dismiss();
                // A failed download only clears the spinner. selectNote is not touched, so it
                // keeps whatever an earlier successful download set.
                models.get(position).setDownload(false);
                adapter.notifyDataSetChanged();
                PromptManager.showToast(NoteModelSelectAct.this, "版式下载失败!");
            }
        });
    }

    /**
     * Per-item view state: the preview URL, whether the check mark shows, and whether the item is
     * downloading.
     */
    class NoteModel {

        private String img;
        private boolean isSelect;
        private boolean isDownload = false;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public boolean isDownload() {
            return isDownload;
        }

        public void setDownload(boolean download) {
            isDownload = download;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume, so the listener is reattached each time the screen returns to the
        // front. Until the list loads, the grid has no items to tap.
        partModelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every check mark before handling the new tap, so at most one item shows
                // as selected once its download ends.
                for (NoteModel model : models) {
                    model.setSelect(false);
                }
                selectPosition = position;
                models.get(position).setDownload(true);
                adapter.notifyDataSetChanged();
                NotesStyledict styledict=modelLists.get(position);
                download(styledict);

            }
        });
    }

    class MyModelAdapter extends MyBaseAdapter {

        private int screenW;

        public MyModelAdapter(Context context, List datas) {
            super(context, datas, R.layout.activity_note_model_select_item);
            screenW = CommonUtil.getScreenWidth(context);
        }

        @Override
        public void showView(ViewHolder viewHolder, List datas, int position) {

            RelativeLayout rl_parent = (RelativeLayout) viewHolder.getView(R.id.rl_parent);
            ImageView model_img = (ImageView) viewHolder.getView(R.id.model_img);
            ImageView model_is_select = (ImageView) viewHolder.getView(R.id.model_is_select);
            ProgressBar progressBar = (ProgressBar) viewHolder.getView(R.id.progressBar);


            // Preview size uses integer division: on a 1080 pixel wide screen, 1080 / 5 * 2 = 432
            // wide and 1080 / 2 = 540 high.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenW / 5 * 2, screenW / 2);
            model_img.setLayoutParams(params);

            NoteModel model = (NoteModel) datas.get(position);
           Glide.with(context).load(model.getImg()).into(model_img);
            if (model.isSelect()) {
                model_is_select.setVisibility(View.VISIBLE);
            } else {
                model_is_select.setVisibility(View.GONE);
            }
            // A downloading item is dimmed to 0.8 alpha with its spinner shown; otherwise both are
            // reset, because grid item views are reused.
            if (model.isDownload()) {
                rl_parent.setAlpha(0.8f);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                rl_parent.setAlpha(1);
                progressBar.setVisibility(View.GONE);

            }
        }
    }

    @OnClick({R.id.back_layout, R.id.ll_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.ll_right:
                // Only a style whose download completed is returned, under the extra key
                // SELECTED_MODEL with RESULT_OK. With none, a toast asks the user to choose.
                if (selectNote != null) {
                    Intent intent = new Intent();
                    intent.putExtra("SELECTED_MODEL", selectNote);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    PromptManager.showToast(NoteModelSelectAct.this,"请选择版式!");
                }
                break;
        }
    }
}
