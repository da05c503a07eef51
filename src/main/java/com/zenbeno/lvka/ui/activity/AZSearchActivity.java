/*
 * Screen that lists country and region names from the string array R.array.date, grouped by
 * initial letter, with a side index for jumping. init turns the names into WordModel entries via
 * fillData, where each name's first pinyin letter becomes its section, or '#' if it is not A-Z. It
 * then sorts the entries with WordCompare and binds them to ListAdapter. Touching a letter on
 * TestView asks the adapter for that section's first position and scrolls there; tapping the back
 * layout finishes the activity.
 */
package com.zenbeno.lvka.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.adapter.ListAdapter;
import com.zenbeno.lvka.util.CharacterParser;
import com.zenbeno.lvka.util.WordCompare;
import com.zenbeno.lvka.util.WordModel;
import com.zenbeno.lvka.wigdet.TestView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AZSearchActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListview;
    private TestView test_view;
    private TextView toast_text;
    private LinearLayout titleImageView;

    /**
     * 汉字转拼音
     */
    private CharacterParser characterparser;
    private ListAdapter mlistAdapter;
    private WordCompare wordcompare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_layout);
        mListview = (ListView) findViewById(R.id.listview);
        toast_text = (TextView) findViewById(R.id.show_toast_text);
        test_view = (TestView) findViewById(R.id.test_view);
        TextView titleTextMid = (TextView) findViewById(R.id.title_tv);
        titleImageView = (LinearLayout) findViewById(R.id.back_layout);
        titleTextMid.setText("选择国家和地区");

        // init runs only after every view is looked up, because it attaches listeners and the
        // adapter to them.
        init();

    }

    private void init() {
        titleImageView.setOnClickListener(this);
        // 设置右侧索引栏的提示文本
        test_view.setTextView(toast_text);
        // 实例化汉字转拼音类
        characterparser = CharacterParser.getInstance();
        wordcompare = new WordCompare();
        // 获取字符串数组
        String[] stringArray = getResources().getStringArray(R.array.date);
        // 对数据进行填充-->也可以通过此方法使用list集合存储
        List<WordModel> filData = fillData(stringArray);
        // 根据a-z进行排序源数据
        Collections.sort(filData, wordcompare);
        // 对适配器进行操作
        mlistAdapter = new ListAdapter(this, filData);
        // The list is sorted before the adapter is built, so section lookups see names already
        // grouped by letter.
        mListview.setAdapter(mlistAdapter);
        // 点击事件的绑定
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                WordModel wm = (WordModel) mlistAdapter.getItem(position);

            }
        });
        test_view.setOnTouchStringLinster(new TestView.OnTouchStringListener() {

            @Override
            public void setOnTouchStringLinster(String str) {
                // 根据我们在触摸事件中返回的字符串来定位我们要选择的列表

                int position = mlistAdapter.getPositionForSection(str
                        .charAt(0));
                // A position of -1 is skipped, so the list does not scroll for a letter without a
                // match.
                if (position != -1) {
                    mListview.setSelection(position);
                }
            }
        });

    }

    //对数据装进模型
    public List<WordModel> fillData(String[] data) {
        List<WordModel> mSortList = new ArrayList<WordModel>();
        // Entries keep the array's order here; sorting happens afterwards in init.
        for (int i = 0; i < data.length; i++) {
            WordModel wordmodel = new WordModel();
            wordmodel.setValue(data[i]);

            // 汉字转拼音
            String pinYin = characterparser.getSelling(data[i]);
            // Only the first character of the pinyin is kept, upper-cased; for example, a pinyin
            // starting with "z" gives section "Z".
            String sort = pinYin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否为英文字母
            if (sort.matches("[A-Z]")) {
                wordmodel.setFristspell(sort.toUpperCase());
            } else {
                // Any first character outside A-Z puts the name into the "#" section.
                wordmodel.setFristspell("#");
            }
            mSortList.add(wordmodel);
        }
        return mSortList;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the back layout registers this listener in init, so it is the single case handled.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
