/*
 * Finishes the activity hosting a ProfileDetailsFragment when an ApiClient call succeeds. On
 * failure it shows an alert in that activity and leaves the activity open.
 */
package app.screens;

import app.util.NetworkUtils;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.ApiClient;

public final class ActivityFinishCallback
   implements ApiClient.Callback
{
   public final ProfileDetailsFragment fragment;

   public ActivityFinishCallback(final ProfileDetailsFragment profileDetailsFragment){
      this.fragment = profileDetailsFragment;
   }

   @Override
   public final void onSuccess(final Object result){
      final Void ignored = (Void)result;
      this.fragment.getActivity().finish();
   }

   @Override
   public final void onError(final ApiClient.ErrorType errorType, final String message){
      // Ordinal 3 gets the session alert. Every other error type shows the server message, or the
      // default error text when the message is null.
      if (errorType.ordinal() != 3){
         NetworkUtils.showAlert(this.fragment.getActivity(), (message == null) ? this.fragment.getString(R.string.defaultErrorText) : message, this.fragment.getString(R.string.alert_dialog_ok));
      }
      else {
         NetworkUtils.showSessionAlert(this.fragment.getActivity(), this.fragment.getString(R.string.alert_dialog_ok));
      }
   }
}
