/*
 * Builds form fields from a JSON schema's properties object, recursing into nested objects.
 * buildFields picks a widget from each property's type: a bold medium StyledTextField for titles,
 * a TextInputField for strings, a CompositeField over its own properties one depth deeper, and a
 * SelectField or MultiChoiceField for enum arrays. The public members are held for subclasses;
 * nothing here reads them.
 */
package app.form;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalmevia.socrates.HomeActivity;
import logging.Logger;

public abstract class SchemaFormActivity extends HomeActivity {

    public LinkedHashMap values = new LinkedHashMap();
    public ArrayList<FormField> fields = new ArrayList();

    public LinearLayout formLayout, footerLayout;
    public ScrollView scrollView;

    public JSONObject schema;

    private static final LinearLayout.LayoutParams FULL_WIDTH_PARAMS = new LinearLayout.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public final ArrayList<FormField> buildFields(JSONObject jsonObject, int depth) {

        ArrayList<FormField> fields = new ArrayList<>();

        // names() is null for an object with no keys, which yields an empty list; fields keep the
        // order names() gives.
        JSONArray keys = jsonObject.names();

        if (keys != null) {
            for (int i = 0; i < keys.length(); i++) {
                try {
                    String key = keys.getString(i);

                    JSONObject property = jsonObject.getJSONObject(key);

                    String title = property.getString("title");

                    FormField field = null;

                    switch (property.getString("type")) {

                        case "title":

                            field = new StyledTextField(this, key, title + ":", "M", "b", null);
                            break;

                        case "string":

                            field = new TextInputField(this, key, title + "");
                            break;

                        case "object":

                            JSONObject subItems = property.getJSONObject("properties");

                            // A failure inside the nested call is caught and logged there, so only
                            // the bad nested property is lost, not this whole object.
                            field = new CompositeField(this, key, title, buildFields(subItems, depth + 1), depth);
                            break;

                        case "array":
                            // maxItems defaults to 1. With enum ["a", "b"] and no maxItems the
                            // choices are "", "a", "b" and a SelectField results; with maxItems 3
                            // the blank entry is removed and a MultiChoiceField gets "a", "b".
                            int maxItems = property.has("maxItems") ? property.getInt("maxItems") : 1;

                            JSONArray subArray = property.getJSONObject("items").getJSONArray("enum");

                            LinkedHashMap choices = new LinkedHashMap();

                            // Each choice's key equals its label; the leading blank entry makes a
                            // single select start empty, since SelectField selects position 0.
                            choices.put("","");
                            for (int j = 0; j < subArray.length(); j++) {
                                String p = subArray.getString(j);
                                choices.put(p, p);
                            }

                            if (maxItems == 1) {
                                field = new SelectField(this, key, title + ":", false, choices);
                            } else {
                                choices.remove("");
                                field = new MultiChoiceField(this, key, title + ":", choices);
                            }
                            break;

                        default:
                            // Unsupported types produce no field.
                            continue;
                    }
                    fields.add(field);
                } catch (JSONException e) {
                    Logger.logException("Socrates::JSONSchemaActivity", e);
                }
            }
        }

        return fields;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
