/*
 * Image viewer screen that hosts one ImageFragment under the tag "img_fragment" in
 * main_content_frame. On create, it reuses a fragment already registered under that tag. Otherwise
 * it builds a new fragment whose "url" argument comes from the image_url intent extra, then
 * replaces the frame's content with it.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.imageviewer.ImageFragment;
import app.util.NetworkUtils;

import com.zalmevia.socrates.R;

public class ImageViewerActivity extends base.AppActivity {

    public String fragmentTag;
    public ImageFragment imageFragment;

    public ImageViewerActivity() {
        this.fragmentTag = "img_fragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Sets bit 8192 in the window flags, with 8192 as the mask so no other flag changes.
        getWindow().setFlags(8192, 8192);
        FragmentManager manager = getSupportFragmentManager();
        manager.getClass();

        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        // Looking up the tag first lets a recreated activity keep its existing fragment instead of
        // building a new one.
        ImageFragment fragment = (ImageFragment) NetworkUtils.castOrNull(ImageFragment.class,
                manager.findFragmentByTag(fragmentTag));

        if (fragment == null) {
            fragment = new ImageFragment();
            Bundle arguments = new Bundle();

            // The extra is parsed and turned back into a string, so the argument holds the URI's
            // string form.
            String url = Uri.parse(intent.getStringExtra("com.zalmevia.socrates.image_url")).toString();
            arguments.putString("url", url);
            fragment.setArguments(arguments);
        }

        imageFragment = fragment;
        transaction.replace(R.id.main_content_frame, fragment, fragmentTag);
        // Replace puts the fragment and tag in place of whatever the frame held, so there is never
        // more than one viewer fragment there.
        transaction.commit();
    }
}
