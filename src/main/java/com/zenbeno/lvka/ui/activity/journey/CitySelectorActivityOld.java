/*
 * Shows a searchable, letter-indexed list of city names or country names inside the TopTemplate
 * screen and returns the tapped entry to the caller. The city names are split from one
 * comma-separated string and the countries come from an array. Each name gets an uppercase pinyin
 * letter (or "#") and is sorted with PinyinComparator before a SortAdapter shows it. Typing in the
 * filter box, touching a side-bar letter or switching the radio group re-filters or scrolls that
 * list. A tap sets the result extras "area" and "chiorfor" and finishes.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.Utility;
import com.zenbeno.lvka.util.sort.CharacterParser;
import com.zenbeno.lvka.util.sort.ClearEditText;
import com.zenbeno.lvka.util.sort.PinyinComparator;
import com.zenbeno.lvka.util.sort.SideBar;
import com.zenbeno.lvka.util.sort.SortAdapter;
import com.zenbeno.lvka.util.sort.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CitySelectorActivityOld extends TopTemplate {
	private ListView sortListView;
	private SideBar sideBar;

	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;

	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;
	private RadioGroup group;

	private PinyinComparator pinyinComparator;

	/**
	 * Holds "中国" while the city list is active and "" while the country list is active; the item
	 * click handler reads it to decide which extra receives the tapped name.
	 */
	private String county = "中国";

	/**
	 * Split on commas in initViews into cityArray, so each piece must be a bare name with no
	 * separator inside it.
	 */
	private String citys = "北京,天津,上海,香港,澳门,重庆,台湾,邯郸,石家庄,保定,张家口,承德,唐山,廊坊,沧州,衡水,邢台,秦皇岛,"
			+ "朔州,忻州,太原,大同,阳泉,晋中,长治,晋城,临汾,吕梁,运城,呼伦贝尔,呼和浩特,包头,乌海,乌兰察布,通辽,赤峰,"
			+ "鄂尔多斯,巴彦淖尔,锡林郭勒盟,兴安盟,阿拉善盟,沈阳,铁岭,大连,鞍山,抚顺,本溪,丹东,锦州,营口,阜新,辽阳,"
			+ "朝阳,盘锦,葫芦岛,长春,吉林,延边,四平,通化,白城,辽源,松原,白山,哈尔滨,齐齐哈尔,鸡西,牡丹江,七台河,"
			+ "佳木斯,鹤岗,双鸭山,绥化,黑河,大兴安岭,伊春,大庆,南京,无锡,镇江,苏州,南通,扬州,盐城,徐州,淮安,连云港,"
			+ "常州,泰州,宿迁,舟山,衢州,杭州,湖州,嘉兴,宁波,绍兴,温州,丽水,金华,台州,合肥,芜湖,蚌埠,淮南,马鞍山,"
			+ "淮北,铜陵,安庆,黄山,滁州,阜阳,宿州,巢湖,六安,亳州,池州,宣城,福州,厦门,宁德,莆田,泉州,漳州,龙岩,"
			+ "三明,南平,鹰潭,新余,南昌,九江,上饶,抚州,宜春,吉安,赣州,景德镇,萍乡,菏泽,济南,青岛,淄博,德州,烟台,"
			+ "潍坊,济宁,泰安,临沂,滨州,东营,威海,枣庄,日照,莱芜,聊城,商丘,郑州,安阳,新乡,许昌,平顶山,信阳,"
			+ "南阳,开封,洛阳,济源,焦作,鹤壁,濮阳,周口,漯河,驻马店,三门峡,武汉,襄阳,鄂州,孝感,黄冈,黄石,咸宁,荆州,"
			+ "宜昌,恩施,神农架,十堰,随州,荆门,仙桃,天门,潜江,岳阳,长沙,湘潭,株洲,衡阳,郴州,常德,益阳,娄底,邵阳,湘西,"
			+ "张家界,怀化,永州,广州,汕尾,阳江,揭阳,茂名,惠州,江门,韶关,梅州,汕头,深圳,珠海,佛山,肇庆,湛江,中山,"
			+ "河源,清远,云浮,潮州,东莞,海口,三亚,五指山,琼海,儋州,文昌,万宁,东方,澄迈县,定安县,屯昌县,临高县,白沙,"
			+ "昌江,乐东,陵水,保亭,琼中,防城港,南宁,崇左,来宾,柳州,桂林,梧州,贺州,贵港,玉林,百色,钦州,河池,北海,"
			+ "兰州,金昌,白银,天水,嘉峪关,武威,张掖,平凉,酒泉,庆阳,定西,陇南,临夏,甘南,西安,咸阳,延安,榆林,渭南,商洛,"
			+ "安康,汉中,宝鸡,铜川,塔城,哈密,和田,阿勒泰,克孜勒苏,博尔塔拉,克拉玛依,乌鲁木齐,石河子,昌吉,五家渠,"
			+ "吐鲁番,巴音郭楞,阿克苏,阿拉尔,喀什,图木舒克,伊犁,海北,西宁,海东,黄南,海南,果洛,玉树,海西,银川,石嘴山,"
			+ "吴忠,固原,中卫,成都,攀枝花,自贡,绵阳,南充,达州,遂宁,广安,巴中,泸州,宜宾,资阳,内江,乐山,眉山,凉山,"
			+ "雅安,甘孜,阿坝,德阳,广元,贵阳,遵义,安顺,黔南,黔东南,铜仁,毕节,六盘水,黔西南,西双版纳,德宏,昭通,昆明,"
			+ "大理,红河,曲靖,保山,文山,玉溪,楚雄,普洱,临沧,怒江,迪庆,丽江,拉萨,日喀则,山南,林芝,昌都,那曲,阿里";

	/**
	 * Source list used when the radio group's checked button is not R.id.china.
	 */
	String[] countries = { "孟加拉", "比利时", "布基纳法索", "保加利亚", "文莱", "波斯尼亚和赫兹", "玻利维亚", "布隆迪",
			"贝宁", "不丹", "牙买加岛", "日本", "博茨瓦纳", "巴西", "白俄罗斯", "巴哈马", "俄罗斯", "卢旺达", "伯利兹",
			"土库曼斯坦", "东帝汶", "罗马尼亚", "塔吉克斯坦", "塞尔维亚", "危地马拉", "几内亚比绍", "希腊", "圭亚那",
			"格鲁吉亚", "赤道几内亚", "英国", "冈比亚", "加蓬", "格陵兰岛", "几内亚", "突尼斯", "加纳", "阿曼", "约旦",
			"克罗地亚", "海地", "匈牙利", "洪都拉斯", "巴勒斯坦", "波多黎各", "巴拉圭", "巴拿马", "葡萄牙",
			"巴布亚新几内亚", "秘鲁", "巴基斯坦", "菲律宾", "波兰", "赞比亚", "撒哈拉沙漠", "埃及", "爱沙尼亚", "南非",
			"厄瓜多尔", "越南", "所罗门群岛", "埃塞俄比亚", "意大利", "索马里", "西班牙", "黑山", "摩尔多瓦", "厄立特里亚",
			"津巴布韦", "马达加斯加", "摩洛哥", "乌兹别克斯坦", "马里", "缅甸", "马其顿", "蒙古国", "马拉维",
			"毛里塔尼亚", "马来西亚", "乌干达", "以色列", "墨西哥", "法国", "索马里兰", "芬兰", "福克兰", "斐济",
			"尼加拉瓜", "荷兰", "挪威", "纳米比亚", "新喀里多尼亚", "新西兰", "尼泊尔", "尼日利亚", "瓦努阿图", "尼日尔",
			"科索沃", "象牙海岸", "瑞士", "哥伦比亚", "喀麦隆", "智利", "北塞浦路斯", "加拿大", "刚果", "中非", "刚果金",
			"捷克", "塞浦路斯", "哥斯达黎加 ", "古巴", "斯威士兰", "叙利亚", "肯尼亚 ", "南苏丹", "吉尔吉斯斯坦", "柬埔寨",
			"苏里南", "斯洛伐克", "韩国", "萨尔瓦多", "斯洛文尼亚", "科威特", "塞内加尔", "朝鲜", "塞拉利昂", "瑞典",
			"苏丹", "多明尼加", "沙特阿拉伯", "吉布提", "丹麦", "也门", "德国", "美国", "哈萨克斯坦", "阿尔及利亚",
			"乌拉圭", "黎巴嫩", "老挝", "斯里兰卡", "拉脱维亚", "土耳其", "特立尼达和多巴哥", "立陶宛", "卢森堡",
			"莱索托", "泰国", "法属南部领地", "利比里亚", "多哥", "乍得", "阿联酋", "利比亚", "阿富汗", "委内瑞拉",
			"伊拉克", "亚美尼亚", "伊朗", "安哥拉", "冰岛", "阿尔巴尼亚", "阿根廷", "奥地利", "印度", "坦桑尼亚",
			"澳大利亚", "爱尔兰", "阿塞拜疆", "卡塔尔", "印度尼西亚", "乌克兰", "莫桑比克", "马尔代夫" };

	@Override
	protected void init(LinearLayout parentLayout) {

		// The layout is added at full width and height before initViews runs, because initViews
		// looks up its views with findViewById.
		parentLayout.addView(getLayoutInflater().inflate(
				R.layout.activity_city_selector, null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		initViews();
	}

	private String[] cityArray;

	private void initViews() {
		super.setOurTitle("切换城市");

		group = (RadioGroup) findViewById(R.id.radioGroup);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is passed; a result of -1 leaves
				// the list where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent inte = new Intent();
				// For example, in city mode tapping an entry gives area = that name and chiorfor =
				// "中国"; in country mode area is "" and chiorfor = the tapped country.
				if (county.equals("中国")) {
					inte.putExtra("area", ((SortModel) adapter.getItem(position)).getName());
					inte.putExtra("chiorfor", county);
				} else {
					inte.putExtra("area", "");
					inte.putExtra("chiorfor", ((SortModel) adapter.getItem(position)).getName());
				}
				setResult(RESULT_OK, inte);
				finish();
			}
		});
		cityArray = citys.split(",");

		SourceDateList = filledData(cityArray);

		// Sorting happens before the first adapter is built, so the initial list is already in
		// comparator order.
		Collections.sort(SourceDateList, pinyinComparator);

		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each text change re-filters at once and installs a new adapter.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Switching lists rebuilds SourceDateList from the chosen array and reapplies the
				// current filter text, so the query carries over to the other list.
				SourceDateList.clear();
				SourceDateList = null;
				adapter = null;
				if (radioGroup.getCheckedRadioButtonId() == R.id.china) {

					county = "中国";
					SourceDateList = filledData(cityArray);
					filterData(mClearEditText.getText().toString());
				} else {
					county = "";
					SourceDateList = filledData(countries);

					// Setting the same text again notifies the TextWatcher, so filterData also
					// runs from onTextChanged besides the explicit call below.
					mClearEditText.setText(mClearEditText.getText().toString());
					filterData(mClearEditText.getText().toString());
				}

			}
		});
	}

	/**
	 * Builds one SortModel per name: the first character of its getSelling text is uppercased, and
	 * a letter A–Z becomes its sort letter while anything else becomes "#". For example, a selling
	 * text starting with "b" yields "B". Each name needs a non-empty selling text, since
	 * substring(0, 1) throws on an empty string.
	 */
	private List<SortModel> filledData(String date[]) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			String pinyin = characterParser.getSelling(date[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * Keeps names containing the query as a plain substring and passes the result to the current
	 * adapter through updateListView, without sorting; an empty query passes SourceDateList
	 * itself.
	 */
	private void search(String number) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(number)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.contains(number)) {
					filterDateList.add(sortModel);
				}
			}
		}
		if (filterDateList != null) {
			adapter.updateListView(filterDateList);
		}
	}

	/**
	 * Keeps a name when it contains the query or its getSelling text starts with it. An empty
	 * query uses SourceDateList itself rather than a copy, so the sort below reorders the source
	 * list in place.
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// A fresh adapter is installed each time, so the adapter field always matches the
		// displayed list that the side bar and click handler read.
		Collections.sort(filterDateList, pinyinComparator);
		adapter = new SortAdapter(this, filterDateList);
		sortListView.setAdapter(adapter);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press outside the filter box the soft keyboard is hidden before normal dispatch, so
		// tapping the list or side bar closes it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!Utility.inRangeOfView(mClearEditText, ev)) {
				InputMethodManager imm = (InputMethodManager) this     
					    .getSystemService(Context.INPUT_METHOD_SERVICE);    
					imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0); //强制隐藏键盘
			}
			return super.dispatchTouchEvent(ev);
		}
		// For any action other than ACTION_DOWN, the window's views get the event first; only when
		// they leave it unconsumed does the activity's onTouchEvent handle it.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
}
