/*
 * Parses the rewards array of a getRewards reply and hands the result to a RewardListSaveTask
 * along with a NamedListSavedCallback that wraps this listener. Replies whose status is not "ok"
 * go to api.handleSessionError, and E_GENERIC is reported only when that returns false. Any
 * exception is logged and reported as E_GENERIC.
 */
package com.zalmevia.socrates.api;

import app.db.RealmUtil;
import app.db.RewardListSaveTask;
import logging.Logger;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RewardsResponseListener implements com.android.volley.Response.Listener<JSONObject> {

	public final ApiClient api;
	public final Callback callback;

	public RewardsResponseListener(final ApiClient api) {
		this.api = api;
		this.callback = null;
	}

	@Override
	public void onResponse(final JSONObject res) {

		final ErrorType error = ErrorType.E_GENERIC;

		try {
			Logger.info(ApiClient.TAG, "getRewards response=" + res.toString());

			if (res.has("status")) {
				final String status = res.getString("status");
				if (status.equals("ok")) {
					final JSONArray rewardsArr = res.getJSONArray("rewards");
					// parseRewards is static and takes the ApiClient as an argument. If the
					// "rewards" key is missing, getJSONArray throws first and the catch reports
					// the error.
					final RealmList rewards = ApiClient.parseRewards(this.api, rewardsArr);
					RealmUtil.getInstance();
					// The same rewards list goes to the save task and to its callback.
					new RewardListSaveTask(ApiClient.context,
							new NamedListSavedCallback(this, rewards),
							rewards);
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
