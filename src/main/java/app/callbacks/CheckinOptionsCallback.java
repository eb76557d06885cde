/*
 * Fills the check-in option spinner when an options request succeeds. It rebuilds the map from
 * option id to whether location is required, and refills the adapter with option ids in response
 * order. If a calendar event is attached, it then preselects that event's option.
 */
package app.callbacks;

import app.db.RealmUtil;
import com.zalmevia.socrates.CheckinActivity;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.realm.models.CheckinOption;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CheckinOptionsCallback
        implements ApiClient.Callback
{
    private final CheckinActivity activity;

    public CheckinOptionsCallback(CheckinActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data)
    {
        RealmList<CheckinOption> options = (RealmList<CheckinOption>) data;

        // A new map replaces the old one so ids from earlier responses do not linger;
        // OptionSelectionListener reads this map on each selection.
        activity.optionRequiresLocation = new LinkedHashMap<>();

        ArrayList<String> optionsList = new ArrayList<>();
        for(CheckinOption option : options)
        {
            optionsList.add(option.getId());

            activity.optionRequiresLocation.put(option.getId(),
                    CheckinActivity.isRequired(option, "location"));
        }

        activity.optionsAdapter.clear();
        for(String option : optionsList)
        {
            // Inserting at getCount appends, so adapter positions equal indexes in options.
            activity.optionsAdapter.insert(option,
                    activity.optionsAdapter.getCount());
        }
        activity.optionsAdapter.notifyDataSetChanged();

        if(activity.calendarEvent != null)
        {
            CheckinOption checkinOption =
                    RealmUtil.getInstance().findCheckinOption(
                            activity.realm2, activity.calendarEvent.getCheckOptionId());
            if(checkinOption != null)
            {
                // With options [a, b, c] and the event pointing at b, position becomes 1; if the
                // id is absent it stays -1 and the selection is left alone.
                int position = -1;
                for(int i = 0; i < options.size(); i++)
                {
                    CheckinOption item = options.get(i);
                    if(item.getId().equals(checkinOption.getId()))
                    {
                        position = i;
                        break;
                    }
                }

                if(position >= 0)
                    activity.optionSpinner.setSelection(position);
            }
        }
    }

    @Override
    public void onError(ApiClient.ErrorType type, String message)
    {
        // Not used
    }
}
