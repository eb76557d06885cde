package com.zalmevia.socrates.api;

import app.db.RealmUtil;
import app.db.RewardListSaveTask;
import logging.Logger;

import com.zalmevia.socrates.api.SocratesApi.Callback;
import com.zalmevia.socrates.api.SocratesApi.ErrorType;

import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a getRewards reply and hands the parsed rewards to a save task.
 */
public final class RewardsResponseListener implements k2.p_2.b_2<JSONObject> {

	public final SocratesApi api;
	public final Callback callback;

	public RewardsResponseListener(final SocratesApi api) {
		this.api = api;
		this.callback = null;
	}

	@Override
	public void b(final JSONObject res) {

		final ErrorType error = ErrorType.E_GENERIC;

		try {
			Logger.info(SocratesApi.TAG, "getRewards response=" + res.toString());

			// A reply without "status" is logged and nothing else happens. No callback fires.
			if (res.has("status")) {
				final String status = res.getString("status");
				if (status.equals("ok")) {
					final JSONArray rewardsArr = res.getJSONArray("rewards");
					final RealmList rewards = this.api.parseRewards(rewardsArr);
					RealmUtil.getInstance();
					// The task object is not kept. NamedListSavedCallback receives the save
					// outcome.
					new RewardListSaveTask(SocratesApi.context,
							new NamedListSavedCallback(this, rewards),
							rewards);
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
