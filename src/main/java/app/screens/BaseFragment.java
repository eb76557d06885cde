package app.screens;

import android.content.Context;
import android.content.Intent;

import com.zalmevia.socrates.R;

public class BaseFragment extends androidx.fragment.app.Fragment {

    public Context attachedContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only between onAttach() and onDetach(), and null outside that span.
        attachedContext = context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        attachedContext = null;
    }

    /**
     * After super.startActivity, every subclass's activity start uses the grow/shrink transition pair.
     */
    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(
                R.anim.activity_grow_from_middle,
                R.anim.activity_shrink_to_middle
        );
    }

}
