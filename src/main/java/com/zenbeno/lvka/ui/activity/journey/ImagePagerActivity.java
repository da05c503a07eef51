/*
 * Full-screen pager over a list of image addresses. onCreate takes the list and start index from
 * the intent, falls back to a one-item list from "uri", and clamps the index. It then sets the
 * adapter and a page listener that keeps the "n/total" indicator in step. Each page is an
 * ImageView built on demand and loaded from the network or local storage according to its prefix;
 * tapping it finishes the activity.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.BaseActivity;
import com.zenbeno.lvka.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏左右翻看图片：extra "image_urls" 为全部图片地址，"image_index" 为起始页；
 * 没有图片列表时只显示 extra "uri" 那一张。点击图片关闭。
 */
public class ImagePagerActivity extends BaseActivity {

	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private List<String> urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager_layout);
		ViewPager pager = (ViewPager) findViewById(R.id.image_pager_pager);
		indicator = (TextView) findViewById(R.id.image_pager_indicator);

		urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		// With no list, the single "uri" image is used and any given index is ignored; if that is
		// missing too, the pager has no pages.
		if (urls == null || urls.isEmpty()) {
			urls = new ArrayList<String>();
			String uri = getIntent().getStringExtra("uri");
			if (uri != null && uri.length() > 0) {
				urls.add(uri);
			}
			index = 0;
		}
		// An index out of range, such as 5 with three images, starts at the first page.
		if (index < 0 || index >= urls.size()) {
			index = 0;
		}

		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		pager.setCurrentItem(index);
		// Set directly as well, because the listener does not report the starting page when it is
		// already current, such as index 0.
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// Positions are shown from 1, so page 0 of 3 reads "1/3"; the text is empty when there are
		// no images.
		indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key is its ImageView itself, which instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			String url = urls.get(position);
			// Only http and https go to the network loader; any other string is treated as a local
			// image.
			if (url.startsWith("http://") || url.startsWith("https://")) {
				ImageLoaderUtils.display(url, imageView);
			} else {
				ImageLoaderUtils.displayLocalImage(url, imageView);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view matches the addView in instantiateItem, so off-screen pages leave
			// the container.
			container.removeView((View) object);
		}
	}
}
