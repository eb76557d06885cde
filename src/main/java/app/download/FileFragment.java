/*
 * Shows a downloaded file's name, path and checksum in a retained fragment and keeps a progress
 * listener taken from the host context. onCreate loads the file fields, preferring saved state
 * over the arguments. onCreateView copies three of them into text views. onSaveInstanceState
 * writes all five back under the same keys so a later onCreate can read them. The listener is set
 * in onAttach and cleared in onDetach.
 */
package app.download;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalmevia.socrates.R;

import app.util.NetworkUtils;

public class FileFragment extends Fragment {

	public ProgressListener listener;
	public String fileName;
	public String path;
	public String url;
	public String checksum;
	public int resumePosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Retaining the instance keeps these fields across configuration changes instead of
		// rebuilding the fragment.
		setRetainInstance(true);

		super.onCreate(savedInstanceState);

		BaseBundle extras = getArguments();
		// Without arguments nothing is loaded, even when saved state exists; a missing
		// resume_position reads as 0.
		if (extras != null) {
			this.fileName = savedInstanceState == null ? extras.getString("filename") : savedInstanceState.getString("filename");
			this.path = savedInstanceState == null ? extras.getString("path") : savedInstanceState.getString("path");
			this.url = savedInstanceState == null ? extras.getString("url") : savedInstanceState.getString("url");
			this.checksum = savedInstanceState == null ? extras.getString("checksum") : savedInstanceState.getString("checksum");
			this.resumePosition = savedInstanceState == null ? extras.getInt("resume_position") : savedInstanceState.getInt("resume_position");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.listener = null;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// A null result leaves any listener already held in place.
		ProgressListener listener = (ProgressListener) NetworkUtils.findInstance(ProgressListener.class, context);
		if (listener != null) {
			this.listener = listener;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		// Relies on onCreate having already filled the fields; a null field shows as empty text.
		View fileView = inflater.inflate(R.layout.lib_fragment_file, viewGroup, false);

		TextView fileNameView = (TextView) fileView.findViewById(R.id.file_name);
		TextView filePathView = (TextView) fileView.findViewById(R.id.file_path);
		TextView fileChecksumView = (TextView) fileView.findViewById(R.id.file_checksum);

		fileNameView.setText(this.fileName);
		filePathView.setText(this.path);
		fileChecksumView.setText(this.checksum);

		return fileView;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("filename", this.fileName);
		outState.putString("path", this.path);
		outState.putString("url", this.url);
		outState.putString("checksum", this.checksum);
		outState.putInt("resume_position", this.resumePosition);
	}

	/**
	 * Callbacks a host implements to hear about download progress, speed, completion and errors.
	 */
	public interface ProgressListener {
		void onProgress(int progress, boolean resuming);
		void onSpeedChanged(double downloadSpeed);
		void onDocumentReady();
		void onError(int statusCode, String status);
	}
}
