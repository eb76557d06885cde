package com.zalmevia.socrates.api;

import app.db.RealmUtil;
import app.db.WebLinkListSaveTask;
import logging.Logger;

import com.zalmevia.socrates.api.SocratesApi.Callback;
import com.zalmevia.socrates.api.SocratesApi.ErrorType;

import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a getResources reply and hands the parsed links to a save task.
 */
public final class ResourcesResponseListener implements k2.p_2.b_2<JSONObject> {

	public final SocratesApi api;
	public final Callback callback;

	public ResourcesResponseListener(final SocratesApi api) {
		this.api = api;
		this.callback = null;
	}

	@Override
	public void b(final JSONObject res) {

		final ErrorType error = ErrorType.E_GENERIC;

		try {
			Logger.info(SocratesApi.TAG, "getResources response=" + res.toString());

			// A reply without "status" is logged and nothing else happens. No callback fires.
			if (res.has("status")) {
				final String status = res.getString("status");
				if (status.equals("ok")) {
					final JSONArray resourcesArr = res.getJSONArray("resources");
					final RealmList resources = this.api.parseWebLinks(resourcesArr);
					RealmUtil.getInstance();
					// The task object is not kept. ResourcesSyncCallback receives the save
					// outcome.
					new WebLinkListSaveTask(SocratesApi.context,
							new ResourcesSyncCallback(this, resources),
							resources);
				} else {
					// When handleSessionError returns true, the error callback is skipped.
					if (!this.api.handleSessionError(res)) {
						if (this.callback != null) {
							this.callback.onError(error, null);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(SocratesApi.TAG, e);
			if (this.callback != null) {
				this.callback.onError(error, null);
			}
		}
	}
}
