package app.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import actions.IndexedCallback;

import app.auth.AuthManager;
import app.auth.DiscoveryTask;

import app.callbacks.ExpandCollapseClickListener;
import app.callbacks.SwitchClickListener;

import common.IndexedRunnable;

import androidx.activity.result.contract.ActivityResultContracts;

import app.audio.player.MultiCallback;

import util.LogUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalmevia.socrates.HomeScreen_;
import com.zalmevia.socrates.InitialActivity;
import com.zalmevia.socrates.R;

import java.util.concurrent.Executors;

import net.openid.appauth.AuthState;

import org.json.JSONException;

/**
 * Sign-in screen. On each onStart() call it either signs out remotely, moves straight to the home screen
 * when the stored state passes isAuthorized(), or starts discovery.
 */
public class AuthFragment extends androidx.fragment.app.Fragment {

    public static final String TAG = LogUtils.tag(AuthFragment.class,
            new StringBuilder("Socrates::"));

    public AuthManager authManager;
    public boolean loggingOut;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "failed" extra shows the cancelled notice and the failure layout once the view
        // exists (onViewCreated). The logout extra makes onStart() sign out instead of discovering.
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent().getBooleanExtra("com.zalmevia.socrates.logout", false)) {
                loggingOut = true;
            }
        }

        // onStart() and logout() dereference authManager without a null check, so they depend on it
        // being assigned here.
        authManager = new AuthManager(
                getActivity(),
                new IndexedCallback(3, this),
                new AuthResultHandler(this)
        );
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (authManager.authService != null) {
            authManager.authService.dispose();
        }
        // After this, onStart() and onStop() would throw NullPointerException if called before authManager is
        // built again.
        authManager = null;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // onStop() shuts the executor down every time, so it is rebuilt here before submitting. A
        // shut-down executor rejects new tasks.
        if (authManager.executor.isShutdown()) {
            authManager.executor = Executors.newSingleThreadExecutor();
        }

        // Nothing in this class resets loggingOut, so every onStart() call while it is set starts
        // another remote sign-out.
        if (loggingOut) {
            showStatus("Signing out...");
            signOutRemote();
        } else {
            if (authManager.authStateStore.getAuthState().isAuthorized()) {
                startActivity(new Intent(getActivity(), HomeScreen_.class));
                getActivity().finish();
            } else {
                showStatus("Initialising...");
                authManager.executor.submit(new DiscoveryTask(authManager, getActivity()));
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        authManager.executor.shutdownNow();
    }

    public final void logout() {
        AuthManager manager = authManager;
        AuthState current = manager.authStateStore.getAuthState();
        // The replacement keeps what current.getAuthorizationServiceConfiguration() returns. When f is set, it also keeps f,
        // recomputes c and clears the other fields.
        AuthState signedOut = new AuthState(current.getAuthorizationServiceConfiguration());
        if (current.getLastRegistrationResponse() != null) {
            signedOut.update(current.getLastRegistrationResponse());
        }
        manager.authStateStore.saveAuthState(signedOut);

        Intent intent = new Intent(getActivity(), InitialActivity.class);
        // CLEAR_TOP finishes the activities above an existing InitialActivity instead of stacking
        // another one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This key differs from the "com.zalmevia.socrates.logout" key read in onCreate(), so it does not
        // set loggingOut there.
        intent.putExtra("com.zalmevia.socrates.auth_logout", true);
        startActivity(intent);
        getActivity().finish();
    }


    public final void signOutRemote() {
        androidx.activity.result.ActivityResultLauncher<Intent> launcher = this.logoutResultLauncher;
        AuthManager manager = authManager;
        String idToken = manager.authStateStore.getAuthState().getIdToken();
        // The URI is resolved once and cached on the manager. On JSONException it stays null, and
        // only the local sign-out is done.
        if (manager.endSessionUri == null) {
            try {
                manager.endSessionUri = Uri.parse(manager.authStateStore.getAuthState().getAuthorizationServiceConfiguration().discoveryDoc.docJson
                        .getString("end_session_endpoint"));
            } catch (JSONException e) {
                e.printStackTrace();
                logout();
                return;
            }
        }
        // Example: endpoint <endpoint> and token T give
        // <endpoint>?id_token_hint=T&post_logout_redirect_uri=com.example.app:/signout.
        launcher.launch(manager.createCustomTabIntent(Uri.parse(String.format(
                "%s?id_token_hint=%s&post_logout_redirect_uri=%s",
                manager.endSessionUri.toString(), idToken, "com.example.app:/signout"))).intent);
    }

    public final androidx.activity.result.ActivityResultLauncher<Intent> authResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AuthResultHandler(this));

    public final androidx.activity.result.ActivityResultLauncher<Intent> logoutResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiCallback(4, this));


    public LinearLayout contentLayout;
    public LinearLayout emptyLayout;
    public LinearLayout errorLayout;

    public Button retryButton;
    public Button signOutButton;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.auth_fragment, container, false);

        signOutButton = v.findViewById(R.id.auth_sign_out);
        retryButton = v.findViewById(R.id.auth_retry);

        contentLayout = v.findViewById(R.id.content_layout);
        emptyLayout = v.findViewById(R.id.empty_layout);
        errorLayout = v.findViewById(R.id.fail_layout);

        signOutButton.setOnClickListener(new ExpandCollapseClickListener(1, this));
        retryButton.setOnClickListener(new SwitchClickListener(3, this));

        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        showStatus("");
        if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("failed", false)) {
            Snackbar.make(view, "Authorisation cancelled", Snackbar.LENGTH_SHORT).show();
            errorLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Posts to the UI thread, so callers on background threads can use it. An empty message clears
     * the status.
     */
    public final void showStatus(String message) {
        getActivity().runOnUiThread(new IndexedRunnable(1, this, message));
    }

}
