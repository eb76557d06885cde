/*
 * Base for screens that let the user take or pick a profile photo, crop it to an oval and upload
 * it. The chooser dialog starts either the camera activity, which writes to photoUri, or a content
 * picker whose result goes to a ResultCallback. A successful camera return passes photoUri to
 * startCrop, which starts the crop activity with request code 203. onActivityResult sends that
 * reply to handleCropResult, which uploads the cropped file; subclasses learn of the image through
 * onImageReady only after the upload succeeds.
 */
package app.screens;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import app.audio.player.ResultCallback;
import app.form.FileProvider2;
import app.form.MediaType;
import logging.Logger;
import util.LogUtils;

import com.zalmevia.socrates.SocratesCameraActivity;
import com.zalmevia.socrates.api.ApiClient;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class PhotoPickerFragment extends BaseFragment {

	public static final String TAG =
			LogUtils.tagFor(PhotoPickerFragment.class, new StringBuilder("Socrates::"));

	/**
	 * First names the camera output, then is replaced by the crop output in startCrop; it is the
	 * value kept across recreation.
	 */
	public Uri photoUri;
	public androidx.activity.result.ActivityResultLauncher galleryLauncher;
	public androidx.activity.result.ActivityResultLauncher cameraLauncher;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Logger.debug(TAG, "onActivityResult" + requestCode + "*" + resultCode);
		// 203: crop activity request
		if (requestCode == 203) {
			handleCropResult(data, resultCode);
		} else {
			Logger.debug(TAG,"nothing");
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void handleCropResult(Intent data, int resultCode) {

		CropImage.ActivityResult result = null;
		// The crop activity's outcome travels as a parcelable extra in the returned intent.
		if (data != null) {
			result = (CropImage.ActivityResult) data
					.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
		}
		// Any other result code, such as a user cancel, does nothing.
		if (resultCode == Activity.RESULT_OK) {
			uploadImage(result.getUri());
		} else if (resultCode == 204) {
			// 204: cropping failed
			Throwable error = result.getError();
			Toast.makeText(this.getActivity(), error.getLocalizedMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	public final void startCrop(Uri resultUri) {

		Context context = this.getContext();
		// Crops go to a profile_photos folder in the app cache, created on first use.
		File outputDir =
				new File(context.getCacheDir(),	"profile_photos");
		File outputFile;
		if (!outputDir.exists() && !outputDir.mkdirs()) {
			Logger.debug(TAG,"Oops! Failed create " + "profile_photos"
					+ " directory");
			outputFile = null;
		} else {
			String st_part1 = "IMG_";
			String st_part3 = ".png";
			// Names are IMG_ plus a yyyyMMdd_HHmmss stamp plus .png, so two crops in the same
			// second get the same name.
			String timeStamp =
					new SimpleDateFormat("yyyyMMdd_HHmmss",
							Locale.getDefault()).format(new Date());
			outputFile =
					new File(outputDir.getPath() + File.separator + st_part1
							+ timeStamp + st_part3);

		}
		photoUri = Uri.fromFile(outputFile);
		// Oval crop, saved to photoUri
		CropImageOptions options =
				new CropImageOptions();
		// A fixed 1:1 ratio with a requested 500 by 500 output makes the oval a circle.
		options.outputUri = photoUri;
		options.fixAspectRatio = true;
		options.cropShape = CropImageView.CropShape.OVAL;
		options.outputRequestWidth = 500;
		options.outputRequestHeight = 500;
		options.aspectRatioX = 1;
		options.aspectRatioY = 1;
		options.fixAspectRatio = true;
		options.guidelines =
				CropImageView.Guidelines.OFF;

		Context activityContext = this.getContext();

		options.validate();

		// The intent is built by hand with the crop library's extra keys, and source and options
		// travel inside a nested bundle.
		Intent intent = new Intent();
		intent.setClass(activityContext, CropImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", resultUri);
		bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
		intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

		// 203 is the code onActivityResult matches to send the reply to handleCropResult.
		startActivityForResult(intent, 203);
	}

	public abstract void onImageReady(Uri resultUri);

	/**
	 * Uploads the file at the URI's path; errors are logged, and a toast is shown only if the
	 * fragment still has an activity.
	 */
	public void uploadImage(final Uri uri) {

		String path = uri.getPath();
		ApiClient.getInstance(this.getActivity()).uploadProfileImage(new File(path),
				new ApiClient.Callback<Void>() {

					@Override
					public void onSuccess(Void response) {
						onImageReady(uri);
					}

					@Override
					public void onError(ApiClient.ErrorType errorType,
							String desc) {
						Logger.warn(TAG, "uploadProfileImage failed: " + errorType + " " + desc);
						Activity activity = getActivity();
						// The callback can arrive after the fragment has detached, when
						// getActivity() returns null.
						if (activity != null) {
							Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * Registration happens in the constructor because registerForActivityResult must be called
	 * before the fragment is created.
	 */
	public PhotoPickerFragment() {

			galleryLauncher =
					this.registerForActivityResult(
							new ActivityResultContracts.GetContent(),
							new ResultCallback(4, this)
					);


			cameraLauncher =
					this.registerForActivityResult(
							new ActivityResultContracts.StartActivityForResult(),
							new ActivityResultCallback<ActivityResult>() {

								@Override
								public void onActivityResult(ActivityResult result) {

									if (result.getResultCode() == Activity.RESULT_OK) {
										// A missing file is only logged; cropping is still started
										// from photoUri.
										File photoname = new File(photoUri.getPath());
										if (!photoname.exists()) {
											Logger.warn(TAG,"FILE DOESN'T EXIST");
										}

										startCrop(photoUri);
									}
								}
						  }
					);
	}

	@Override
	public void onCreate(Bundle state) {

		super.onCreate(state);
		// Restores the camera output location, since the camera result can reach a recreated
		// instance; empty strings are ignored.
		if (state != null) {
			String fileUri = state.getString("FILE_URI");
			if (fileUri != null && fileUri.length() > 0) {
				photoUri = Uri.parse(fileUri);
			}
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {

		if (photoUri != null) {
			outState.putString("FILE_URI", photoUri.toString());
		}
	}
	

	public final void showImageSourceDialog() {

		List<String> items = new ArrayList<String>();
		// Camera
		items.add(this.getString(2131821514));
		// Gallery
		items.add(this.getString(2131821516));
		AlertDialog.Builder builder =
				new AlertDialog.Builder(attachedContext);
		String title = this.getString(2131821946);
		builder.setTitle(title);
		// List order sets the which values in the click handler: 0 for the first entry, 1 for the
		// second.
		CharSequence[] itemArray = (CharSequence[]) items.toArray(new String[0]);
		DialogInterface.OnClickListener listener =
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (which == 0) {
							Intent intent = new Intent(getActivity(), SocratesCameraActivity.class);
							// Each camera pick creates a new output file, and its plain path, not
							// the URI, is passed to the camera activity.
							photoUri = Uri.fromFile(FileProvider2.createOutputFile(attachedContext, MediaType.IMAGE));

							intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri.getPath());

							cameraLauncher.launch(intent);
						} else if (which == 1) {
							// The picker is limited to image MIME types.
							galleryLauncher.launch("image/*");
						}
					}
				};
		builder.setItems(itemArray, listener);
		builder.setCancelable(true);
		builder.create().show();
	}

}
