/*
 * Shows a captured photo for confirmation inside the camera activity. setArguments takes the raw
 * image bytes from the arguments, and onViewCreated decodes them asynchronously into
 * PhotoLoadTarget, which stores the bitmap on this fragment and shows it. OK writes that bitmap as
 * a PNG to the path in the uri argument, returns the path in the output extra with RESULT_OK and
 * finishes the activity. Cancel only removes the fragment.
 */
package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalmevia.socrates.R;
import com.zalmevia.socrates.SocratesCameraActivity;

import com.otaliastudios.cameraview.CameraUtils;

import logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoPreviewFragment extends androidx.fragment.app.Fragment implements  View.OnClickListener {

   public Bitmap bitmap;
   public boolean frontCamera;
   public String outputPath;
   /**
    * Filled in setArguments, so the bytes are in place before the view is built.
    */
   public byte[] imageBytes;
   @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_image_preview, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    ImageView imageView = (ImageView) view.findViewById(R.id.image);
    ImageButton okButton = (ImageButton) view.findViewById(R.id.ok_button);
    ImageButton cancelButton = (ImageButton) view.findViewById(R.id.cancel_button);

    okButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);

    Bundle args = getArguments();
    if (args != null) {
      frontCamera = args.getBoolean("front_camera", false);
        outputPath = args.getString("uri");

    }

        final byte[] bytes = imageBytes;

        PhotoLoadTarget target = new PhotoLoadTarget(this,
				imageView);
		// Default options together with Integer.MAX_VALUE bounds mean the image is decoded at full
		// size without scaling down.
		final BitmapFactory.Options options = new BitmapFactory.Options();

			// Decoding runs on CameraView's FallbackCameraThread and the result is posted back to
			// the calling thread's looper.
			CameraUtils.decodeBitmap(bytes, Integer.MAX_VALUE, Integer.MAX_VALUE,
						options, target);
  }

  @Override
	public final void setArguments(Bundle savedInstanceState) {

		super.setArguments(savedInstanceState);
		// Null arguments give null bytes.
		byte[] dataBuffer =
				savedInstanceState == null ? null : savedInstanceState.getByteArray("image");
		imageBytes = dataBuffer;
	}

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case R.id.ok_button:
        
        	// OK does nothing until the decode has delivered a bitmap.
        	if (bitmap == null) {
        		break;
        	}
        	FileOutputStream out=null;
        	try {
				 File   outputFile= new File(outputPath);
            
            	 out = new FileOutputStream(outputFile);

            	// PNG is lossless, so the quality value of 100 has no effect.
            	bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            	out.flush();
            	out.close();
            
        } catch (FileNotFoundException e) {
        	// A write failure is only logged; the path is still returned as a success below.
        	Logger.warn("PhotoPreviewFragment",e.getLocalizedMessage());
        } catch (IOException e) {
			Logger.warn("PhotoPreviewFragment",e.getLocalizedMessage());
        }

        SocratesCameraActivity activity = (SocratesCameraActivity) getActivity();
        Intent result = new Intent();
        result.putExtra("output", outputPath);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
        getActivity().finish();
        break;
      
      case R.id.cancel_button:
        
        // Cancel removes only this preview and leaves the hosting camera activity open.
        androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();
        trans.remove(this);
        trans.commit();
        break;

    }
  }
}
