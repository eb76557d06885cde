/*
 * Retained fragment that shows one image from a URL in a zoomable PhotoView. The URL arrives in
 * the "url" argument and the view is bound in onCreateView. onStart loads the image with Picasso,
 * sized to the screen width, and onSaveInstanceState writes the URL back under the same key.
 */
package app.imageviewer;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalmevia.socrates.R;
import com.squareup.picasso.Picasso;

public class ImageFragment extends Fragment {
    public PhotoView photoView;
    public String imageUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // onCreate reads only the arguments, not the saved state. Retaining the instance is what
        // keeps imageUrl across configuration changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            imageUrl = getArguments().getString("url");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // A null or empty URL leaves the view blank.
        if (!TextUtils.isEmpty(imageUrl)) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // resize(width, 0) keeps the aspect ratio, and onlyScaleDown stops small images from
            // being enlarged. A 4000-pixel-wide image on a 1080-pixel display loads at 1080 wide,
            // while a 600-wide one stays 600.
            Picasso
                    .get()
                    .load(imageUrl)
                    .resize(width, 0)
                    .onlyScaleDown()
                    .into(photoView);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View imageView = inflater.inflate(R.layout.lib_fragment_image, container, false);
        photoView = imageView.findViewById(R.id.image_container);

        return imageView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("url", imageUrl);
    }
}
