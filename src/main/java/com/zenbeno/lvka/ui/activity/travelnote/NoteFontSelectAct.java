/*
 * Lets the user edit the text of one travel note part and hands the edited text back to the
 * calling screen. onCreate reads a NotePartModel from the "positionModel" extra and prefills the
 * EditText from its title or its content, depending on the part type. It then wires a RadioGroup
 * whose buttons switch between the keyboard, a font style panel and a font color panel inside
 * note_select_content, or set the text alignment. onResume returns to keyboard mode and applies
 * the length limit for the part type. Tapping the right title bar item packs the text, plus any
 * color and typeface set through the setters, into a new model and finishes with RESULT_OK.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.ui.activity.travelnote.fontselect.FontColorFragment;
import com.zenbeno.lvka.ui.activity.travelnote.fontselect.FontStyleFragment;
import com.zenbeno.lvka.ui.activity.travelnote.utils.FontUtils;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.util.StringUtils;
import com.zenbeno.lvka.wigdet.ResizeLayout;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

public class NoteFontSelectAct extends BaseActivity {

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
    @InjectView(R.id.note_content)
    EditText noteContent;
    @InjectView(R.id.rb_note_key_bord)
    RadioButton rbNoteKeyBord;
    @InjectView(R.id.rb_note_font_style)
    RadioButton rbNoteFontStyle;
    @InjectView(R.id.rb_note_font_color)
    RadioButton rbNoteFontColor;
    @InjectView(R.id.rb_note_font_center)
    RadioButton rbNoteFontCenter;
    @InjectView(R.id.rb_note_font_left)
    RadioButton rbNoteFontLeft;
    @InjectView(R.id.rb_note_font_right)
    RadioButton rbNoteFontRight;
    @InjectView(R.id.tabs)
    RadioGroup tabs;
    @InjectView(R.id.note_select_content)
    FrameLayout noteSelectContent;
    @InjectView(R.id.ll_parent)
    ResizeLayout llParent;
    @InjectView(R.id.content_area)
    RelativeLayout contentArea;
    /**
     * Assigned in onCreate; showKeyBoard and hideKeyBoard depend on it, so they must not run
     * before that point.
     */
    private InputMethodManager imm;
    /**
     * The part passed in by the caller. Its part type decides whether the title fields or the
     * content fields are used to prefill the editor.
     */
    private NotePartModel selectModel;

    /**
     * Directory on external storage that loadFont downloads into and later reads the typeface
     * from.
     */
    private String fontPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/lvka/font";
    /**
     * Part type copied from selectModel. 0 selects the title branch in onCreate and the title
     * limit in checkSize.
     */
    private int type;

    public String getFontTtf() {
        return fontTtf;
    }

    /**
     * Stores the font file path and applies it to the editor at once through
     * Typeface.createFromFile, so the preview matches what onClick returns.
     */
    public void setFontTtf(String fontTtf) {
        this.fontTtf = fontTtf;
        Typeface typeFace = Typeface.createFromFile(fontTtf);
        noteContent.setTypeface(typeFace);
    }

    /**
     * Stays null until setFontTtf is called. The value loaded from selectModel in onCreate is not
     * stored here, so onClick returns a typeface only if the setter ran.
     */
    private String fontTtf;

    public String getFontColor() {
        return fontColor;
    }

    /**
     * Color.parseColor accepts strings such as "#ffd600" and throws IllegalArgumentException on
     * text it cannot parse. The hint is recolored too, so an empty field previews the chosen
     * color.
     */
    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
        noteContent.setTextColor(Color.parseColor(fontColor));
        noteContent.setHintTextColor(Color.parseColor(fontColor));
    }

    /**
     * Like fontTtf, this is set only through its setter and is copied into the result only when it
     * is non-empty.
     */
    private String fontColor;
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_font_select);
        ButterKnife.inject(this);
        titleTv.setText("编辑文字");
        tvRight.setText("完成");
        tvRight.setTextColor(Color.parseColor("#ffd600"));
        // The caller must put a serializable NotePartModel under "positionModel". The next line
        // dereferences it, so a missing extra fails here.
        selectModel = (NotePartModel) getIntent().getSerializableExtra("positionModel");
        type = selectModel.getPartType();
        // Type 0 prefills from the title, the title typeface and the title color. Every other type
        // uses the content fields. Each value is applied only when it is non-empty.
        if (type == 0) {
            if (!StringUtils.isEmpty(selectModel.getTitle())) {
                noteContent.setText(selectModel.getTitle());
            }
            if (!StringUtils.isEmpty(selectModel.getTitleTtf())) {
                noteContent.setTypeface(FontUtils.getInstance().getFont(selectModel.getTitleTtf()));
            }
            if (!StringUtils.isEmpty(selectModel.getTitleColor())) {
                noteContent.setTextColor(Color.parseColor(selectModel.getTitleColor()));
            }
        } else {
            if (!StringUtils.isEmpty(selectModel.getContent())) {
                noteContent.setText(selectModel.getContent());
            }
            if (!StringUtils.isEmpty(selectModel.getContentTtf())) {
                noteContent.setTypeface(FontUtils.getInstance().getFont(selectModel.getContentTtf()));
            }
            if (!StringUtils.isEmpty(selectModel.getContentColor())) {
                noteContent.setTextColor(Color.parseColor(selectModel.getContentColor()));
            }
        }

        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        noteContent.setFocusable(true);
        // The panel starts hidden so that the keyboard and the font panel are not shown together.
        noteSelectContent.setVisibility(View.GONE);
        showKeyBoard();
        // Every case first sets the panel visibility and the keyboard state. The style and color
        // cases add a new fragment instance to note_select_content each time they are checked. The
        // alignment cases hide both the panel and the keyboard and change only the gravity.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_note_key_bord:
                        noteSelectContent.setVisibility(View.GONE);
                        showKeyBoard();
                        break;
                    case R.id.rb_note_font_style:
                        noteSelectContent.setVisibility(View.VISIBLE);
                        hideKeyBoard();
                        // commitAllowingStateLoss lets the transaction run even after the activity
                        // state has been saved, at the cost of losing it if that state is later
                        // restored.
                        getSupportFragmentManager().beginTransaction().add(R.id.note_select_content, new FontStyleFragment()).commitAllowingStateLoss();
                        break;
                    case R.id.rb_note_font_color:
                        noteSelectContent.setVisibility(View.VISIBLE);
                        hideKeyBoard();
                        getSupportFragmentManager().beginTransaction().add(R.id.note_select_content, new FontColorFragment()).commitAllowingStateLoss();
                        break;
                    case R.id.rb_note_font_center:
                        noteSelectContent.setVisibility(View.GONE);
                        hideKeyBoard();
                        noteContent.setGravity(Gravity.CENTER);
                        break;
                    case R.id.rb_note_font_left:
                        noteSelectContent.setVisibility(View.GONE);
                        hideKeyBoard();
                        noteContent.setGravity(Gravity.LEFT);
                        break;
                    case R.id.rb_note_font_right:
                        noteSelectContent.setVisibility(View.GONE);
                        hideKeyBoard();
                        noteContent.setGravity(Gravity.RIGHT);
                        break;
                }
            }
        });

        // Checking the keyboard button calls showKeyBoard through the listener above.
        // RadioGroup.check does not fire the listener when that button is already checked.
        noteContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteSelectContent.setVisibility(View.GONE);
                tabs.check(R.id.rb_note_key_bord);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        noteSelectContent.setVisibility(View.GONE);
        tabs.check(R.id.rb_note_key_bord);
        checkSize();
    }

    // Sets the hint and maximum length according to the part type
    private void checkSize() {
        // setFilters replaces any filters already on the field. For example, type 4 allows 120
        // characters, and LengthFilter drops typed or pasted text beyond that. Types not listed
        // here, such as 2, 3 or 11, keep the previous hint and filters.
        switch (type) {
            case 0:// 标题
                noteContent.setHint("请输入标题(最多16个字)");
                noteContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                break;
            case 1:
            case 6:
            case 7:
            case 10:
                noteContent.setHint("请输入内容(最多200个字)");
                noteContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                break;
            case 4:
            case 5:
                noteContent.setHint("请输入内容(最多120个字)");
                noteContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
                break;
            case 8:
            case 9:
                noteContent.setHint("请输入内容(最多60个字)");
                noteContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
                break;
        }
    }

    /**
     * Shows the progress dialog and downloads a single font file into fontPath. On success it
     * applies that file as the editor typeface, and on failure it only dismisses the dialog.
     */
    public void loadFont() {
        progressDialog.show();
        KJHttp kjHttp = new KJHttp();
        kjHttp.download(fontPath,
                "http://203.0.113.10:8899/upload/system/notes/font/yegenyouweiyingti.ttf",
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        progressDialog.dismiss();
                        // The file name read here is the same name that was requested in the
                        // download.
                        Typeface typeFace = Typeface.createFromFile(fontPath + "/yegenyouweiyingti.ttf");
                        noteContent.setTypeface(typeFace);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is explicitly hidden, which is why every
     * non-keyboard tab and the back button call hideKeyBoard.
     */
    public void showKeyBoard() {
        imm.showSoftInput(noteContent, InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyBoard() {
        imm.hideSoftInputFromWindow(noteContent.getWindowToken(), 0);
    }

    @Override
    @OnClick({R.id.back_layout, R.id.ll_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                hideKeyBoard();
                finish();
                break;
            case R.id.ll_right://完成 返回数据
                Intent intent = new Intent();
                NotePartModel model = new NotePartModel();
                // Empty text shows a toast and keeps the activity open, with no result set.
                if (!StringUtils.isEmpty(noteContent.getText().toString())) {
                    // The result is a fresh model carrying only content, content color and content
                    // typeface, even when the part type is 0. Other fields of selectModel are not
                    // copied back.
                    model.setContent(noteContent.getText().toString());
                    if (!StringUtils.isEmpty(getFontColor())) {
                        model.setContentColor(getFontColor());
                    }
                    if (!StringUtils.isEmpty(getFontTtf())) {
                        model.setContentTtf(getFontTtf());
                    }
                    // The caller reads the edited part back under the "INPUT_CONTENT" key.
                    intent.putExtra("INPUT_CONTENT", model);
                    setResult(Activity.RESULT_OK, intent);
                    hideKeyBoard();
                    finish();
                } else {
                    PromptManager.showToast(this, "内容不能为空!");
                }
                break;
        }
    }

    /**
     * replace removes whatever fragments are in note_select_content before adding target. Unlike
     * the commits above, commit() throws IllegalStateException if it is called after the activity
     * state has been saved.
     */
    public void switchContent(Fragment target) {
        getSupportFragmentManager().beginTransaction().replace(R.id.note_select_content, target).commit();
    }
}
