/*
 * Base activity for a form built from JSON question definitions: buildQuestion turns each
 * definition into a FormField, which subclasses keep in order in questions and by key in
 * answerViews, since nothing here adds to either. collectAnswers validates the fields and gathers
 * their values into a JSONObject, updateDependents shows or hides fields by a parent's value, and
 * entered values survive recreation through onSaveInstanceState and onRestoreInstanceState.
 * Lifecycle calls, permission results and camera or gallery results are passed on to the fields,
 * and the intents in services run only while the activity is started.
 */
package app.form;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalmevia.socrates.HomeActivity;
import com.zalmevia.socrates.R;

import app.helpers.PermissionUtil;
import app.helpers.SnackbarHelper;
import app.util.NetworkUtils;
import lifecycle.Disposer;
import logging.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"FieldCanBeLocal", "ForLoopReplaceableByForEach"})
public abstract class FormActivity extends HomeActivity {

    public static final LinearLayout.LayoutParams FULL_WIDTH_PARAMS = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
    );

    // Maps a question key to its FormField; updateDependents and onRestoreInstanceState look
    // fields up here, and keys with no entry are skipped.
    public HashMap answerViews;
    // Set by parseAnswers; a parse failure leaves the previous value, which stays null until a
    // parse succeeds.
    public JSONObject answers;
    // Order matters: collectAnswers checks fields in this order and marks only the first empty
    // required one.
    public ArrayList<FormField> questions;
    // The ImageField awaiting a camera or gallery result; it is cleared after an OK result for
    // request 1001 or 1002 and left set otherwise.
    public ImageField pendingImageItem;
    /** layout of a field's label: full width, own height */
    public static final LinearLayout.LayoutParams LAYOUT_PARAMS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    public LinearLayout formLayout;
    public LinearLayout contentLayout;
    public ScrollView scrollView;

    public ArrayList<String> tags = new ArrayList<>();
    // Each intent is started in onStart and stopped in onStop, so an intent added after onStart
    // begins only on the next start.
    public ArrayList<Intent> services = new ArrayList<>();

    // Returns key-to-value JSON for every field except StyledTextField and SectionField, or null
    // when a required field is empty or a put fails. Hidden fields are still checked, and the
    // class test is exact, so subclasses of those two types are collected.
    public final JSONObject collectAnswers() {
        boolean isValid = true;
        JSONObject data = new JSONObject();
        try {
            for (int i = 0; i < questions.size(); i++) {
                FormField item = questions.get(i);

                if (item.getClass() != StyledTextField.class && item.getClass() != SectionField.class) {
                    // Stops at the first empty required field, so only that field shows the
                    // required message: with A filled and B and C required but empty, only B is
                    // marked and null is returned.
                    if (item.required && item.getValue().isEmpty()) {
                        item.setDisplayValue(getResources().getString(R.string.message_required_field));
                        Logger.error("Socrates::FormActivity", "Missing required data");

                        isValid = false;
                        break;
                    }

                    // A later field with the same key overwrites an earlier one's value.
                    data.put(item.key, item.getValue());
                }
            }
        } catch (JSONException jex) {
            isValid = false;
            Logger.error("Socrates::FormActivity", "Save error - " + jex.getMessage());
        }

        if (isValid) {
            Logger.info("Socrates::FormActivity", "Save success " + data.toString());
            return data;
        }

        return null;
    }

    public final void parseAnswers(String at) {
        try {
            answers = new JSONObject(at);
        } catch (JSONException jex) {
            Logger.error("Socrates::FormActivity", "JSON Conversion: " + jex.toString());
        }
    }

    // Displays the other questions on the form on the basis of user selection
    public final void updateDependents(FormField parent) {
        // Fields listed under the parent's current value are shown, then fields listed under any
        // other value are hidden unless just shown. With {yes: [a, b], no: [b, c]} and value yes,
        // a and b become visible, c is hidden and b stays visible.
        ArrayList<FormField> shown = new ArrayList<>();
        ArrayList<String> include = new ArrayList<>();
        // Without a value map nothing is shown and the exclude pass below finds nothing either, so
        // the call has no effect; a current value with no entry leaves include empty, so the
        // exclude pass may still hide fields.
        if (parent.valuesByKey == null) {
            include = new ArrayList<>();
        } else if (parent.valuesByKey.get(parent.getValue()) != null) {
            include = parent.valuesByKey.get(parent.getValue());
        }

        for (int i = 0; i < include.size(); i++) {
            String q = include.get(i);
            if (answerViews.get(q) != null) {
                FormField view = (FormField) answerViews.get(q);
                shown.add(view);
                view.fieldContainer.setVisibility(View.VISIBLE);
            }
        }

        ArrayList<String> exclude = new ArrayList<>();
        if (parent.valuesByKey != null) {
            Iterator keys = parent.valuesByKey.keySet().iterator();
            while (keys.hasNext()) {
                Object key = keys.next();
                if (!key.equals(parent.getValue())) {
                    ArrayList<String> items = parent.valuesByKey.get(key);
                    // If any other value maps to null, exclude is emptied and the scan stops, so
                    // in that case no field is hidden at all.
                    if (items == null) {
                        exclude = new ArrayList<>();
                        break;
                    }

                    exclude.addAll(items);
                }
            }
        }

        for (int i = 0; i < exclude.size(); i++) {
            String q = exclude.get(i);
            if (answerViews.get(q) != null) {
                FormField view = (FormField) answerViews.get(q);
                // Comparison is by FormField object, so a field listed under both the current and
                // another value keeps its visibility.
                if (!shown.contains(view)) {
                    view.fieldContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ImageField fileViewer;
        // Only results for the two image requests reach the field; a non-OK result or any other
        // code returns early, before pendingImageItem is cleared.
        switch (requestCode) {
            // Image stored at the field's own uri
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    // The cast helper's result is null-checked, so the image is applied only when
                    // it yields an ImageField.
                    fileViewer = (ImageField) NetworkUtils.safeCast(ImageField.class, this.pendingImageItem);
                    if (fileViewer != null) {
                        fileViewer.setImageUri(fileViewer.imageUri);
                    }
                } else {
                    return;
                }
                break;
            // Image uri returned in the result intent
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    fileViewer = (ImageField) NetworkUtils.safeCast(ImageField.class, this.pendingImageItem);
                    if (fileViewer != null) {
                        Uri imageUri = data.getData();
                        fileViewer.setImageUri(imageUri);
                    }
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        this.pendingImageItem = null;
    }

    @Override
    public final void onPause() {
        // Fields are paused before the activity's own onPause runs; questions must already exist,
        // which onCreate ensures.
        for (FormField question : questions) {
            question.onPause();
        }
        super.onPause();
    }

    // Each array element is a one-entry object such as {"1": "Yes"}; its name becomes the map key
    // and its value the label, so [{"1":"Yes"},{"2":"No"}] gives {1=Yes, 2=No} in array order. A
    // null array gives an empty map, and objects with no names are skipped.
    public static LinkedHashMap parseOptions(JSONArray options) throws JSONException {
        LinkedHashMap output = new LinkedHashMap();

        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                JSONObject item = options.getJSONObject(i);
                if (item.names() != null) {
                    // Only the first name is read, so any further entries in the same object are
                    // dropped.
                    String key = item.names().optString(0);
                    String value = item.getString(key);
                    output.put(key, value);
                }
            }
        }

        return output;
    }

    // Returns null when type is missing (the JSONException is swallowed), when it is unknown, or
    // for a multichoice or radio definition without options, so callers must check the result
    // before adding it.
    public final FormField buildQuestion(String key, JSONObject json) {
        FormField item = null;

        try {
            String type = json.getString("type");

            String label = json.has("label") ? json.getString("label") : null;
            // The id value is passed on only to AudioRecordField.
            String regex = json.has("id") ? json.getString("id") : null;
            // The required flag reaches only the SelectField constructors; other field types are
            // built here without it.
            boolean required = json.has("required") && json.getBoolean("required");

            switch (type) {
                case "string":
                    /* Question has options */
                    if (json.has("options")) {
                        JSONArray options = json.getJSONArray("options");
                        LinkedHashMap userOptions = parseOptions(options);

                        item = new SelectField(this, key, label, required, userOptions);
                    } else {
                        int lines = json.has("lines") ? json.getInt("lines") : 1;
                        item = new TextField(lines, this, key, label);
                    }

                    break;
                case "compliance":
                    /* Question has options */
                    if (json.has("options")) {
                        JSONArray options = json.getJSONArray("options");
                        LinkedHashMap userOptions = parseOptions(options);

                        item = new SelectField(this, key, label, required, userOptions);
                    } else {
                        item = new CheckBoxField(this, key, label);
                    }

                    break;
                case "boolean":
                    item = new CheckBoxField(this, key, label);
                    break;
                case "multichoice":
                    if (json.has("options")) {
                        JSONArray options = json.getJSONArray("options");
                        item = new MultiChoiceField(this, key, label, options);
                    }

                    break;
                case "radio":
                    if (json.has("options")) {
                        JSONArray options = json.getJSONArray("options");
                        item = new RadioField(this, key, label, options);
                    }

                    break;
                case "integer":
                    if (json.has("options")) {
                        JSONArray options = json.getJSONArray("options");
                        LinkedHashMap userOptions = parseOptions(options);

                        item = new SelectField(this, key, label, required, userOptions);
                    } else {
                        item = new PhoneField(this, key, label);
                    }

                    break;
                case "date":
                    item = new DateField(this, key, label);
                    break;
                case "signature":
                    item = new SignatureField(this, key, label);
                    break;
                case "image":
                    item = new ImageField(this, key, label);
                    break;
                case "audio":
                    item = new AudioRecordField(this, key, label, regex);
                    break;
                case "text_label":
                    String size = json.has("size") ? json.getString("size") : "M";
                    String style = json.has("style") ? json.getString("style") : null;
                    String format = json.has("format") ? json.getString("format") : null;
                    item = new StyledTextField(this, key, label, size, style, format);
                    break;
                case "divider":
                    item = new SectionField(this, key, true);
                    break;
                case "space":
                    item = new SectionField(this, key, false);
                    break;
                default:
                    break;
            }
        } catch (JSONException ignored) { }

        return item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Disposer.init(this);

        // Both collections are created here because onPause, onResume, onDestroy and the
        // permission and restore handlers iterate or look up in them without null checks.
        this.questions = new ArrayList<>();
        this.answerViews = new HashMap<>();

        // Replaces the listener on the shared SnackbarHelper. The snackbar's Settings action
        // reports onAction (ControlClickListener), so tapping it opens this app's settings screen.
        SnackbarHelper.getInstance().listener = new SnackbarHelper.SnackbarListener() {
            @Override
            public void onDismissed() {
            }

            @Override
            public void onAction() {
                PermissionUtil.openAppSettings(FormActivity.this);
            }

            @Override
            public void onShown() {
            }
        };
    }

    @Override
    public final void onDestroy() {
        // Unlike onPause, the activity's own teardown runs before each field's onDestroy.
        super.onDestroy();

        for (int i = 0; i < this.questions.size(); i++) {
            this.questions.get(i).onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests 108 and 109 concern the camera and microphone; every field is told the
        // permission name and decides for itself whether it applies. Only the first result is
        // read, and an empty result array, as for a cancelled request, counts as denied.
        switch (requestCode) {
            case 108:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (FormField question : this.questions) {
                        question.setPlaceholder(Manifest.permission.CAMERA);
                    }
                } else {
                    for (FormField question : this.questions) {
                        question.setDefault(Manifest.permission.CAMERA);
                    }
                }

                break;
            case 109:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (FormField question : this.questions) {
                        question.setPlaceholder(Manifest.permission.RECORD_AUDIO);
                    }
                } else {
                    for (FormField question : this.questions) {
                        question.setDefault(Manifest.permission.RECORD_AUDIO);
                    }
                }

                break;
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads what onSaveInstanceState stored. This runs after onCreate and onStart, so a
        // subclass must have filled answerViews by then; saved keys with no field are ignored.
        String answers = savedInstanceState.getString("answers");
        if (answers == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(answers);
            JSONArray ids = obj.names();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                String key = ids.getString(i);
                if (this.answerViews.containsKey(key)) {
                    FormField item = (FormField) this.answerViews.get(key);
                    if (item != null) {
                        item.restoreValue(obj.getString(key));
                    }
                }
            }
        } catch (JSONException jex) {
            Logger.logException("Socrates::FormActivity", jex);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Portrait is requested again on every resume, before the fields resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        for (FormField question : this.questions) {
            question.onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Entered answers are saved without validation, so empty required fields are kept as they
        // are and no required-field message is shown.
        JSONObject collected = new JSONObject();
        try {
            for (FormField item : this.questions) {
                if (item.getClass() != StyledTextField.class && item.getClass() != SectionField.class) {
                    collected.put(item.key, item.getValue());
                }
            }
            outState.putString("answers", collected.toString());
        } catch (JSONException jex) {
            Logger.logException("Socrates::FormActivity", jex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (Intent intent : this.services) {
            this.startService(intent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (Intent intent : this.services) {
            this.stopService(intent);
        }
    }

    public final class OrderComparator implements Comparator {

        @Override
        public final int compare(Object obj, Object obj2) {
            FormField pane = (FormField) obj;
            FormField pane2 = (FormField) obj2;
            // Orders fields by ascending depth; equal depths return 0, so a stable sort keeps
            // their list order. Both arguments must be FormFields or the casts throw.
            return pane.depth > pane2.depth ? 1 : (pane.depth < pane2.depth ? -1 : 0);
        }
    }

    public final class Placeholder {
        /** the form this listener belongs to */
        public final FormActivity formActivity = FormActivity.this;
    }
}
