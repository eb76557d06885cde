/*
 * Parses the resources array of a getResources reply into web links and hands them to a
 * WebLinkListSaveTask along with a ResourcesSyncCallback. Replies whose status is not "ok" go to
 * api.handleSessionError first, and E_GENERIC is reported only when that returns false. Any
 * exception is logged and reported as E_GENERIC.
 */
package com.zalmevia.socrates.api;

import app.db.RealmUtil;
import app.db.WebLinkListSaveTask;
import logging.Logger;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResourcesResponseListener implements com.android.volley.Response.Listener<JSONObject> {

	public final ApiClient api;
	public final Callback callback;

	public ResourcesResponseListener(final ApiClient api) {
		this.api = api;
		this.callback = null;
	}

	@Override
	public void onResponse(final JSONObject res) {

		final ErrorType error = ErrorType.E_GENERIC;

		try {
			Logger.info(ApiClient.TAG, "getResources response=" + res.toString());

			if (res.has("status")) {
				final String status = res.getString("status");
				if (status.equals("ok")) {
					final JSONArray resourcesArr = res.getJSONArray("resources");
					// parseWebLinks is static and takes the ApiClient as an explicit argument. A
					// missing "resources" key throws before this line and ends in the catch.
					final RealmList resources = ApiClient.parseWebLinks(this.api, resourcesArr);
					RealmUtil.getInstance();
					// The same list goes to both the save task and the callback, so the callback
					// can pass on exactly the list that was saved.
					new WebLinkListSaveTask(ApiClient.context,
							new ResourcesSyncCallback(this, resources),
							resources);
				} else {
					if (!this.api.handleSessionError(res)) {
						if (this.callback != null) {
							this.callback.onError(error, null);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(ApiClient.TAG, e);
			if (this.callback != null) {
				this.callback.onError(error, null);
			}
		}
	}
}
