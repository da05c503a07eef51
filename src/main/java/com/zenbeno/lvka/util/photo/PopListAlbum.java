/*
 * A popup list of albums that shows each album's title, first photo as a cover, and photo count.
 * Tapping a row passes that Album to the registered OnItemSelected callback. initEvents uses the
 * list view that initViews looks up, so initViews must run first.
 */
package com.zenbeno.lvka.util.photo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.util.getImages.BasePopupWindowForListView;
import com.zenbeno.lvka.util.getImages.CommonAdapter;
import com.zenbeno.lvka.util.getImages.ViewHolder;

import java.util.List;

public class PopListAlbum extends BasePopupWindowForListView<Album> {
	private ListView mListDir;

	public PopListAlbum(int width, int height, List<Album> datas, View convertView) {
		super(convertView, width, height, true, datas);
	}

	@Override
	protected void beforeInitWeNeedSomeParams(Object... params) {

	}

	@Override
	public void initViews() {
		mListDir = (ListView) findViewById(R.id.id_list_dir);
		mListDir.setAdapter(new CommonAdapter<Album>(context, mDatas, R.layout.list_dir_item) {
			@Override
			public void convert(ViewHolder helper, Album item) {
				helper.setText(R.id.id_dir_item_name, item.getTitle());
				// get(0) needs every album to have at least one photo. An album with an empty
				// photo list throws IndexOutOfBoundsException when its row is bound.
				helper.setImageByUrl(R.id.id_dir_item_image, item.getPhotos().get(0).getImageUri());
				helper.setText(R.id.id_dir_item_count, item.getPhotos().size() + "张");
				// Hides the row's select marker, because this list is used only for navigation.
				helper.getView(R.id.select).setVisibility(View.GONE);
			}
		});
	}

	public interface OnItemSelected {
		void selected(Album album);
	}

	/**
	 * The field has the same name as the interface type. It stays null until setOnItemSelected is
	 * called, and while it is null, taps do nothing.
	 */
	private OnItemSelected OnItemSelected;

	public void setOnItemSelected(OnItemSelected onItemSelected) {
		OnItemSelected = onItemSelected;
	}

	@Override
	public void initEvents() {
		mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (OnItemSelected != null) {
					OnItemSelected.selected(mDatas.get(position));
				}
			}
		});
	}

	@Override
	public void init() {
	}

}
