/*
 * Re-fetches the user profile for the RegisterFragment held as owner of a ProfileUpdateCallback,
 * through RegisterFragment.refreshRegistration. Success and error both take this same path.
 */
package app.screens;

import com.zalmevia.socrates.api.ApiClient;

public final class ReloadCallback
   implements ApiClient.Callback
{
   public final ProfileUpdateCallback request;

   public ReloadCallback(final ProfileUpdateCallback registerRequest){
      this.request = registerRequest;
   }

   @Override
   public final void onSuccess(final Object result){
      final Void ignored = (Void)result;
      RegisterFragment.refreshRegistration(this.request.owner);
   }

   @Override
   public final void onError(final ApiClient.ErrorType errorType, final String message){
      RegisterFragment.refreshRegistration(this.request.owner);
   }
}
