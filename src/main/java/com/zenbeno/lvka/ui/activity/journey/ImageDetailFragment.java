/*
 * Shows one image whose URL comes from the fragment arguments and lets the user save it.
 * newInstance stores the URL, onCreate reads it back, and onActivityCreated hands it to
 * FinalBitmap for display once the views exist. A long press on the image and a tap on the save
 * button run the same flow: for URLs containing "http", a confirm dialog starts a download to a
 * new file under Constants.LKFile, and when the download finishes without failure the file is
 * passed to the media scanner with a toast.
 */
package com.zenbeno.lvka.ui.activity.journey;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;

import java.io.File;

import net.tsz.afinal.FinalBitmap;

import org.kymjs.kjframe.http.HttpCallBack;

public class ImageDetailFragment extends Fragment {
	private String mImageUrl;
	private ImageView mImageView;
	private ImageView saveBtn;
	private ProgressBar progressBar;
	private FinalBitmap finalBitmap;
	/**
	 * Set when the user confirms, then read again in onFinish to build the file URI for the media
	 * scan.
	 */
	private String sdPath = "";

	/**
	 * Factory method to generate a new instance of the fragment given an image
	 * url.
	 * 
	 * @param imageUrl
	 *            The image url to load
	 * @return A new instance of ImageDetailFragment with the url argument
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);

		return f;
	}

	/**
	 * Populate image using a url from extras, use the convenience factory
	 * method {@link ImageDetailFragment#newInstance(String)} to create this
	 * fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mImageUrl is null when the fragment was created without arguments, as newInstance always
		// supplies them.
		mImageUrl = getArguments() != null ? getArguments().getString("url")
				: null;
	}

	/**
	 * Inflate the layout containing  ImageView to display the image
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		saveBtn = (ImageView) v.findViewById(R.id.save);
		// The FinalBitmap instance is created here and used in onActivityCreated, which runs after
		// this view is created.
		finalBitmap = FinalBitmap.create(getActivity());

		mImageView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Saving is offered only for URLs containing "http"; the listener returns false,
				// so the long press is not consumed.
				if (mImageUrl.contains("http")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setMessage("保存图片");
					builder.setTitle("温馨提示");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// Each confirm builds a new name from the current time in
									// milliseconds, such as lvka followed by those digits and .jpg
									// under Constants.LKFile, so repeated saves create separate
									// files.
									sdPath = Constants.LKFile + "/lvka"
											+ System.currentTimeMillis()
											+ ".jpg";
									HttpAPI.kjHttp.download(sdPath, mImageUrl,
											new HttpCallBack() {
												@Override
												public void onSuccess(String t) {
												}

												// Set by onFailure and checked in onFinish, which
												// then skips the success toast and the media scan.
												private boolean failed;

												@Override
												public void onFinish() {
													// getActivity() is null once the fragment is
													// detached, so the toast and broadcast are skipped
													// then.
													if (failed || getActivity() == null) {
														super.onFinish();
														return;
													}
													Toasts.makeText(
															getActivity(),
															"保存成功");
													// Asking the media scanner to scan the saved file
													// adds it to the device media store.
													Intent intent = new Intent(
															Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
													Uri uri = Uri
															.fromFile(new File(
																	sdPath));
													intent.setData(uri);
													getActivity()
															.sendBroadcast(
																	intent);
													super.onFinish();
												}

												@Override
												public void onPreStart() {
													// The toast takes getActivity() without a null
													// check, unlike onFinish and onFailure.
													Toasts.makeText(
															getActivity(),
															"正在保存");
													Logs.i(" onPreStart()");
													super.onPreStart();
												}

												@Override
												public void onLoading(
														long count, long current) {
													Logs.i("count====="
															+ count
															+ "current====="
															+ current);
													super.onLoading(count,
															current);
												}

												@Override
												public void onFailure(
														int errorNo,
														String strMsg) {
													failed = true;
													if (getActivity() != null)
														Toasts.makeText(
															getActivity(),
															"保存失败，请重新保存");
												}
											});
									arg0.dismiss();
								}
							});

					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							});
					builder.create().show();
				}
				return false;
			}
		});
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same confirm, download and scan steps as the long press on the image.
				if (mImageUrl.contains("http")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setMessage("保存图片");
					builder.setTitle("温馨提示");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									sdPath = Constants.LKFile + "/lvka"
											+ System.currentTimeMillis()
											+ ".jpg";
									HttpAPI.kjHttp.download(sdPath, mImageUrl,
											new HttpCallBack() {
												@Override
												public void onSuccess(String t) {
												}

												// Each confirm creates its own callback, so this
												// flag belongs to one download only.
												private boolean failed;

												@Override
												public void onFinish() {
													if (failed || getActivity() == null) {
														super.onFinish();
														return;
													}
													Toasts.makeText(
															getActivity(),
															"保存成功");
													Intent intent = new Intent(
															Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
													Uri uri = Uri
															.fromFile(new File(
																	sdPath));
													intent.setData(uri);
													getActivity()
															.sendBroadcast(
																	intent);
													super.onFinish();
												}

												@Override
												public void onPreStart() {
													Toasts.makeText(
															getActivity(),
															"正在保存");
													Logs.i(" onPreStart()");
													super.onPreStart();
												}

												@Override
												public void onLoading(
														long count, long current) {
													Logs.i("count====="
															+ count
															+ "current====="
															+ current);
													super.onLoading(count,
															current);
												}

												@Override
												public void onFailure(
														int errorNo,
														String strMsg) {
													// Only shows a toast; super.onFailure is not called
													// here.
													failed = true;
													if (getActivity() != null)
														Toasts.makeText(
															getActivity(),
															"保存失败，请重新保存");
												}
											});
									arg0.dismiss();
								}
							});

					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							});
					builder.create().show();
				}
			}
		});

		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logs.d("mImageUrl====" + mImageUrl);
		// Loading starts here rather than in onCreateView, after both finalBitmap and mImageView
		// have been set.
		finalBitmap.display(mImageView, mImageUrl);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
