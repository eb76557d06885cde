/*
 * Builds dialog fragments from the dialog2 package, fills their argument bundles with titles,
 * messages, button texts and a dialogTag, and shows them through the activity's support fragment
 * manager under fixed tags. Each show method first checks isStateSaved and drops the dialog if the
 * state is saved. The tag "fragment_progressdialog" ties showProgressDialog, dismissProgressDialog
 * and isProgressDialogShowing together, so all three must use the same string. Both message
 * dialogs go under "fragment_alertdialog".
 */
package app.ui2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog2.AlertDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.dialog2.ProgressDialog;
import app.dialog2.ThreeOptionsDialogFragment;
import app.dialog2.ThreeOptionsDialogFragment.ThreeOptionsListener;
import app.dialog2.AlertDialogFragment.DialogListener;
import base.AppActivity;
import androidx.fragment.app.DialogFragment;

public final class DialogHelper {
    public static void showAlertWithButton(final FragmentActivity activity, final int dialogTag, final String title, final String message, final String buttonText) {
        final MessageDialogFragment newFragment = new MessageDialogFragment();
        final Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("message", message);
        args.putCharSequence("buttonText", buttonText);
        // The caller's dialogTag goes into the arguments so the dialog can be told apart from
        // other dialogs.
        args.putInt("dialogTag", dialogTag);
        newFragment.setArguments(args);
        // The dialog is only shown while activity.getSupportFragmentManager().isStateSaved() is false. Otherwise the call silently does
        // nothing and nothing is queued.
        if (!activity.getSupportFragmentManager().isStateSaved()) {
            newFragment.show(activity.getSupportFragmentManager(), "fragment_alertdialog");
        }
    }
    
    /**
     * Same dialog as showAlertWithButton (one button, tagged for the receiver).
     */
    public static void showMessageDialog(final FragmentActivity activity, final int dialogTag, final String title, final String message, final String buttonText) {
        showAlertWithButton(activity, dialogTag, title, message, buttonText);
    }

    /**
     * Dismisses every dialog fragment the activity is showing, so a new dialog is not stacked on
     * top of an old one. Nothing happens once the state is saved.
     */
    public static void dismissDialogs(final FragmentActivity activity) {
        // dismiss commits a fragment transaction, so it is skipped entirely once state is saved
        // rather than risking a state-loss exception.
        if (activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // Every DialogFragment is dismissed, the progress dialog and options dialogs included.
        for (final Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }

    /**
     * Unlike showAlertWithButton, no button text and no dialogTag key are put in the arguments.
     */
    public static void showAlert(final FragmentActivity activity, final String title, final String message) {
        final MessageDialogFragment newFragment = new MessageDialogFragment();
        final Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("message", message);
        newFragment.setArguments(args);
        if (!activity.getSupportFragmentManager().isStateSaved()) {
            newFragment.show(activity.getSupportFragmentManager(), "fragment_alertdialog");
        }
    }
    
    /**
     * Returns the fragment even when it was not shown because activity.getSupportFragmentManager().isStateSaved() was true.
     */
    public static AlertDialogFragment showOptionsDialog(final FragmentActivity activity, final int dialogTag, final String title, final String message, final String data, final String buttonPositive, final String buttonNegative, final DialogListener listener, final boolean disableBackgroundCancel) {
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        // A null data value leaves the key absent rather than storing null.
        if (data != null) {
            args.putString("data", data);
        }
        args.putInt("dialogTag", dialogTag);
        args.putString("button_positive_text", buttonPositive);
        args.putString("button_negative_text", buttonNegative);
        // Passed through the arguments, so the fragment reads the flag from its bundle when it
        // builds the dialog.
        args.putBoolean("disable_background_cancel", disableBackgroundCancel);
        final AlertDialogFragment newFragment = new AlertDialogFragment();
        newFragment.setArguments(args);
        // The listener is set on the fragment instance, not in the bundle; a null listener leaves
        // the field untouched.
        if (listener != null) {
            newFragment.listener = listener;
        }
        if (!activity.getSupportFragmentManager().isStateSaved()) {
            newFragment.show(activity.getSupportFragmentManager(), "fragment_options_dialog");
        }
        return newFragment;
    }

    public static void showProgressDialog(final FragmentActivity activity, final String message) {
        final ProgressDialog newFragment = new ProgressDialog();
        final Bundle args = new Bundle();
        // The progress dialog is always made non-cancelable; only the message varies.
        args.putBoolean("cancelable", false);
        args.putString("message", message);
        newFragment.setArguments(args);
        if (!activity.getSupportFragmentManager().isStateSaved()) {
            newFragment.show(activity.getSupportFragmentManager(), "fragment_progressdialog");
        }
    }
    
    /**
     * Title, message and the three button labels are fixed English strings, and dialogTag is
     * always 0.
     */
    public static void showStorageWarningDialog(final AppActivity appActivity, final ThreeOptionsListener listener) {
        final Bundle args = new Bundle();
        args.putString("title", "Storage Capacity");
        args.putString("message", "Running out of storage. Downloading more files might hinder the app's performance");
        args.putInt("dialogTag", 0);
        args.putString("button_positive_text", "Download anyway");
        args.putString("button_negative_text", "Cancel");
        args.putString("button_neutral_text", "Download and don't warn me again");
        args.putBoolean("disable_background_cancel", false);
        final ThreeOptionsDialogFragment newFragment = new ThreeOptionsDialogFragment();
        newFragment.setArguments(args);
        // Assigned even when null, unlike showOptionsDialog.
        newFragment.listener = listener;
        if (!appActivity.getSupportFragmentManager().isStateSaved()) {
            newFragment.show(appActivity.getSupportFragmentManager(), "fragment_three_options_dialog");
        }
    }
    
    public static void dismissProgressDialog(final FragmentActivity activity) {
        // This finds the dialog by the same tag showProgressDialog uses. It assumes whatever is
        // under that tag is a DialogFragment.
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("fragment_progressdialog");
        // dismissAllowingStateLoss also works after state is saved, which is why this method has
        // no isStateSaved guard.
        if (fragment != null) {
            ((DialogFragment)fragment).dismissAllowingStateLoss();
        }
    }
    
    public static boolean isProgressDialogShowing(final FragmentActivity activity) {
        // show() commits its transaction asynchronously, so right after showProgressDialog this
        // can still return false; it also stays false when the show was skipped for saved state.
        return activity.getSupportFragmentManager().findFragmentByTag("fragment_progressdialog") != null;
    }
}
