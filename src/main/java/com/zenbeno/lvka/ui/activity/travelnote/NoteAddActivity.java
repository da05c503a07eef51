/*
 * Screen where a travel note is composed as a list of parts, with stickers laid over it, and then
 * sent to preview or published. The parts live in lists, which NoteCommonAdapter renders in
 * noteAddList; each edit launches a child activity with a request code, and onActivityResult
 * writes the result into the part whose index was saved beforehand in addressPosition,
 * contentPosition or imgPosition/imgPartPosition. Preview and publish both run checkData first,
 * flatten the parts into a JSON array plus a list of image paths, and post them from a background
 * thread to handler. On the main thread, handler snapshots the scroll view to an image and either
 * opens NotePreviewActivity or uploads through HttpAPI. Choosing a template updates mbCode and
 * modelStyle, which restyle the existing parts and any parts added later.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.NotesStyledict;
import com.zenbeno.lvka.entity.cities.CityModel;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.ui.activity.AddressCreateAct;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.journey.CitySelectorActivity;
import com.zenbeno.lvka.ui.activity.travelnote.utils.MyTextUtils;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.StringUtils;
import com.zenbeno.lvka.util.download.DownLoadTask2;
import com.zenbeno.lvka.util.photo.ImageCompress;
import com.zenbeno.lvka.wigdet.ListViewForScrollView;
import com.zenbeno.lvka.wigdet.popupwindow.PopSelectImage;
import com.zenbeno.lvka.wigdet.sticker.StickerView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * progressDialog is not declared here; it is inherited from BaseActivity and is shown for preview,
 * publish and sticker downloads.
 */
public class NoteAddActivity extends BaseActivity {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.title_back)
    RelativeLayout titleBack;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.right_1)
    TextView right1;
    @InjectView(R.id.right_2)
    TextView right2;
    @InjectView(R.id.note_add_list)
    ListViewForScrollView noteAddList;
    @InjectView(R.id.fl_parent)
    FrameLayout flParent;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.home_address)
    TextView homeAddress;
    @InjectView(R.id.add_model)
    ImageView addModel;

    /**
     * Looked up with findViewById in onCreate rather than injected. It is set looked before a
     * snapshot and set back to unlooked in onResume.
     */
    private StickerView mStickerView;
    private NoteCommonAdapter adapter;
    /**
     * The parts in display order, shared with the adapter, so every change is followed by
     * notifyDataSetChanged. Index 0 must stay the type-0 title part, because the handler reads the
     * note title from lists.get(0) and onActivityResult treats contentPosition 0 as the title.
     */
    private List<NotePartModel> lists;
    /**
     * The last content result returned for a non-title part. Its content font and color are copied
     * into parts added later and into parts that still have no content.
     */
    private NotePartModel lastPartModel;
    /**
     * Screen width in pixels, used only to offset where a new sticker is placed.
     */
    private int screenw;
    public static final int ADD_PART = 1;
    public static final int CHANGE_MODEL = 2;
    /**
     * Request codes 10 to 17 and 301 to 303 must not clash with ADD_PART, CHANGE_MODEL or
     * Constants.CODE_CITY_SELECT, because onActivityResult tells results apart by code alone.
     */
    public int SELECT_ADDRESS = 10;
    public int INPUT_CONTENT = 11;
    public int INPUT_TITLE = 12;
    public int CHANGE_CITY = 13;
    public int PERVIEW_NOTE = 17;
    /**
     * The default template code. Parts are styled from modelStyle only when mbCode differs from
     * this value, and mbCode changes only alongside modelStyle, so modelStyle is set whenever that
     * styling branch runs.
     */
    private String mbCode = "MB01";
    private String mbName;
    /**
     * The chosen city, whose id is sent as cityCode. It starts as a fixed default with id "25" and
     * is replaced by the city selector result.
     */
    private CityModel cityModel;
    /**
     * Index in lists of the part whose address is being chosen, saved by selectAddress before the
     * picker opens.
     */
    private int addressPosition;
    private int contentPosition;
    /**
     * imgPosition is the part index and imgPartPosition is the slot within that part's image list;
     * both are read when the crop result returns.
     */
    private int imgPosition;
    private int imgPartPosition;
    /**
     * Null until the city selector returns. While it is empty, the fixed default country is used
     * for publishing and for address search.
     */
    private String country;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_add);
        // Must follow setContentView, because inject looks up the annotated ids in the layout that
        // was just inflated.
        ButterKnife.inject(this);
        titleTv.setText("编辑手帐");
        screenw = CommonUtil.getScreenWidth(this);
        mStickerView = (StickerView) findViewById(R.id.sticker_view);
        mStickerView.setLooked(false);
        cityModel = new CityModel();
        cityModel.setId("25");
        cityModel.setName("北京市");
        cityModel.setPy("beijing");
        cityModel.setCode("beijing");
        homeAddress.setText(cityModel.getName());

        // The note starts with three parts: type 0 holds the title, and types 1 and 2 are image
        // parts that checkData later requires to be filled.
        lists = new ArrayList<>();
        NotePartModel noteType0 = new NotePartModel();
        noteType0.setPartType(0);
        lists.add(noteType0);
        NotePartModel noteType1 = new NotePartModel();
        noteType1.setPartType(1);
        lists.add(noteType1);

        NotePartModel noteType2 = new NotePartModel();
        noteType2.setPartType(2);
        lists.add(noteType2);

        adapter = new NoteCommonAdapter(this, lists);
        noteAddList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The capture paths leave the sticker view looked, so returning to this screen, for
        // example from preview, makes it editable again.
        mStickerView.setLooked(false);
    }

    @OnClick({R.id.home_address, R.id.title_back, R.id.select_stick, R.id.select_model, R.id.add_model,
            R.id.right_1, R.id.right_2})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_address:
                Intent cityselect = new Intent(NoteAddActivity.this, CitySelectorActivity.class);
                startActivityForResult(cityselect, Constants.CODE_CITY_SELECT);
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.select_stick:
                //添加贴纸
                final PopStickerUtils stickerUtils = new PopStickerUtils(this);
                stickerUtils.show();
                break;
            case R.id.select_model:
                //选择模板
                Intent intent = new Intent(NoteAddActivity.this, NoteModelSelectAct.class);
                startActivityForResult(intent, CHANGE_MODEL);
                break;
            case R.id.add_model:
                //新增部件
                addPart();
                break;
            // Validates first. It hides the adapter's extra views and redraws before previewNote,
            // which runs the same show and hide again.
            case R.id.right_1:
                if (checkData()) {
                    mStickerView.setLooked(true);
                    progressDialog.show();
                    adapter.setShowOtherView(false);
                    adapter.notifyDataSetChanged();
                    previewNote();
                }
                break;
            // Publishing locks the stickers, then publishNote hands off to the handler's what == 2
            // branch.
            case R.id.right_2:
                if (checkData()) {
                    mStickerView.setLooked(true);
                    publishNote();
                }
                break;
        }
    }

    /**
     * Flattens the parts into modelList and partFiles, then a worker thread waits one second and
     * posts message 1 with both. handler then captures the scroll view on the main thread at least
     * a second after the extra views were hidden.
     */
    public void previewNote() {
        progressDialog.show();
        adapter.setShowOtherView(false);
        final JSONArray modelList = new JSONArray();
        final List<String> partFiles = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            final JSONObject object = new JSONObject();
            NotePartModel model = lists.get(i);
            // Type 0 is left out because its title travels separately as the title extra; type 11
            // parts add nothing to either modelList or partFiles.
            if (model.getPartType() == 0 || model.getPartType() == 11) {
                continue;
            }
            // Joins year, month and day with dots, followed by a space and the time.
            String dateTime = model.getYear() + "." + model.getMonth() + "." + model.getDay() + " " + model.getTime();
            PoiAddress address = model.getAddressInfo();
            object.put("num", model.getPartType());
            object.put("modelcode", CommonUtil.switchNuumber(model.getPartType()));
            object.put("dateTime", dateTime);
            // An empty address is sent as an empty string; getAddressInfo must not return null
            // here.
            if (StringUtils.isEmpty(address.getAddress())) {
                object.put("address", "");
            } else {
                object.put("address", address.getAddress());
            }
            // Coordinates are stored as strings by concatenating them with the empty string.
            object.put("lng", "" + address.getLng());
            object.put("lat", "" + address.getLat());
            object.put("contentText", model.getContent());
            object.put("typeAddress", model.getTypeAddress());
            modelList.put(object);
            // Non-empty image paths from all parts are appended in part order, so partFiles stays
            // in the same order as modelList. getImgLists must not return null for any serialized
            // part.
            List<String> imgs = model.getImgLists();
            for (String img : imgs) {
                if (StringUtils.isEmpty(img)) {
                    continue;
                }
                String fileName = CommonUtil.formatDate("yyyyMMddHHmmss");
                partFiles.add(img);
            }
        }
        // The message carries copies of the data as a String and a String list in a Bundle, so the
        // handler does not read the loop's locals.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("modelList", modelList.toString());
                bundle.putStringArrayList("partFiles", (ArrayList<String>) partFiles);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The same flattening as previewNote, but it posts message 2, which uploads instead of opening
     * the preview.
     */
    public void publishNote() {
        progressDialog.show();
        adapter.setShowOtherView(false);
        final JSONArray modelList = new JSONArray();
        final List<String> partFiles = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            final JSONObject object = new JSONObject();
            NotePartModel model = lists.get(i);
            if (model.getPartType() == 0 || model.getPartType() == 11) {
                continue;
            }
            String dateTime = model.getYear() + "." + model.getMonth() + "." + model.getDay() + " " + model.getTime();
            PoiAddress address = model.getAddressInfo();
            object.put("num", model.getPartType());
            object.put("modelcode", CommonUtil.switchNuumber(model.getPartType()));
            object.put("dateTime", dateTime);
            if (StringUtils.isEmpty(address.getAddress())) {
                object.put("address", "");
            } else {
                object.put("address", address.getAddress());
            }
            object.put("lng", "" + address.getLng());
            object.put("lat", "" + address.getLat());
            object.put("contentText", model.getContent());
            object.put("typeAddress", model.getTypeAddress());
            modelList.put(object);
            List<String> imgs = model.getImgLists();
            for (String img : imgs) {
                if (StringUtils.isEmpty(img)) {
                    continue;
                }
                String fileName = CommonUtil.formatDate("yyyyMMddHHmmss");
                partFiles.add(img);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("modelList", modelList.toString());
                bundle.putStringArrayList("partFiles", (ArrayList<String>) partFiles);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Created with the no-argument constructor while the activity is being built, so handleMessage
     * runs on the main thread, where reading views and snapshotting them is allowed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Captures the whole scroll view, stickers included, and saves it; the returned
                // path becomes the big_img extra.
                Bitmap bitmap = MyTextUtils.getBitmapByView(scrollView);
                String path = MyTextUtils.savePic(bitmap);
                Bundle bundle = msg.getData();
                String modelList = bundle.getString("modelList");
                List<String> partFiles = bundle.getStringArrayList("partFiles");
                String publishCountry;
                // The chosen country if set, otherwise the fixed default country.
                if (!StringUtils.isEmpty(country)) {
                    publishCountry = country;
                } else {
                    publishCountry = "中国";
                }

                Intent intent1 = new Intent(NoteAddActivity.this, NotePreviewActivity.class);
                intent1.putExtra("big_img", path);
                intent1.putExtra("modelList", modelList);
                intent1.putExtra("partFiles", (Serializable) partFiles);
                intent1.putExtra("country", publishCountry);
                intent1.putExtra("mbCode", mbCode);
                // Reads the title from index 0, which relies on the title part staying first in
                // lists.
                intent1.putExtra("title", lists.get(0).getTitle());
                intent1.putExtra("cityCode", cityModel.getId());
                intent1.putExtra("city", homeAddress.getText().toString());
                // Restores the extra views before leaving; a RESULT_OK from the preview screen
                // finishes this activity as well.
                adapter.setShowOtherView(true);
                progressDialog.dismiss();
                startActivityForResult(intent1, PERVIEW_NOTE);
            }

            if (msg.what == 2) {
                Bundle bundle = msg.getData();
                String modelList = bundle.getString("modelList");
                List<String> partFiles = bundle.getStringArrayList("partFiles");
                // The snapshot happens before setShowOtherView(true), so the uploaded main image
                // shows the parts without their extra views.
                Bitmap bitmap = MyTextUtils.getBitmapByView(scrollView);
                String path = MyTextUtils.savePic(bitmap);
                String fileName = CommonUtil.formatDate("yyyyMMddHHmmss");
                File mainImg = new File(path);
                adapter.setShowOtherView(true);
                String publishCountry;
                if (!StringUtils.isEmpty(country)) {
                    publishCountry = country;
                } else {
                    publishCountry = "中国";
                }
                // Uploads the template code, title, city id, country, shown city name, parts JSON,
                // main image and part image paths. The dialog is dismissed on both success and
                // failure, and only success closes the screen.
                HttpAPI.saveNodesModel(mbCode, lists.get(0).getTitle(),
                        cityModel.getId(), publishCountry, homeAddress.getText().toString(), modelList.toString(),
                        mainImg, partFiles, new HttpCallBack() {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                progressDialog.dismiss();
                                PromptManager.showToast(NoteAddActivity.this, "发布成功!");
                                finish();
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                                progressDialog.dismiss();
                            }
                        });
            }
        }
    };

    /**
     * Downloads one sticker URL and then loads it from local storage under a name built from the
     * URL's last two path segments. For a URL ending in /pack/heart.png, the file read is
     * notestickerPath + "packheart.png", so the URL must have at least two segments. The second
     * argument is the current scroll offset plus half the screen width: with scrollY 800 and
     * screenw 1080 it is 1340.
     */
    public void addSticker(final String stickerUrl) {
        progressDialog.show();
        List<String> urls = new ArrayList<>();
        urls.add(stickerUrl);
        DownLoadTask2 loadTask2 = new DownLoadTask2();
        loadTask2.download(urls, new DownLoadTask2.DownLoadCallBack() {

            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                String[] paramss = stickerUrl.split("/");
                int len = paramss.length;
                String filaname = "" + paramss[len - 2] + paramss[len - 1];
                Bitmap bitmap = ImageCompress.getSmallBitmap(Constants.notestickerPath + filaname);
                mStickerView.addSticker(bitmap, NoteAddActivity.this.scrollView.getScrollY() + screenw / 2);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                progressDialog.dismiss();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * The selected part type comes back in onActivityResult under ADD_PART as the part_item extra.
     */
    public void addPart() {
        Intent intent = new Intent(NoteAddActivity.this, NotePartSelectAct.class);
        startActivityForResult(intent, ADD_PART);
    }

    /**
     * When a country is set, the picker gets that country and an empty city; otherwise it gets the
     * default country and the city currently shown. The part index is saved before the picker
     * starts so the result lands on the right part.
     */
    public void selectAddress(int position) {
        Intent intent = new Intent(NoteAddActivity.this, AddressCreateAct.class);
        intent.putExtra("GET_TYPE", 1);
        if (!StringUtils.isEmpty(country)) {
            intent.putExtra("country", country);
            intent.putExtra("city", "");
        } else {
            intent.putExtra("country", "中国");
            intent.putExtra("city", homeAddress.getText().toString());
        }
        addressPosition = position;
        startActivityForResult(intent, SELECT_ADDRESS);
    }

    /**
     * Sends the part itself as a serializable extra. The edited copy that comes back is merged
     * into lists at contentPosition.
     */
    public void inputContent(int position) {
        contentPosition = position;
        Intent intent = new Intent(NoteAddActivity.this, NoteFontSelectAct.class);
        intent.putExtra("positionModel", lists.get(position));
        startActivityForResult(intent, INPUT_CONTENT);
    }

    /**
     * Saves the part and slot indexes for the crop result, then offers gallery or camera. Both
     * routes end in corpUploadImg, so the chosen image is always cropped first.
     */
    public void selectImgs(int position, int lastPartPosition) {
        imgPosition = position;
        imgPartPosition = lastPartPosition;
        selectImage = new PopSelectImage(NoteAddActivity.this, new PopSelectImage.SelectImg() {
            @Override
            public void selectPhotos() {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, MEET_UPLOAD_IMG_PHOTO);
            }

            @Override
            public void selectCamera() {
                // The camera is launched only when external storage is mounted; otherwise the
                // choice does nothing.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断存储卡已经准备就绪
                    String name = CommonUtil.formatDate("yyyyMMddHHmmss");
                    // The camera writes to this file, named timestamp_partIndex.jpeg, for example
                    // <yyyyMMddHHmmss>_2.jpeg for part 2. The URI is kept in a field because the
                    // camera result does not return it.
                    upload_camera_uri = Uri.fromFile(new File(Constants.path, name +
                            "_" + imgPosition + ".jpeg"));
                    Intent imgIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    imgIntent.putExtra(MediaStore.EXTRA_OUTPUT, upload_camera_uri);
                    startActivityForResult(imgIntent, MEET_UPLOAD_IMG_CAMERA);
                }
            }
        });
        selectImage.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new part is appended at the end. With a non-default template, its background is
        // notefontPath + mbName + "_" + switchNuumber(type) + "@2x.png", and its fonts and colors
        // come from modelStyle. The content font and color from lastPartModel are applied after
        // that, so they override the template's content style.
        if (requestCode == ADD_PART && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                NoteType type = (NoteType) data.getSerializableExtra("part_item");
                NotePartModel partModel = new NotePartModel();
                partModel.setPartType(type.getType());
                lists.add(partModel);
                if (!mbCode.equals("MB01")) {
                    String background = Constants.notefontPath + mbName + "_" + CommonUtil.switchNuumber(type.getType()) + "@2x.png";
                    partModel.setBackground(background);
                    partModel.setTitleTtf(Constants.notefontPath + modelStyle.getTitlefont());
                    partModel.setTitleColor("#" + modelStyle.getTitlefontcolor());
                    partModel.setTitleSize(modelStyle.getTitlefontsize());
                    partModel.setContentTtf(Constants.notefontPath + modelStyle.getContentfont());
                    partModel.setContentColor("#" + modelStyle.getContentfontcolor());
                    partModel.setDateTtf(Constants.notefontPath + modelStyle.getDatefont());
                    partModel.setDateColor("#" + modelStyle.getDatefontcolor());
                    partModel.setDateSize(modelStyle.getDatefontsize());
                }
                if (lastPartModel != null) {
                    partModel.setContentTtf(lastPartModel.getContentTtf());
                    partModel.setContentColor(lastPartModel.getContentColor());
                }
                adapter.notifyDataSetChanged();
            }
        }

        // Restyles every part, including the title part, only when the template code actually
        // changes. mbCode, mbName and modelStyle are stored even when the code is the same.
        if (requestCode == CHANGE_MODEL && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                NotesStyledict modelStyle = (NotesStyledict) data.getSerializableExtra("SELECTED_MODEL");
                if (!modelStyle.getMbcode().equals(mbCode)) {
                    for (NotePartModel partModel : lists) {
                        String background = Constants.notefontPath + modelStyle.getMbname() + "_" + CommonUtil.switchNuumber(partModel.getPartType()) + "@2x.png";
                        partModel.setBackground(background);
                        partModel.setTitleTtf(Constants.notefontPath + modelStyle.getTitlefont());
                        partModel.setTitleColor("#" + modelStyle.getTitlefontcolor());
                        partModel.setTitleSize(modelStyle.getTitlefontsize());
                        partModel.setContentTtf(Constants.notefontPath + modelStyle.getContentfont());
                        partModel.setContentColor("#" + modelStyle.getContentfontcolor());
                        partModel.setDateTtf(Constants.notefontPath + modelStyle.getDatefont());
                        partModel.setDateColor("#" + modelStyle.getDatefontcolor());
                        partModel.setDateSize(modelStyle.getDatefontsize());
                    }
                }
                adapter.notifyDataSetChanged();
                mbCode = modelStyle.getMbcode();
                mbName = modelStyle.getMbname();
                this.modelStyle = modelStyle;
            }
        }
        // typeAddress is 1 for a newly created address and 0 for a picked one, and is sent to the
        // server under the same key.
        if (requestCode == SELECT_ADDRESS && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean is_create = data.getBooleanExtra("is_create", false);
                PoiAddress address = (PoiAddress) data.getSerializableExtra("address");
                lists.get(addressPosition).setAddressName(address.getAddress());
                lists.get(addressPosition).setAddressInfo(address);
                if (is_create) {
                    lists.get(addressPosition).setTypeAddress(1);
                } else {
                    lists.get(addressPosition).setTypeAddress(0);
                }
                adapter.notifyDataSetChanged();
            }
        }
        // At position 0 the returned content becomes the title, with its color and font. At any
        // other position it becomes content, and that result becomes lastPartModel and is spread
        // to empty parts. An empty color or font keeps the part's current value.
        if (requestCode == INPUT_CONTENT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                NotePartModel model = (NotePartModel) data.getSerializableExtra("INPUT_CONTENT");
                if (contentPosition == 0) {
                    lists.get(contentPosition).setTitle(model.getContent());
                    if (!StringUtils.isEmpty(model.getContentColor())) {
                        lists.get(contentPosition).setTitleColor(model.getContentColor());
                    }
                    if (!StringUtils.isEmpty(model.getContentTtf())) {
                        lists.get(contentPosition).setTitleTtf(model.getContentTtf());
                    }
                } else {
                    lists.get(contentPosition).setContent(model.getContent());
                    if (!StringUtils.isEmpty(model.getContentColor())) {
                        lists.get(contentPosition).setContentColor(model.getContentColor());
                    }
                    if (!StringUtils.isEmpty(model.getContentTtf())) {
                        lists.get(contentPosition).setContentTtf(model.getContentTtf());
                    }
                    lastPartModel = model;
                    changeUnEditPartTtf(lastPartModel);
                }
                adapter.notifyDataSetChanged();
            }
        }
        // A gallery result carries the image URI in its data. A camera result relies on
        // upload_camera_uri, because the photo was written to that file.
        if (resultCode == Activity.RESULT_OK && requestCode == MEET_UPLOAD_IMG_PHOTO) {
            if (data != null) {
                Uri uri = data.getData();
                corpUploadImg(uri);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == MEET_UPLOAD_IMG_CAMERA) {
            corpUploadImg(upload_camera_uri);
        }

        // Replaces the existing entry at imgPartPosition rather than adding one, so the part's
        // image list must already have that slot. A null list leaves the result unused.
        if (requestCode == MEET_UPLOAD_IMG_CROP && resultCode == Activity.RESULT_OK) {
            List<String> imgs = lists.get(imgPosition).getImgLists();
            if (imgs != null) {
                imgs.set(imgPartPosition, upload_img_uri.getPath());
                adapter.notifyDataSetChanged();
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == PERVIEW_NOTE) {
            finish();
        }
        // A non-empty area replaces the shown name; the country is shown only when the area is
        // empty. The country field is overwritten even with null, which brings back the default
        // country fallback.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CODE_CITY_SELECT && data != null) {
            String city = data.getStringExtra("area");
            String country = data.getStringExtra("chiorfor");
            CityModel cityModel = (CityModel) data.getSerializableExtra("cityOrcountry");
            this.cityModel = cityModel;
            if (city != null && !city.equals("")) {
                homeAddress.setText(city);
            }
            if (country != null && !country.equals("") && org.kymjs.kjframe.utils.StringUtils.isEmpty(city)) {
                homeAddress.setText(country);
            }
            this.country = country;
        }
    }

    /**
     * Copies the content font and color into every part whose content is still empty, which can
     * include the title part.
     */
    private void changeUnEditPartTtf(NotePartModel lastPartModel) {
        for (NotePartModel model : lists) {
            if (StringUtils.isEmpty(model.getContent())) {
                model.setContentTtf(lastPartModel.getContentTtf());
                model.setContentColor(lastPartModel.getContentColor());
            }
        }
    }

    /**
     * Checks the parts in list order, and the first failure shows a toast and returns false. Type
     * 0 needs a title and type 10 needs content. Type 2 needs four images and type 3 needs two,
     * both without content. Types 4 and 5 need content and two images, while types 1 and 6 to 9
     * need content and one image. Any other type, such as 11, is not checked.
     */
    public boolean checkData() {
        for (int i = 0; i < lists.size(); i++) {
            NotePartModel model = lists.get(i);
            int type = model.getPartType();
            switch (type) {
                case 0:
                    if (StringUtils.isEmpty(model.getTitle())) {
                        PromptManager.showToast(NoteAddActivity.this, "标题不能为空!");
                        return false;
                    }
                    break;

                //单选图片加文字
                case 1:
                    if (StringUtils.isEmpty(model.getContent())) {
                        PromptManager.showToast(NoteAddActivity.this, "内容不能为空!");
                        return false;
                    }
                    // get(j) assumes the image list already holds the required number of slots,
                    // even if some of them are empty strings.
                    List<String> imgs = model.getImgLists();
                    for (int j = 0; j < 1; j++) {
                        String img = imgs.get(j);
                        if (StringUtils.isEmpty(img)) {
                            PromptManager.showToast(NoteAddActivity.this, "请选择图片!");
                            return false;
                        }
                    }
                    break;

                //四张图片
                case 2:
                    List<String> imgs2 = model.getImgLists();
                    for (int j = 0; j < 4; j++) {
                        String img = imgs2.get(j);
                        if (StringUtils.isEmpty(img)) {
                            PromptManager.showToast(NoteAddActivity.this, "请选择图片!");
                            return false;
                        }
                    }
                    break;
                //两张图片
                case 3:
                    List<String> imgs3 = model.getImgLists();
                    for (int j = 0; j < 2; j++) {
                        String img = imgs3.get(j);
                        if (StringUtils.isEmpty(img)) {
                            PromptManager.showToast(NoteAddActivity.this, "请选择图片!");
                            return false;
                        }
                    }
                    break;
                case 4:
                    if (StringUtils.isEmpty(model.getContent())) {
                        PromptManager.showToast(NoteAddActivity.this, "内容不能为空!");
                        return false;
                    }
                    List<String> imgs4 = model.getImgLists();
                    for (int j = 0; j < 2; j++) {
                        String img = imgs4.get(j);
                        if (StringUtils.isEmpty(img)) {
                            PromptManager.showToast(NoteAddActivity.this, "请选择图片!");
                            return false;
                        }
                    }
                    break;
                case 5:
                    if (StringUtils.isEmpty(model.getContent())) {
                        PromptManager.showToast(NoteAddActivity.this, "内容不能为空!");
                        return false;
                    }
                    List<String> imgs5 = model.getImgLists();
                    for (int j = 0; j < 2; j++) {
                        String img = imgs5.get(j);
                        if (StringUtils.isEmpty(img)) {
                            PromptManager.showToast(NoteAddActivity.this, "请选择图片!");
                            return false;
                        }
                    }
                    break;
                case 6:
                    if (StringUtils.isEmpty(model.getContent())) {
                        PromptManager.showToast(NoteAddActivity.this, "内容不能为空!");
                        return false;
                    }
                    List<String> imgs6 = model.getImgLists();
                    for (int j = 0; j < 1; j++) {
                        String img = imgs6.get(j);
                        if (StringUtils.isEmpty(img)) {
                            PromptManager.showToast(NoteAddActivity.this, "请选择图片!");
                            return false;
                        }
                    }
                    break;
                case 7:
                    if (StringUtils.isEmpty(model.getContent())) {
                        PromptManager.showToast(NoteAddActivity.this, "内容不能为空!");
                        return false;
                    }
                    List<String> imgs7 = model.getImgLists();
                    for (int j = 0; j < 1; j++) {
                        String img = imgs7.get(j);
                        if (StringUtils.isEmpty(img)) {
                            PromptManager.showToast(NoteAddActivity.this, "请选择图片!");
                            return false;
                        }
                    }
                    break;
                case 8:
                    if (StringUtils.isEmpty(model.getContent())) {
                        PromptManager.showToast(NoteAddActivity.this, "内容不能为空!");
                        return false;
                    }
                    List<String> imgs8 = model.getImgLists();
                    for (int j = 0; j < 1; j++) {
                        String img = imgs8.get(j);
                        if (StringUtils.isEmpty(img)) {
                            PromptManager.showToast(NoteAddActivity.this, "请选择图片!");
                            return false;
                        }
                    }
                    break;
                case 9:
                    if (StringUtils.isEmpty(model.getContent())) {
                        PromptManager.showToast(NoteAddActivity.this, "内容不能为空!");
                        return false;
                    }
                    List<String> imgs9 = model.getImgLists();
                    for (int j = 0; j < 1; j++) {
                        String img = imgs9.get(j);
                        if (StringUtils.isEmpty(img)) {
                            PromptManager.showToast(NoteAddActivity.this, "请选择图片!");
                            return false;
                        }
                    }
                    break;
                //纯文字
                case 10:
                    if (StringUtils.isEmpty(model.getContent())) {
                        PromptManager.showToast(NoteAddActivity.this, "内容不能为空!");
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Request codes for gallery pick, camera capture and crop, chained in that order through
     * onActivityResult.
     */
    private int MEET_UPLOAD_IMG_PHOTO = 301;
    private int MEET_UPLOAD_IMG_CAMERA = 302;
    private int MEET_UPLOAD_IMG_CROP = 303;
    /**
     * Where the camera writes its photo; it is read back when the camera result returns.
     */
    private Uri upload_camera_uri;
    /**
     * Where the crop writes its output; its path is stored into the part's image list.
     */
    private Uri upload_img_uri;
    private PopSelectImage selectImage;
    /**
     * The chosen template's style, set only by the CHANGE_MODEL result and used to style parts
     * added afterwards.
     */
    private NotesStyledict modelStyle;

    /**
     * Starts the system crop action on the given image with a 1:1 aspect ratio and a 400 by 400
     * output. The result is written to a new file named from a timestamp and imgPosition.
     */
    private void corpUploadImg(Uri uri) {//裁剪图片
        String name = CommonUtil.formatDate("yyyyMMddHHmmss");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        //aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 400);
        intent.putExtra("aspectY", 400);
        //outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        // With return-data false, the cropped image is not returned in the result Intent; it is
        // read from upload_img_uri, which is passed as EXTRA_OUTPUT below.
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        upload_img_uri = Uri.fromFile(new File(Constants.path, name + "_" + imgPosition + ".jpeg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, upload_img_uri);
        startActivityForResult(intent, MEET_UPLOAD_IMG_CROP);
    }
}
