package app.imageviewer;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.n_2;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalmevia.finder.R;
import com.squareup.picasso.Picasso;

public class ImageFragment extends n_2 {
    public PhotoView photoView;
    public String imageUrl;

    @Override
    public final void G(Bundle savedInstanceState) {
        i0();
        super.G(savedInstanceState);

        if (k != null) {
            imageUrl = k.getString("url");
        }
    }

    @Override
    public final void S() {
        I = true;

        // An empty or null imageUrl skips loading and leaves the view blank.
        if (!TextUtils.isEmpty(imageUrl)) {
            Display display = l().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            Picasso
                    .get()
                    .load(imageUrl)
                    .resize(width, 0)
                    .onlyScaleDown()
                    .into(photoView);
        }
    }

    @Override
    public final void F(Context context) {
        super.F(context);
    }

    @Override
    public final View H(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View imageView = inflater.inflate(R.layout.lib_fragment_image, container, false);
        photoView = imageView.findViewById(R.id.image_container);

        return imageView;
    }

    @Override
    public final void J() {
        I = true;
    }

    @Override
    public final void L() {
        I = true;
    }

    @Override
    public final void R(Bundle savedInstanceState) {
        savedInstanceState.putString("url", imageUrl);
    }
}
