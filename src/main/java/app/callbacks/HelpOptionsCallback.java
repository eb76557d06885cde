/*
 * Refills the help option spinner with option ids when the options request succeeds; errors are
 * ignored and the adapter keeps whatever it showed before.
 */
package app.callbacks;

import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.realm.models.HelpOption;

import io.realm.RealmList;

import java.util.ArrayList;

public class HelpOptionsCallback
        implements ApiClient.Callback
{
    private final HelpOptionsActivity helpActivity;

    public HelpOptionsCallback(HelpOptionsActivity activity)
    {
        helpActivity = activity;
    }

    @Override
    public void onSuccess(Object data)
    {
        // The data must be a RealmList of HelpOption for this cast.
        RealmList<HelpOption> options = (RealmList<HelpOption>) data;

        ArrayList<String> optionsList = new ArrayList<>();
        for(HelpOption option : options)
            optionsList.add(option.getId());

        // Clearing first and appending at getCount keeps adapter positions in the same order as
        // the response list.
        helpActivity.optionsAdapter.clear();
        for(String option : optionsList)
        {
            helpActivity.optionsAdapter.insert(option,
                    helpActivity.optionsAdapter.getCount());
        }
        helpActivity.optionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ApiClient.ErrorType type, String message)
    {
        // Not used
    }
}
