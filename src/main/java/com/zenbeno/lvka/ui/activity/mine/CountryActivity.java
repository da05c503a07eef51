/*
 * Lists a fixed set of country names and returns the tapped one to the caller under the "country"
 * extra. Tapping the first entry instead opens CityActivity with request code 72 to pick a
 * province and city. When that returns OK, this activity forwards both values under CityActivity's
 * keys. Since no "MeListActivity" extra is passed, CityActivity answers in its province-and-city
 * form.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.adapter.AreaAdapter;
import com.zenbeno.lvka.util.Logs;

import java.util.ArrayList;
import java.util.List;

public class CountryActivity extends TopTemplate {

    private ListView listView;
    private AreaAdapter mAdapter;
    List<String> list = null;

    @Override
    protected void init(LinearLayout wrap) {
        // Order matters: entries are copied into list index by index, and the click handler treats
        // position 0 specially.
        final String[] countries = { "中国", "孟加拉", "比利时", "布基纳法索", "保加利亚",
                "文莱", "波斯尼亚和赫兹", "玻利维亚", "布隆迪", "贝宁", "不丹", "牙买加岛", "日本", "博茨瓦纳", "巴西", "白俄罗斯",
                "巴哈马", "俄罗斯", "卢旺达", "伯利兹", "土库曼斯坦", "东帝汶", "罗马尼亚", "塔吉克斯坦", "塞尔维亚", "危地马拉",
                "几内亚比绍", "希腊", "圭亚那", "格鲁吉亚", "赤道几内亚", "英国", "冈比亚", "加蓬", "格陵兰岛", "几内亚", "突尼斯",
                "加纳", "阿曼", "约旦", "克罗地亚", "海地", "匈牙利", "洪都拉斯", "巴勒斯坦", "波多黎各",
                "巴拉圭", "巴拿马", "葡萄牙", "巴布亚新几内亚", "秘鲁", "巴基斯坦", "菲律宾", "波兰", "赞比亚", "撒哈拉沙漠",
                "埃及", "爱沙尼亚", "南非", "厄瓜多尔", "越南", "所罗门群岛", "埃塞俄比亚", "意大利",
                "索马里", "西班牙", "黑山", "摩尔多瓦", "厄立特里亚", "津巴布韦", "马达加斯加", "摩洛哥", "乌兹别克斯坦", "马里",
                "缅甸", "马其顿", "蒙古国", "马拉维", "毛里塔尼亚", "马来西亚", "乌干达", "以色列", "墨西哥",
                "法国", "索马里兰", "芬兰", "福克兰", "斐济", "尼加拉瓜", "荷兰", "挪威", "纳米比亚", "新喀里多尼亚",
                "新西兰", "尼泊尔", "尼日利亚", "瓦努阿图", "尼日尔", "科索沃", "象牙海岸", "瑞士", "哥伦比亚", "喀麦隆",
                "智利", "北塞浦路斯", "加拿大", "刚果", "中非", "刚果金", "捷克", "塞浦路斯", "哥斯达黎加 ", "古巴", "斯威士兰",
                "叙利亚", "肯尼亚 ", "南苏丹", "吉尔吉斯斯坦", "柬埔寨", "苏里南", "斯洛伐克", "韩国", "萨尔瓦多",
                "斯洛文尼亚", "科威特", "塞内加尔", "朝鲜", "塞拉利昂", "瑞典", "苏丹", "多明尼加",
                "沙特阿拉伯", "吉布提", "丹麦", "也门", "德国", "美国", "哈萨克斯坦", "阿尔及利亚",
                "乌拉圭", "黎巴嫩", "老挝", "斯里兰卡", "拉脱维亚", "土耳其", "特立尼达和多巴哥", "立陶宛", "卢森堡", "莱索托",
                "泰国", "法属南部领地", "利比里亚", "多哥", "乍得", "阿联酋", "利比亚", "阿富汗", "委内瑞拉",
                "伊拉克", "亚美尼亚", "伊朗", "安哥拉", "冰岛", "阿尔巴尼亚", "阿根廷", "奥地利", "印度",
                "坦桑尼亚", "澳大利亚", "爱尔兰", "阿塞拜疆", "卡塔尔", "印度尼西亚", "乌克兰", "莫桑比克", "马尔代夫" };

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.area_layout, null);
        wrap.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        title.setText("选择国家");

        listView = (ListView) findViewById(R.id.area_list);
        list = new ArrayList<String>();
        for (int i = 0; i < countries.length; i++) {
            list.add(countries[i]);
        }
        mAdapter = new AreaAdapter(this,list,false);

        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the first country in the array; choosing it needs a province and
                // city, which come back through onActivityResult.
                if (position == 0) {
                    Intent intent = new Intent(CountryActivity.this, CityActivity.class);
                    intent.putExtra("province", list.get(position));
                    CountryActivity.this.startActivityForResult(intent, 72);
                } else {
                    // Any other country ends the picker at once with just its name.
                    Intent intent = new Intent();
                    intent.putExtra("country", list.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 72 matches the request code used when starting CityActivity above.
        if (requestCode  == 72){
            // On RESULT_OK only the province and city extras are copied into a fresh Intent; the
            // country name is not added.
            if (resultCode == RESULT_OK) {
                Logs.i("二级返回");
                Intent intent = new Intent();
                Logs.i(data.getStringExtra(CityActivity.PROVINCE_KEY)+data.getStringExtra(CityActivity.CITY_KEY));
                intent.putExtra(CityActivity.PROVINCE_KEY, data.getStringExtra(CityActivity.PROVINCE_KEY));
                intent.putExtra(CityActivity.CITY_KEY, data.getStringExtra(CityActivity.CITY_KEY));
                setResult(RESULT_OK, intent);
            }
            // Finishes even when the city picker was cancelled; no result is set here in that
            // case, so the caller gets the default RESULT_CANCELED.
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
