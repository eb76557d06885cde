/*
 * Base screen for file-backed image viewers. onCreate inflates the image layout, runs the
 * subclass's initViews and only then binds photoView, so initViews cannot use photoView. loadImage
 * runs on every start to fill the view.
 */
package app.imageviewer;

import android.os.Bundle;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalmevia.socrates.R;

import app.download.FileActivity;

public abstract class ImageActivity extends FileActivity {
    public PhotoView photoView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lib_activity_image);
        getIntent();
        initViews();
        photoView = findViewById(R.id.image_container);
    }

    @Override
    public final void onStart() {
        super.onStart();

        loadImage();
    }

    public abstract void loadImage();
    public abstract void initViews();
}
