/*
 * Info screen fragment. onCreateView inflates fragment_info without attaching it to the container
 * and returns it; onCreate adds nothing beyond the superclass.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevia.socrates.R;

public class InfoFragment extends BaseFragment {

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
								   Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_info, container, false);

		TextView aboutSocratesLink = (TextView) v.findViewById(R.id.about_socrates_link);

		return v;
	}

}
