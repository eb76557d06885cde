/*
 * Spinner listener for the check-in options. It records the selected option id and looks up
 * whether that option requires location. When it does, it asks the activity to ensure location.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.socrates.CheckinActivity;

public class OptionSelectionListener
        implements AdapterView.OnItemSelectedListener
{
    private final CheckinActivity activity;

    public OptionSelectionListener(CheckinActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id)
    {
        activity.selectedOptionId = activity.optionsAdapter.getItem(position);

        // optionRequiresLocation must already be assigned; an id missing from the map leaves
        // locationEnabled at its previous value, and a null entry counts as not required.
        if(!activity.optionRequiresLocation.isEmpty() &&
                activity.optionRequiresLocation.containsKey(activity.selectedOptionId))
        {
            Boolean locationRequired = activity.optionRequiresLocation.get(
                    activity.selectedOptionId);
            activity.locationEnabled = Boolean.TRUE.equals(locationRequired);
        }

        if(activity.locationEnabled)
            activity.ensureLocation();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // Not used
    }
}
