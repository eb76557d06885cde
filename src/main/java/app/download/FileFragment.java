package app.download;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.n_2;

import com.zalmevia.finder.R;

import util.NetworkUtils;

/**
 * Holds one file's name, path, URL, checksum and resume position, and keeps them across recreation
 * under the keys written in R.
 */
public class FileFragment extends n_2 {

	public ProgressListener listener;
	public String fileName;
	public String path;
	public String url;
	public String checksum;
	public int resumePosition;

	@Override
	public void G(Bundle savedInstanceState) {
		i0();

		super.G(savedInstanceState);

		BaseBundle extras = this.k;
		if (extras != null) {
			// Saved state, when present, wins over the values in k. The keys match those written
			// in R, so renaming one breaks restoring.
			this.fileName = savedInstanceState == null ? extras.getString("filename") : savedInstanceState.getString("filename");
			this.path = savedInstanceState == null ? extras.getString("path") : savedInstanceState.getString("path");
			this.url = savedInstanceState == null ? extras.getString("url") : savedInstanceState.getString("url");
			this.checksum = savedInstanceState == null ? extras.getString("checksum") : savedInstanceState.getString("checksum");
			// resumePosition reads as 0 when the key is absent.
			this.resumePosition = savedInstanceState == null ? extras.getInt("resume_position") : savedInstanceState.getInt("resume_position");
		}
	}

	@Override
	public void L() {
		this.I = true;
		// Clears the listener so no reference to it is kept after this point.
		this.listener = null;
	}

	@Override
	public void F(Context context) {
		super.F(context);

		// A lookup that finds nothing leaves any earlier listener in place.
		ProgressListener listener = (ProgressListener) NetworkUtils.findInstance(ProgressListener.class, context);
		if (listener != null) {
			this.listener = listener;
		}
	}

	@Override
	public View H(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		View fileView = inflater.inflate(R.layout.lib_fragment_file, viewGroup, false);

		TextView fileNameView = (TextView) fileView.findViewById(R.id.file_name);
		TextView filePathView = (TextView) fileView.findViewById(R.id.file_path);
		TextView fileChecksumView = (TextView) fileView.findViewById(R.id.file_checksum);

		return fileView;
	}

	@Override
	public final void J() {
		this.I = true;
	}

	@Override
	public void R(Bundle outState) {
		outState.putString("filename", this.fileName);
		outState.putString("path", this.path);
		outState.putString("url", this.url);
		outState.putString("checksum", this.checksum);
		outState.putInt("resume_position", this.resumePosition);
	}

	public interface ProgressListener {
		void onProgress(int progress, boolean resuming);
		void onSpeedChanged(double downloadSpeed);
	}
}
