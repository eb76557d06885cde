/*
 * Restores a download URL when the activity is created, taking it from the saved state on
 * recreation and from the launch intent's extras otherwise, and writes it back out when state is
 * saved.
 */
package app.download;

import android.os.BaseBundle;
import android.os.Bundle;

import base.AppActivity;

public class FileActivity extends AppActivity {

	public String url;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		BaseBundle extras = getIntent().getExtras();

		if (extras != null) {
			String filename = bundle == null ? extras.getString("filename") : bundle.getString("filename");
			String path = bundle == null ? extras.getString("path") : bundle.getString("path");
			this.url = bundle == null ? extras.getString("url") : bundle.getString("url");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (this.url != null) {
			outState.putString("url", this.url);
		}
	}
}
