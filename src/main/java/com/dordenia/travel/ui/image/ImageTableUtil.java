/*
 * Builds a four-column table of picked image files ending in an add tile, and adds images by
 * camera or gallery. doPickPhoto's dialog starts either capture or pick with request code
 * SELECT_PIC. Both target a file named after the current list size. doAfterSelect checks that
 * code, copies a returned content uri into that file if needed, and appends the path. createTable
 * keeps the list it draws in imageList, which the two starters read to choose the next file name.
 */
package com.dordenia.travel.ui.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.dordenia.travel.R;
import com.dordenia.travel.http.LocationRequest;
import com.dordenia.travel.util.RemindUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageTableUtil {
	private static final int SELECT_PIC = 1001;
	/**
	 * Refers to the list last passed to createTable. Before that it is empty, so the first file
	 * name uses index 1.
	 */
	static ArrayList<String> imageList = new ArrayList<String>();

	public static void createTable(Context context, TableLayout table,
			ArrayList<String> aimageList) {
		imageList = aimageList;
		table.removeAllViews();

		// 获取屏幕分辨率大小
		int width =0;
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		// Four tiles share the screen width minus a fixed 83 pixels, for example a 1080-pixel
		// screen gives (1080 - 83) / 4 = 249.
		width = (metric.widthPixels - 83) / 4;

		TableRow row = new TableRow(context);
		table.addView(row, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				// A new row starts at every fourth image: indices 0 to 3 go in the first row and 4
				// to 7 in the second.
				if (i > 0 && i % 4 == 0) {
					row = new TableRow(context);
					table.addView(row, new TableLayout.LayoutParams(
							TableLayout.LayoutParams.WRAP_CONTENT,
							TableLayout.LayoutParams.WRAP_CONTENT));
				}

				ImageView aImageView = new ImageView(context);
				aImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				TableRow.LayoutParams paramsLayout = new TableRow.LayoutParams(
						width, width);
				paramsLayout.setMargins(6, 6, 6, 6);
				aImageView.setLayoutParams(paramsLayout);
				row.addView(aImageView);

				aImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

				Log.e("", "image:" + imageList.get(i));
				// Decoded at about the tile's size; a file that is no picture leaves the tile empty.
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the dimensions, which calculateInSampleSize needs
				// before the real decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imageList.get(i), options);
				options.inSampleSize = calculateInSampleSize(options, width, width);
				options.inJustDecodeBounds = false;
				Bitmap bm = BitmapFactory.decodeFile(imageList.get(i), options);
				if (bm != null) {
					// The subsampled bitmap is then scaled to exactly width by width, and the tile
					// shows the scaled copy.
					Bitmap zb = zoomBitmap(bm, width, width);
					aImageView.setImageBitmap(zb);
					bm.recycle();
				}

			}
			// When the last row is exactly full, the add tile gets a row of its own. Eight images
			// fill two rows and put the tile in a third, while five put it beside the fifth image.
			// With a null or empty list the tile sits alone in the first row.
			if (imageList.size() > 0 && imageList.size() % 4 == 0) {
				row = new TableRow(context);
				table.addView(row, new TableLayout.LayoutParams(
						TableLayout.LayoutParams.WRAP_CONTENT,
						TableLayout.LayoutParams.WRAP_CONTENT));
			}
		}

		ImageView addPicView = new ImageView(context);
		addPicView.setId(R.id.event_iamge);
		addPicView.setImageResource(R.drawable.pic_add);

		TableRow.LayoutParams paramsLayout = new TableRow.LayoutParams(width,
				width);
		paramsLayout.setMargins(6, 6, 6, 6);
		addPicView.setLayoutParams(paramsLayout);
		row.addView(addPicView);

	}

	/**
	 * Scales width and height separately, so the aspect ratio is not kept: a 500x250 bitmap scaled
	 * to 249x249 uses factors 0.498 and 0.996.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidht, scaleHeight);
		return Bitmap
				.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	public static void doPickPhoto(final Context context) {
		Context dialogContext = new ContextThemeWrapper(context,
				android.R.style.Theme_Light);
		String[] choices;
		choices = new String[2];
		choices[0] = "拍照"; // 拍照
		choices[1] = "图库中选择"; // 从相册中选择
		final ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choices);
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				dialogContext);

		// -1 leaves no choice checked at first. A tap dismisses the dialog and starts the matching
		// action.
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							takePicture(context);
							break;
						case 1:
							selectImage(context);
							break;
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private static void takePicture(Context context) {
		// Capture is offered only while external storage is mounted; otherwise a toast is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE, null);

				// The camera writes to a file numbered one past the current list, for example
				// event_iamge_4.jpg when three images are listed.
				String fileName = "mnt/sdcard/qingcong/event_iamge_"
						+ (imageList.size() + 1) + ".jpg";
				Log.e("sai", "---select file name---" + fileName);
				Uri imageUri = Uri.fromFile(new File(fileName));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				((Activity) context).startActivityForResult(intent,
						SELECT_PIC);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "打开摄像头异常", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			RemindUtil.makeToast(context, "没有SD卡");
		}
	}

	private static void selectImage(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			// Asks the picker to crop and write into the same numbered file, rather than returning
			// the bitmap in the result.
			intent.putExtra("crop", "true");
			String fileName = "mnt/sdcard/qingcong/event_iamge_"
					+ (imageList.size() + 1) + ".jpg";
			Log.e("sai", "---select file name---" + fileName);
			Uri imageUri = Uri.fromFile(new File(fileName));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("return-data", false);

			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());

			((Activity) context).startActivityForResult(intent,
					SELECT_PIC);
		} catch (ActivityNotFoundException e) {
			RemindUtil.makeToast(context, "未找到相册");
		}
	}

	public static void doAfterSelect(Activity contect, int requestCode,
			int resultCode, Intent data, ArrayList<String> imageList) {
		// SELECT_PIC is used for both camera and gallery.
		if (requestCode == SELECT_PIC && resultCode == Activity.RESULT_OK) {
			// The name is rebuilt from the size of the passed list. It matches the requested file
			// only if that list has not changed since the picker started.
			String selectedIamge = "mnt/sdcard/qingcong/event_iamge_"
					+ (imageList.size() + 1) + ".jpg";
			File file = new File(selectedIamge);
			// A gallery that hands back the picture's uri instead of writing the file: copy it there.
			Uri picked = data == null ? null : data.getData();
			// Skipped when there is no uri or it is the target file itself, as in the camera case
			// with EXTRA_OUTPUT.
			if (picked != null && !picked.equals(Uri.fromFile(file))) {
				try {
					InputStream in = contect.getContentResolver().openInputStream(picked);
					// Parent folders are created before writing. A failed open or copy is only
					// logged, and the existence check below decides the outcome.
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					LocationRequest.copy(in, out);
					in.close();
					out.close();
				} catch (IOException e) {
					Log.e("sai", "", e);
				}
			}
			// Only a file that exists is added, so a failed copy leaves the list unchanged.
			if (file.exists()) {
				imageList.add(selectedIamge);
			}
		}

	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 原始图片的高宽
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// 计算实际缩放比例
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// The smaller ratio keeps both decoded sides at roughly the requested size or larger.
			// For 3000x2000 into 249x249, round(8.03) = 8 and round(12.05) = 12, so the result is
			// 8. An image already within bounds stays at 1, and the decoder rounds other values
			// down to a power of two.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
