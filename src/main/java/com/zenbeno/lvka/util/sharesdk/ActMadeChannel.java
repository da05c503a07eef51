/*
 * An activity that shows an alphabetically grouped channel list with a letter side bar for
 * jumping. onCreate loads "name,id" pairs from a string-array resource into ChannelBean objects.
 * It then calls init, which builds the adapter and side bar and calls refurbish. refurbish
 * rebuilds the list with sort letters taken from the pinyin of each name, sorts it with
 * PinyinChannal and hands it to the adapter. Umeng analytics is told of each resume and pause, and
 * an event is logged on every resume.
 */
package com.zenbeno.lvka.util.sharesdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.util.CharacterParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Reference channel customization class
 */
public class ActMadeChannel extends Activity {

	private CharacterParser characterParser;
	private List<ChannelBean> list;
	private ListView listView;
	private PinyinChannal pinyinChannal;
	private TextView dialog;
	private SideBar sideBar;
	private MadeChannelAdapter adapter;
	private Activity context;
	protected ProgressDialog progressDialog;
	private HashMap<String, String> countryRules;
	private HashMap<Character, ArrayList<String[]>> rawData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.act_made_channel);
		initSDK();
		init();
	}
	/**
	 * load the channel list from resources
	 */
	private void initSDK(){
		if (list ==null) {
			list=new ArrayList<ChannelBean>();
		}
		// The dialog is shown and cancelled in the same synchronous call on the main thread.
		progressDialog= new ProgressDialog(this);
		progressDialog.show();

		  String[] planets = getResources().getStringArray(R.array.smssdk_country_group);

		for (String paire : planets) {
			ChannelBean countries =new ChannelBean();
			// Each entry needs at least a name and an id, or strarray[1] throws
			// ArrayIndexOutOfBoundsException. Any extra fields are ignored. For example, "Foo,12"
			// gives name "Foo" and id "12".
			String[] strarray =paire.split("[,]");
			countries.channelName=strarray[0];
			countries.channelId=strarray[1];
			list.add(countries);
		}
		progressDialog.cancel();

	}
	/**
	 * initialization control
	 */
	private void init(){

		adapter=new MadeChannelAdapter(context);
		characterParser = CharacterParser.getInstance();
		pinyinChannal=new PinyinChannal();
		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		dialog = (TextView) this.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			public void onTouchingLetterChanged(String s) {
				// -1 means no row starts with the touched letter, so the list is left where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					listView.setSelection(position);
				}

			}
		});
		// The listener above reads listView only when a letter is touched, which is after this
		// assignment.
		listView = (ListView) this.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		// This must run after the adapter is created, because refurbish hands the sorted list to
		// it.
		refurbish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged on every resume, not only the first, so returning to this screen counts again.
		MobclickAgent.onEvent(this, "TAG_REFERENCE_CHANNEL_CUSTOMIZATION");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * populate data
	 */
	protected void refurbish() {
		// Replaces the list with a new one. Entries with empty names are dropped and every kept
		// entry gets its sort letter.
		list = filledData(list);
		Collections.sort(list, pinyinChannal);
		adapter.setData(list);
	}

	/**
	 * To populate data
	 */
	private List<ChannelBean> filledData(List<ChannelBean> date) {
		List<ChannelBean> list = new ArrayList<>();
		for (int i = 0; i < date.size(); i++) {
			final String channelId = date.get(i).channelId;// The data channelID
			final String channelName = date.get(i).channelName;// The name of the data channel

			// TextUtils.isEmpty treats both null and "" as empty, so those entries are skipped.
			if(TextUtils.isEmpty(channelName)){
				continue;
			}else{
				ChannelBean channelBean = new ChannelBean(channelId, channelName);//Data model class
				String pinyin = characterParser.getSelling(channelName);//The data channel to transfer pinyin
				// Takes the first character of the string from getSelling and uppercases it. If
				// that string were empty, substring would throw. For example, "beijing" gives "B",
				// and anything outside A–Z, such as "1", falls through to "#".
				String sortString = pinyin.substring(0, 1).toUpperCase(Locale.ENGLISH);//Before pinyin capital
				// Regular expression to determine if the first letter is [A-Z] uppercase
				if (sortString.matches("[A-Z]")) {
					channelBean.sortLetters = sortString.toUpperCase(Locale.ENGLISH);
				}else{
					channelBean.sortLetters = "#";
				}
				list.add(channelBean);
			}
		}
		return list;
	}

}
