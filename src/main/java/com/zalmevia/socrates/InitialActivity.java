/*
 * Runs the sign-in flow, showing login, registration, auth and info fragments in one container and
 * moving to HomeScreen_ once a session id is stored. onCreate binds the status views and reacts to
 * flags in the launching Intent. It shows the login fragment on first creation, checks Google Play
 * services, and finally forwards to the home screen when AppPrefs holds a session. showFragment
 * maps a tag to a fragment and records it in currentFragment, and onBackPressed pops the entries
 * that showFragment pushed. onDialogResult handles the update dialog by opening the downloaded
 * package for install.
 */
package com.zalmevia.socrates;

import app.screens.AuthCodeFragment;
import app.screens.AuthFragment;
import app.screens.EmailEntryFragment;
import app.screens.InfoFragment;
import app.screens.LoginFragment;
import app.screens.RegisterFragment;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callbacks.SwitchClickListener;
import app.dialog2.AlertDialogFragment;
import app.form.FileProvider2;
import app.helpers.ShareHelper;
import app.ui2.DialogHelper;
import app.util.NetworkUtils;
import app.util.hash.Md5FileHasher;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.zalmevia.socrates.api.AppPrefs;

import java.io.File;

public class InitialActivity
  extends HomeActivity
  implements AlertDialogFragment.DialogListener
{
  public Fragment currentFragment;
  public FrameLayout fragmentContainer;
  public ImageView logoView;
  public ProgressBar progressBar;
  public Button retryButton;
  public TextView titleView;
  public TextView messageView;
  
  @Override
  public final void onBackPressed()
  {
    FragmentManager fragmentManager = getSupportFragmentManager();
    // showFragment pushes entries for the register, auth-code and email-entry screens, so Back
    // returns from them to the screen beneath; with no entries, Back falls through to the default
    // behaviour.
    if (fragmentManager.getBackStackEntryCount() >= 1)
    {
      fragmentManager.popBackStack();
      fragmentManager.beginTransaction().commit();
      // Resets the tracked fragment to a new LoginFragment instance, which is only stored here and
      // not placed in the container.
      currentFragment = new LoginFragment();
    }
    else
    {
      super.onBackPressed();
    }
  }
  
  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(2131558441);
    fragmentContainer = (FrameLayout) findViewById(2131362058);
    progressBar = (ProgressBar) findViewById(2131362811);
    logoView = (ImageView) findViewById(2131362810);
    titleView = (TextView) findViewById(2131362540);
    messageView = (TextView) findViewById(2131362544);
    Button button = retryButton = (Button) findViewById(2131361958);
    button.setOnClickListener(new SwitchClickListener(1, this));
    Intent intent = getIntent();
    if (intent != null)
    {
      Bundle extras = intent.getExtras();
      if (extras != null)
      {
        // The flags are checked in order. not_supported and auth_logout each return early,
        // skipping the session-expired message, the login fragment, the Play services check and
        // the home redirect. logout clears the stored session, token and profile flag and carries
        // on.
        if (extras.getBoolean("com.zalmevia.socrates.not_supported"))
        {
          handleNotSupported();
          return;
        }
        if (extras.getBoolean("com.zalmevia.socrates.auth_logout"))
        {
          showFragment("fragment_auth_login");
          return;
        }
        if (extras.getBoolean("com.zalmevia.socrates.logout"))
        {
          AppPrefs.saveSession(this, null, null, null, null, null, null);
          AppPrefs.saveToken(this, null);
          AppPrefs.setProfileShow(this, false);
        }
      }
      if (intent.hasExtra("com.zalmevia.socrates.session_expired"))
      {
        // The session_expired extra holds the message text itself.
        Snackbar.make(findViewById(2131362058), intent.getStringExtra("com.zalmevia.socrates.session_expired"), 0)
            .show();
      }
    }
    // On recreation the FragmentManager restores the previous fragment, so login is added only on
    // first creation.
    if (bundle == null) {
      showFragment("fragment_login");
    }
    if ((SocratesApp) NetworkUtils.asInstance(SocratesApp.class, getApplication()) != null)
    {
      String shareTag = ShareHelper.TAG;
      GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
      int status = availability.isGooglePlayServicesAvailable(this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
      // A non-zero status means Play services are unusable; only the listed codes get the
      // resolution dialog with request code 1234.
      if (status != 0)
      {
        // only these status codes can be resolved by the user
        if (status == 1 || status == 2 || status == 3 || status == 9) {
          availability.getErrorDialog(this, status, 1234, null).show();
        } else {
          getResources().getString(2131821962);
        }
      }
    }
    // This runs last, after any logout clearing above; NEW_TASK with CLEAR_TASK starts HomeScreen_
    // in a fresh task, and finish() ends this screen.
    if (AppPrefs.getSessionId(this) != null)
    {
      Intent homeIntent = new Intent(this, HomeScreen_.class);
      homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(homeIntent);
      finish();
    }
  }
  
  /**
   * Shows the info fragment, then, only if a session exists, clears session, token and profile
   * flag and shows a snackbar on the fragment container. Used by both onCreate and onNewIntent.
   */
  public final void handleNotSupported()
  {
    AppPrefs.getUser(this);
    showFragment("fragment_not_supported");
    if (AppPrefs.getSessionId(this) != null)
    {
      AppPrefs.saveSession(this, null, null, null, null, null, null);
      AppPrefs.saveToken(this, null);
      AppPrefs.setProfileShow(this, false);
      Snackbar.make(findViewById(2131362058), getString(2131820753), 0).show();
    }
  }
  
  @Override
  public final void onDialogCancel() {}
  
  /**
   * For an Intent delivered to the running activity, only the not_supported flag is acted on.
   */
  @Override
  public final void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    if (intent != null)
    {
      Bundle extras = intent.getExtras();
      if (extras != null && extras.getBoolean("com.zalmevia.socrates.not_supported")) {
        handleNotSupported();
      }
    }
  }
  
  @Override
  public final void onDialogNegative(String data) {}
  
  @Override
  public final void onDialogResult(int dialogTag, String data)
  {
    // Dialog 600 installs the file whose path is saved under update_file; an empty path is turned
    // into null and nothing happens.
    if (dialogTag == 600)
    {
      String hasherTag = Md5FileHasher.TAG;
      String updateFile = getSharedPreferences("app_update_prefs", 0).getString("update_file", "");
      if (updateFile.length() == 0) {
        updateFile = null;
      }
      if (updateFile != null)
      {
        try
        {
          Intent installIntent = new Intent("android.intent.action.VIEW");
          // From API 24 the installer gets a FileProvider content Uri with read permission.
          installIntent.setDataAndType(Build.VERSION.SDK_INT <= 23 ? Uri.fromFile(new File(updateFile))
              : FileProvider2.getUri(this, new File(updateFile)), "application/vnd.android.package-archive");
          // NEW_TASK lets the installer run in its own task, and the read grant lets it open the
          // content Uri.
          installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
          startActivity(installIntent);
        }
        catch (ActivityNotFoundException e)
        {
          // When no app can open the package, an alert with tag 302 is shown instead; once a path
          // exists, notifications are cancelled in either case.
          DialogHelper.showAlertWithButton(this, 302, getString(2131821998), getString(2131821997),
              getResources().getString(2131820759));
        }
        ((NotificationManager) getSystemService("notification")).cancelAll();
      }
    }
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
  }
  
  /**
   * The switch maps a tag to an index, and an unknown tag gives -1, which only commits an empty
   * transaction. Info, login and auth replace the container without a back-stack entry. Register,
   * auth code and email entry are pushed under their class simple name; for example,
   * fragment_authcode gives 4, shows AuthCodeFragment and adds the entry AuthCodeFragment, which
   * Back pops.
   */
  public final void showFragment(String tag)
  {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    int index;
    switch (tag)
    {
    case "fragment_register":
      index = 0;
      break;
    case "fragment_not_supported":
      index = 1;
      break;
    case "fragment_login":
      index = 2;
      break;
    case "fragment_auth_login":
      index = 3;
      break;
    case "fragment_authcode":
      index = 4;
      break;
    case "reset_password_fragment":
      index = 5;
      break;
    default:
      index = -1;
      break;
    }
    Fragment fragment;
    if (index != 0)
    {
      Fragment plainFragment;
      if (index == 1)
      {
        plainFragment = new InfoFragment();
        currentFragment = plainFragment;
        transaction.replace(2131362058, plainFragment, null);
        transaction.commit();
        return;
      }
      if (index == 2)
      {
        currentFragment = new LoginFragment();
        // Login also sets first_login to true through AppPrefs.getPrefs.
        AppPrefs.getPrefs(this).putBoolean("first_login", true);
        transaction.setReorderingAllowed(true);
        plainFragment = currentFragment;
        transaction.replace(2131362058, plainFragment, null);
        transaction.commit();
        return;
      }
      if (index == 3)
      {
        plainFragment = new AuthFragment();
        currentFragment = plainFragment;
        transaction.replace(2131362058, plainFragment, null);
        transaction.commit();
        return;
      }
      if (index != 4)
      {
        if (index != 5)
        {
          transaction.commit();
          return;
        }
        fragment = new EmailEntryFragment();
      }
      else
      {
        fragment = new AuthCodeFragment();
      }
    }
    else
    {
      fragment = new RegisterFragment();
    }
    currentFragment = fragment;
    transaction.setReorderingAllowed(true);
    transaction.replace(2131362058, currentFragment, null);
    transaction.addToBackStack(currentFragment.getClass().getSimpleName());
    transaction.commit();
  }
}
