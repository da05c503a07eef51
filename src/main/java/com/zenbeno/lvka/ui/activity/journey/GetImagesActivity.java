/*
 * Multi-select image picker that groups media-store images by their parent folder. init loads the
 * groups, fills the spinner with one label per folder and shows the first folder's grid; each
 * spinner change builds a new MyAdapter for that folder. The selection lives in the static
 * MyAdapter.mSelectedImage, which is not reset here when switching folders. done copies it into
 * the static mSelectedImages and finishes with RESULT_OK, from either the done button or back.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.util.getImages.MyAdapter;
import com.zenbeno.lvka.util.getImg.AlbumHelper;
import com.zenbeno.lvka.util.getImg.ImageBucket;
import com.zenbeno.lvka.util.getImg.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从手机相册多选图片(按文件夹浏览)。选中的图片完整路径放在 MyAdapter.mSelectedImage 中，
 * 数量上限由 MyAdapter 按 ReleasePhotoActivity.imgMaxSum / netImgSum 控制。
 * extra "num" 为文章在服务器上已有的图片数。点"完成"或返回时结束，调用方刷新自己的列表。
 */
public class GetImagesActivity extends TopTemplate {

	/** 本次选好的图片路径(完成时从 MyAdapter.mSelectedImage 复制) */
	public static List<String> mSelectedImages = new ArrayList<String>();

	private GridView gridView;
	private TextView countTv, emptyTv;
	/** 文件夹路径 → 其中图片的文件名 */
	private final Map<String, List<String>> folders = new LinkedHashMap<String, List<String>>();
	/**
	 * Index i in this list is spinner position i, because the labels are built from it in the same
	 * order.
	 */
	private final List<String> folderPaths = new ArrayList<String>();

	@Override
	protected void init(LinearLayout root) {
		root.addView(getLayoutInflater().inflate(R.layout.get_images_layout, null),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		int num = getIntent().getIntExtra("num", 0);
		title.setText(num > 0 ? "选择图片(已上传" + num + "张)" : "选择图片");

		gridView = (GridView) findViewById(R.id.get_images_grid);
		countTv = (TextView) findViewById(R.id.get_images_count);
		emptyTv = (TextView) findViewById(R.id.get_images_empty);
		Spinner bucketSp = (Spinner) findViewById(R.id.get_images_bucket);
		findViewById(R.id.get_images_done).setOnClickListener(this);
		// The count starts from whatever MyAdapter.mSelectedImage already holds when the screen
		// opens.
		countTv.setText("已选择" + MyAdapter.mSelectedImage.size() + "张");

		loadFolders();
		List<String> labels = new ArrayList<String>();
		for (String path : folderPaths) {
			// Each label shows the folder name and its image count, such as "Camera (42)".
			labels.add(new File(path).getName() + " (" + folders.get(path).size() + ")");
		}
		ArrayAdapter<String> bucketAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, labels);
		bucketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bucketSp.setAdapter(bucketAdapter);
		bucketSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showFolder(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// With no images at all, the hint shows and the grid gets no adapter.
		if (folderPaths.isEmpty()) {
			emptyTv.setVisibility(View.VISIBLE);
		} else {
			showFolder(0);
		}
	}

	/** 媒体库中的图片按所在文件夹分组 */
	private void loadFolders() {
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		List<ImageBucket> buckets = helper.getImagesBucketList(true);
		for (ImageBucket bucket : buckets) {
			if (bucket.imageList == null) {
				continue;
			}
			for (ImageItem item : bucket.imageList) {
				// Items with no path or no parent folder are skipped.
				if (item.imagePath == null) {
					continue;
				}
				File file = new File(item.imagePath);
				String dir = file.getParent();
				if (dir == null) {
					continue;
				}
				List<String> names = folders.get(dir);
				if (names == null) {
					names = new ArrayList<String>();
					folders.put(dir, names);
					// A folder is added to folderPaths only for its first image, so each path
					// appears once.
					folderPaths.add(dir);
				}
				// Only the file name is stored; the adapter gets the folder path separately.
				names.add(file.getName());
			}
		}
	}

	private void showFolder(int position) {
		if (position < 0 || position >= folderPaths.size()) {
			return;
		}
		String dir = folderPaths.get(position);
		// Each folder gets a fresh adapter, given its file names, the folder path, the count view
		// and the parent's releaseBitmap.
		gridView.setAdapter(new MyAdapter(this, folders.get(dir), R.layout.get_images_grid_item, dir,
				countTv, releaseBitmap));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.get_images_done) {
			done();
			return;
		}
		super.onClick(v);
	}

	@Override
	public void onBackPressed() {
		// Back does the same as the done button, so leaving this way also reports RESULT_OK with
		// the current selection.
		done();
	}

	private void done() {
		// Cleared first so an earlier pick does not stay in the list.
		mSelectedImages.clear();
		mSelectedImages.addAll(MyAdapter.mSelectedImage);
		setResult(RESULT_OK);
		finish();
	}
}
