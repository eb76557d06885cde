/*
 * Turns a tapped radial-menu item into an activity launch. launchMenuItem needs all three
 * constructor fields to be non-null. It then uses the menu's isLocked flag so that taps arriving
 * while a launch is under way are ignored. Submenus open their own screen. Other items first
 * resolve an optional external package, prompting for installation when it is missing, then pick
 * an intent by the category's ordinal. A shared tail starts the chosen intent and shows an alert
 * if no activity handles it. When there is nothing to start, or the start fails, the flag is
 * cleared again; a successful start leaves it set.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.zalmevia.socrates.CalendarActivity_;
import com.zalmevia.socrates.CheckinActivity_;
import com.zalmevia.socrates.ContactsActivity_;
import com.zalmevia.socrates.DocsActivity_;
import com.zalmevia.socrates.FeedbacksActivity_;
import com.zalmevia.socrates.HelpActivity_;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.RewardsActivity_;
import com.zalmevia.socrates.SocratesVideoActivity_;
import com.zalmevia.socrates.SubmenuActivity_;
import com.zalmevia.socrates.WebActivityNew;
import com.zalmevia.socrates.WebLinkActivity_;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.DocItem;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.RealmUtil;
import app.helpers.MediaFileFactory;
import logging.Logger;
import app.menu.AppMenuItem;
import app.menu.RadialAppMenu;
import app.model2.MediaFileType;
import app.model2.MenuItemType;
import app.prefs.PrefsStore;
import app.ui2.DialogHelper;
import app.helpers.AppUtils;
import util.LogUtils;

/**
 * Used to launch any {@link AppMenuItem} action.
 */
public final class MenuItemLauncher {
    /**
     * Static log tag shared by every instance, built by LogUtils from this class and a
     * "Socrates::" prefix.
     */
    public static String tag = LogUtils.getTag(MenuItemLauncher.class, new StringBuilder("Socrates::"));
    public Activity activity;
    /**
     * Menu whose isLocked flag guards against double launches and whose radius is forwarded to
     * submenus.
     */
    public RadialAppMenu menuItem;
    /**
     * Realm instance used for the calendar-event lookup in the diary case and the folder lookup in
     * the docs case.
     */
    public Realm realm;

    /**
     * Launches the given item. It does nothing when activity, menuItem or realm is null, or when
     * an earlier launch still holds the lock.
     */
    public final void launchMenuItem(AppMenuItem item) {
        if (activity != null && menuItem != null && realm != null) {
            Logger.i(tag, "on menu item click " + (menuItem.isLocked ? "launching " : "not launching"));

            if (!menuItem.isLocked) {
                // Locks before any work, so a second tap during intent building or dialog display
                // is ignored.
                menuItem.isLocked = true;

                if (item.category == MenuItemType.Submenu) {
                    AppUtils.trackScreen(activity, "Submenu - " + item.label);

                    try {
                        Intent submenuIntent = new Intent(activity, SubmenuActivity_.class);
                        // categoryName holds the submenu id as text, so "42" becomes the Integer
                        // extra 42. A non-numeric value makes Integer.valueOf throw
                        // NumberFormatException, which the catch below logs before unlocking the
                        // menu.
                        submenuIntent.putExtra("com.zalmevia.socrates.submenu_id", Integer.valueOf(item.categoryName));
                        submenuIntent.putExtra("com.zalmevia.socrates.submenu_name", item.label);
                        submenuIntent.putExtra("com.zalmevia.socrates.submenu_item_radius", menuItem.radius);
                        activity.startActivity(submenuIntent);

                    } catch (Exception e) {
                        Logger.e(tag, "Unable to launch submenu - " + e.getLocalizedMessage());
                        menuItem.isLocked = false;
                    }
                } else {
                    // installPackage ends up true only when the item names a package that is
                    // missing. pkgIntent holds that package's launch intent, or stays null.
                    boolean installPackage = false;
                    Intent pkgIntent = null;

                    // A null or empty packageName skips the package step entirely, leaving
                    // pkgIntent null for every case that relies on it.
                    if (item.packageName != null && item.packageName.length() > 0) {
                        installPackage = !app.helpers.AppUtils.isPackageInstalled(activity, item.packageName);

                        // When only Maps Go is installed, no prompt is shown, and the launch
                        // intent below falls back to the Maps Go package.
                        if (installPackage && item.packageName.equals("com.google.android.apps.maps")) {
                            if (app.helpers.AppUtils.isPackageInstalled(activity, "com.google.android.apps.mapslite")) {
                                installPackage = false;
                            }
                        }

                        // A missing package shows an options dialog carrying the package name, and
                        // the launch ends further down with the lock cleared.
                        if (installPackage) {
                            DialogHelper.showOptionsDialog(
                                    (FragmentActivity) activity,
                                    500,
                                    activity.getResources().getString(R.string.title_package_error),
                                    activity.getResources().getString(R.string.msg_package_error),
                                    item.packageName,
                                    activity.getString(R.string.dlg_btn_ok),
                                    activity.getString(R.string.dlg_btn_cancel),
                                    null,
                                    false
                            );
                        } else {
                            PackageManager pm = activity.getPackageManager();
                            // getLaunchIntentForPackage returns null when the package has no
                            // launchable activity. For the full maps package, the lite package's
                            // launch intent is tried next.
                            pkgIntent = pm.getLaunchIntentForPackage(item.packageName);
                            if (pkgIntent == null && item.packageName.equals("com.google.android.apps.maps")) {
                                pkgIntent = pm.getLaunchIntentForPackage("com.google.android.apps.mapslite");
                            }
                            // A still-null pkgIntent is only logged. Cases that depend on it then
                            // end with no intent, which unlocks the menu.
                            if (pkgIntent == null) {
                                Logger.w(tag, "Unable to find launch intent for " + item.packageName);
                            }
                        }
                    }

                    if (!installPackage) {
                        Intent intent = null;
                        // An item with no category skips the switch and launches the package's
                        // launch intent directly.
                        if (item.category != null) {
                            // Cases follow the ordinals of MenuItemType
                            switch (item.category.ordinal()) {
                                // Ordinals 1 and 12 both open the contacts screen.
                                case 1:
                                case 12: {
                                    AppUtils.trackScreen(activity, "Chat");
                                    intent = new Intent(activity, ContactsActivity_.class);
                                    break;
                                }
                                // Ordinal 13 relies entirely on the package's launch intent, so
                                // without a named package nothing is launched.
                                case 13: {
                                    AppUtils.trackScreen(activity, "Email");
                                    intent = pkgIntent;
                                    break;
                                }
                                // categoryName holds a JSON array of feedback group ids, so
                                // ["a","b"] adds the list [a, b] as an extra. An empty array, an
                                // empty string or malformed JSON opens the screen without that
                                // extra.
                                case 10: {
                                    AppUtils.trackScreen(activity, "Questionnaire");
                                    String jsonStr = item.categoryName;
                                    intent = new Intent(activity, FeedbacksActivity_.class);
                                    intent.putExtra("com.zalmevia.socrates.screen_name", item.label);
                                    if (jsonStr != null && jsonStr.length() > 0) {
                                        try {
                                            JSONArray jsonIds = new JSONArray(jsonStr);
                                            ArrayList<String> ids = new ArrayList<>();
                                            for (int i = 0; i < jsonIds.length(); i++) {
                                                String id = jsonIds.getString(i);
                                                ids.add(id);
                                            }

                                            if (ids.size() > 0) {
                                                intent.putStringArrayListExtra("com.zalmevia.socrates.feedback_group_ids", ids);
                                            }
                                        } catch (JSONException e) {
                                            Logger.w(tag, "");
                                        }
                                    }

                                    break;
                                }

                                // Works like the questionnaire case but opens the web-link screen
                                // and sends resource group ids instead.
                                case 9: {
                                    AppUtils.trackScreen(activity, "Resources - " + item.label);
                                    String jsonStr = item.categoryName;
                                    intent = new Intent(activity, WebLinkActivity_.class);
                                    intent.putExtra("com.zalmevia.socrates.screen_name", item.label);
                                    if (jsonStr != null && jsonStr.length() > 0) {
                                        try {
                                            JSONArray jsonIds = new JSONArray(jsonStr);
                                            ArrayList<String> ids = new ArrayList<>();
                                            for (int i = 0; i < jsonIds.length(); i++) {
                                                String id = jsonIds.getString(i);
                                                ids.add(id);
                                            }

                                            if (ids.size() > 0) {
                                                intent.putStringArrayListExtra("com.zalmevia.socrates.resource_group_ids", ids);
                                            }
                                        } catch (JSONException e) {
                                            Logger.w(tag, "");
                                        }
                                    }

                                    break;
                                }

                                // Ordinals 14 and 17 treat categoryName as a URL template and open
                                // the result in the in-app web screen.
                                case 14:
                                case 17: {
                                    AppUtils.trackScreen(activity, "Web - " + item.label);
                                    RealmUtil realmUtil = RealmUtil.getInstance();
                                    // Token values come from the current user profile's
                                    // replacement map.
                                    HashMap<String, String> tokenReplacements = RealmUtil.getUserProfile(activity).getTokenReplacements();
                                    // Replace each {{token}} in the URL with its profile value, or with nothing if unknown
                                    Matcher matcher = Pattern.compile("\\{\\{(.*?)\\}\\}").matcher(item.categoryName);
                                    // quoteReplacement keeps any $ or \ in a profile value
                                    // literal. The lazy .*? ends each token at its first closing
                                    // braces, so with name→Ann the text "a/{{name}}/{{zz}}"
                                    // becomes "a/Ann/".
                                    StringBuffer buffer = new StringBuffer();
                                    while (matcher.find()) {
                                        matcher.appendReplacement(buffer, Matcher.quoteReplacement(
                                                tokenReplacements.containsKey(matcher.group(1)) ? tokenReplacements.get(matcher.group(1)) : ""));
                                    }
                                    // appendTail copies the text after the last token; without it
                                    // the URL would end at the final replacement.
                                    matcher.appendTail(buffer);
                                    String urlStr = buffer.toString();
                                    intent = new Intent(activity, WebActivityNew.class);
                                    intent.putExtra("com.zalmevia.socrates.url", urlStr);
                                    break;
                                }

                                // The reader case uses the item's packageName when set, and a
                                // fixed default package otherwise.
                                case 5: {
                                    AppUtils.trackScreen(activity, "Reader");
                                    String pkg = "uk.co.pearsonpublishing.socrates";
                                    if (item.packageName != null && !"".equalsIgnoreCase(item.packageName)) {
                                        pkg = item.packageName;
                                    }

                                    // A missing reader shows an install prompt and leaves intent
                                    // null, so the menu is unlocked afterwards.
                                    if (!app.helpers.AppUtils.isPackageInstalled(activity, pkg)) {
                                        DialogHelper.showOptionsDialog(
                                                (FragmentActivity) activity,
                                                400,
                                                activity.getResources().getString(R.string.title_nimbl_reader),
                                                activity.getResources().getString(R.string.msg_nimbl_reader),
                                                pkg,
                                                activity.getString(R.string.dlg_btn_ok),
                                                activity.getString(R.string.dlg_btn_cancel),
                                                null,
                                                false
                                        );
                                    } else {
                                        PrefsStore prefs = AppPrefs.getPrefs(activity);
                                        String token = prefs.getString("key_nimbl_token", null);

                                        // The reader needs a token stored in preferences. Without
                                        // one an error alert is shown and nothing is launched.
                                        if (token == null || token.length() <= 0) {
                                            String title = activity.getString(R.string.title_nimbl_error);
                                            String msg = activity.getString(R.string.msg_nimbl_error);
                                            DialogHelper.showAlertWithButton((FragmentActivity) activity, 302, title, msg, activity.getResources().getString(R.string.dlg_btn_ok));
                                        } else {
                                            // The reader is started through a custom login action
                                            // restricted to its package, in a fresh task with
                                            // cleared history. The token is passed as the
                                            // usertoken extra.
                                            intent = new Intent("uk.co.pearsonpublishing.socranimbl.USERTOKENLOGIN").setPackage(pkg);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.putExtra("usertoken", token);

                                            // An intent that no activity resolves is dropped, so
                                            // the tail unlocks the menu instead of showing the
                                            // launch-error alert.
                                            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                                                intent = null;
                                            }
                                        }
                                    }

                                    break;
                                }

                                // Ordinals 4, 3 and 2 map straight to the check-in, rewards and
                                // help screens.
                                case 4: {
                                    AppUtils.trackScreen(activity, "Checkin");
                                    intent = new Intent(activity, CheckinActivity_.class);
                                    break;
                                }

                                case 3: {
                                    AppUtils.trackScreen(activity, "Rewards");
                                    intent = new Intent(activity, RewardsActivity_.class);
                                    break;
                                }

                                case 2: {
                                    AppUtils.trackScreen(activity, "Help");
                                    intent = new Intent(activity, HelpActivity_.class);
                                    break;
                                }

                                // The diary opens the in-app calendar unless there are no calendar
                                // events and the item names a package. In that case the package's
                                // launch intent, which may be null, is used instead.
                                case 8: {
                                    AppUtils.trackScreen(activity, "Diary");

                                    boolean openApp = true;

                                    RealmUtil realmUtil = RealmUtil.getInstance();

                                    if (realmUtil.getCalendarEvents(activity, realm, false).isEmpty()) {
                                        if (item.packageName != null && item.packageName.length() != 0) {
                                            openApp = false;
                                            intent = pkgIntent;
                                        }
                                    }

                                    if (openApp) {
                                        intent = new Intent(activity, CalendarActivity_.class);
                                    }

                                    break;
                                }

                                // The camera is started here with startActivityForResult (request
                                // code 100) instead of through the shared tail. As a result,
                                // intent stays null and the menu is unlocked right after.
                                case 6: {
                                    AppUtils.trackScreen(activity, "Camera");
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                    // Nothing happens when no installed app handles image capture.
                                    if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
                                        File file = MediaFileFactory.createMediaFile(activity, MediaFileType.HOME_SCREEN_CAMERA_IMAGE, false);
                                        Uri fileUri = null;

                                        if (file != null) {
                                            if (Build.VERSION.SDK_INT <= 23) {
                                                fileUri = Uri.fromFile(file);
                                            } else {
                                                fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                                            }
                                        } else {
                                            // If no file could be created, fileUri stays null and
                                            // the camera is still started with a null output
                                            // extra.
                                            Logger.e(MediaFileFactory.TAG, "Unable to get outputMediaFile type=" + MediaFileType.HOME_SCREEN_CAMERA_IMAGE + " isTmp=" + false);
                                        }

                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                        activity.startActivityForResult(cameraIntent, 100);
                                    }

                                    break;
                                }

                                // Photos, like email, start whatever launch intent the named
                                // package provides.
                                case 7: {
                                    AppUtils.trackScreen(activity, "Photos");
                                    intent = pkgIntent;
                                    break;
                                }

                                // The video URL goes through Uri.parse and back to a string before
                                // being handed to the video screen.
                                case 18: {
                                    AppUtils.trackScreen(activity, "Video - " + item.label);
                                    Uri videoUri = Uri.parse(item.categoryName);
                                    intent = new Intent(activity, SocratesVideoActivity_.class);
                                    intent.putExtra("com.zalmevia.socrates.video_url", videoUri.toString());
                                    break;
                                }

                                // categoryName names the first folder to show, defaulting to "/"
                                // when it is null or empty.
                                case 11: {
                                    AppUtils.trackScreen(activity, "Docs");
                                    String firstFolderName = item.categoryName;
                                    if (firstFolderName == null || firstFolderName.length() <= 0) {
                                        firstFolderName = "/";
                                    }

                                    RealmUtil realmUtil = RealmUtil.getInstance();
                                    DocItem docItem = realmUtil.findDocItem(realm, firstFolderName);
                                    // When a DocItem with that name exists, its id is sent.
                                    // Otherwise the folder name itself goes in the id extra, so
                                    // the docs screen always opens.
                                    if (docItem != null) {
                                        intent = new Intent(activity, DocsActivity_.class);
                                        intent.putExtra("com.zalmevia.socrates.docitem_name", item.label);
                                        intent.putExtra("com.zalmevia.socrates.docitem_id", docItem.getId());

                                    } else {
                                        intent = new Intent(activity, DocsActivity_.class);
                                        intent.putExtra("com.zalmevia.socrates.docitem_name", item.label);
                                        intent.putExtra("com.zalmevia.socrates.docitem_id", firstFolderName);
                                    }
                                    break;
                                }

                                // App items start the package themselves and leave intent null, so
                                // the menu is unlocked afterwards. categoryName is either a JSON
                                // object with an "extras" array of key/value objects, or plain URI
                                // text.
                                case 16: {
                                    AppUtils.trackScreen(activity, "App - " + item.label);
                                    if (item.categoryName != null) {
                                        boolean isJsonEncoded = true;
                                        JSONObject json = null;
                                        try {
                                            json = new JSONObject(item.categoryName);
                                        } catch (JSONException e) {
                                            isJsonEncoded = false;
                                        }

                                        // JSON settings apply only when a launch intent exists.
                                        // The intent becomes ACTION_VIEW and every key of every
                                        // object in extras is added, so {"extras":[{"mode":"x"}]}
                                        // adds the extra mode=x.
                                        if (isJsonEncoded && pkgIntent != null) {
                                            try {
                                                pkgIntent.setAction(Intent.ACTION_VIEW);
                                                JSONArray extras = json.getJSONArray("extras");
                                                for (int i = 0; i < extras.length(); i++) {
                                                    JSONObject extra = extras.getJSONObject(i);
                                                    Iterator<String> keys = extra.keys();
                                                    while (keys.hasNext()) {
                                                        String key = keys.next();
                                                        String value = extra.getString(key);
                                                        Logger.d(tag, String.format("Adding extra %s:%s", key, value));
                                                        pkgIntent.putExtra(key, value);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                // A missing "extras" array or a non-object entry is
                                                // logged, and the extras already added are kept.
                                                Logger.e(tag, e);
                                            }
                                        }

                                        // Non-JSON text is treated as a URI and replaces pkgIntent
                                        // with a plain VIEW intent, even when no package was
                                        // named. Empty text keeps the existing pkgIntent.
                                        if (!isJsonEncoded) {
                                            Uri data = Uri.parse(item.categoryName);
                                            if (data != null && data.toString().length() > 0) {
                                                pkgIntent = new Intent(Intent.ACTION_VIEW, data);
                                            }
                                        }
                                    }
                                    if (pkgIntent != null) {
                                        // The caller extra tells the launched app this class's
                                        // package name, "app.callbacks".
                                        pkgIntent.putExtra("caller", MenuItemLauncher.class.getPackage().getName());
                                    }
                                    // A launch failure here shows the same error alert as the
                                    // shared tail but leaves the lock to the unlock below.
                                    try {
                                        if (pkgIntent != null) {
                                            activity.startActivity(pkgIntent);
                                        }
                                    } catch (android.content.ActivityNotFoundException e) {
                                        Logger.e(tag, "Unable to launch item - " + e.getLocalizedMessage());
                                        DialogHelper.showAlertWithButton((FragmentActivity) activity, 302, activity.getString(R.string.title_activity_error), activity.getString(R.string.msg_activity_error), activity.getResources().getString(R.string.dlg_btn_ok));
                                    }
                                    break;
                                }

                                // Any ordinal not listed above, such as 0 or 15, falls back to the
                                // package's launch intent.
                                default: {
                                    intent = pkgIntent;
                                    break;
                                }
                            }
                        } else {
                            intent = pkgIntent;
                        }
                        // Shared tail. A successful start keeps the menu locked; a failed start
                        // shows an error alert and unlocks, and so does having no intent at all.
                        if (intent != null) {
                            try {
                                activity.startActivity(intent);
                            } catch (android.content.ActivityNotFoundException e) {
                                Logger.e(tag, "Unable to launch item - " + e.getLocalizedMessage());
                                DialogHelper.showAlertWithButton((FragmentActivity) activity, 302, activity.getString(R.string.title_activity_error), activity.getString(R.string.msg_activity_error), activity.getResources().getString(R.string.dlg_btn_ok));
                                menuItem.isLocked = false;
                            }
                        } else {
                            menuItem.isLocked = false;
                        }
                    } else {
                        // The install prompt was shown instead of a launch, so the lock is
                        // released for the next tap.
                        menuItem.isLocked = false;
                    }
                }
            }
        }
    }

    /**
     * Any argument may be null; launchMenuItem then returns without doing anything.
     */
    public MenuItemLauncher(Activity activity, RadialAppMenu menuItem, Realm realm) {
        this.activity = activity;
        this.menuItem = menuItem;
        this.realm = realm;
    }
}
