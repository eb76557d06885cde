/*
 * Click listener whose selector picks what a click does on target. 0 sends the home activity back.
 * 1 hides the start screen's logo, progress, title, message and retry views and shows its fragment
 * container. 2 shows the storage no-change toast. Any other value starts an AppAuth authorization
 * request. That branch builds a browser intent from the auth manager's service, pending request
 * and custom tab intent, wraps it for AuthorizationManagementActivity and launches it through the
 * fragment's result launcher.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import app.auth.AuthManager;
import net.openid.appauth.internal.Logger;
import androidx.browser.customtabs.CustomTabsIntent;
import net.openid.appauth.AuthorizationRequest;
import app.screens.AuthFragment;
import com.zalmevia.socrates.HomeActivity;
import com.zalmevia.socrates.InitialActivity;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.StorageManagementActivity;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.AuthorizationService;

public final class SwitchClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public SwitchClickListener(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: {
                HomeActivity activity = (HomeActivity) target;
                activity.goBack();
                break;
            }
            case 1: {
                InitialActivity activity = (InitialActivity) target;
                activity.logoView.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.GONE);
                activity.titleView.setVisibility(View.GONE);
                activity.messageView.setVisibility(View.GONE);
                activity.fragmentContainer.setVisibility(View.VISIBLE);
                activity.retryButton.setVisibility(View.GONE);
                break;
            }
            case 2: {
                StorageManagementActivity activity = (StorageManagementActivity) target;
                Toast.makeText(activity, activity.getResources().getString(R.string.storage_notify_no_change_message), Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                // The default branch casts target to AuthFragment, so any selector above 2 must
                // come with that fragment.
                AuthFragment activity = (AuthFragment) target;
                activity.showStatus("Requesting authorisation...");
                ActivityResultLauncher<Intent> launcher = activity.authResultLauncher;
                AuthManager manager = activity.authManager;
                AuthorizationService service = manager.authService;
                // Both values are read at click time, so the request and the custom tab intent
                // must be prepared before the button can be used.
                AuthorizationRequest request = manager.pendingRequest.get();
                CustomTabsIntent tabIntent = manager.customTabsSession.get();
                // Fails before any intent is built when the service is disposed or has no browser
                // to use.
                // The service keeps its disposed flag private; createCustomTabsIntentBuilder()
                // throws this same IllegalStateException when the service is disposed.
                if (service.createCustomTabsIntentBuilder() == null) {
                    throw new IllegalStateException("Service has been disposed and rendered inoperable");
                }
                if (service.getBrowserDescriptor() == null) {
                    throw new ActivityNotFoundException();
                }
                // Open the request in the chosen browser, as a custom tab where supported
                Uri requestUri = request.toUri();
                Intent browserIntent;
                // Custom tabs reuse the prepared tab intent, and other browsers get a plain
                // ACTION_VIEW intent. Either way the intent is pinned to the chosen browser's
                // package and given the request URI.
                if (service.getBrowserDescriptor().useCustomTab) {
                    browserIntent = tabIntent.intent;
                } else {
                    browserIntent = new Intent(Intent.ACTION_VIEW);
                }
                browserIntent.setPackage(service.getBrowserDescriptor().packageName);
                browserIntent.setData(requestUri);
                Logger.debug("Using %s as browser for auth, custom tab = %s", browserIntent.getPackage(), service.getBrowserDescriptor().useCustomTab.toString());
                Context context = activity.getActivity();
                // The wrapper gets the browser intent, the serialized request and the
                // authorization request type. With no complete or cancel intents, its outcome is
                // delivered to the launcher as an activity result.
                Intent intent = new Intent(context, AuthorizationManagementActivity.class);
                intent.putExtra("authIntent", browserIntent);
                intent.putExtra("authRequest", request.jsonSerializeString());
                intent.putExtra("authRequestType", "authorization");
                intent.putExtra("completeIntent", (Parcelable) null);
                intent.putExtra("cancelIntent", (Parcelable) null);
                launcher.launch(intent);
                break;
            }
        }
    }
}
