/*
 * Turns a getDocs reply into one root DocItem with id "/" that holds every parsed document, then
 * hands a one-element list holding that root to a DocItemListSaveTask. Replies whose status is not
 * "ok" go first to api.handleSessionError. An E_GENERIC error is reported only when that call
 * returns false. Any exception while parsing is logged and reported as E_GENERIC.
 */
package com.zalmevia.socrates.api;

import app.db.DocItemListSaveTask;
import app.db.RealmUtil;
import logging.Logger;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;
import com.zalmevia.socrates.realm.models.DocItem;

import io.realm.RealmList;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DocsResponseHandler implements com.android.volley.Response.Listener<JSONObject> {

	public final ApiClient api;
	public final Callback callback;

	public DocsResponseHandler(final ApiClient api) {
		this.api = api;
		this.callback = null;
	}

	@Override
	public void onResponse(final JSONObject res) {
		final ErrorType error = ErrorType.E_GENERIC;

		try {
			Logger.info(ApiClient.TAG, "getDocs response=" + res.toString());

			if (res.has("status")) {
				final String status = res.getString("status");
				if (status.equals("ok")) {
					final JSONObject docsObj = res.getJSONObject("docs");
					final DocItem rootContainer = new DocItem();
					rootContainer.setId("/");
					rootContainer.setContents(new RealmList<DocItem>());
					final Iterator<String> keys = docsObj.keys();
					while (keys.hasNext()) {
						final String key = keys.next();
						// Only array values are parsed. For "docs": {"forms": [...], "count": 3},
						// the items of "forms" are parsed with path "/forms" and "count" is
						// skipped.
						if (docsObj.get(key) instanceof JSONArray) {
							final JSONArray docsArr = docsObj.getJSONArray(key);
							final String path = '/' + key;
							final RealmList<DocItem> docs = this.api.parseDocItems(docsArr, path);
							for (DocItem doc : docs) {
								// Items from every key go into the same root, so the result is a
								// single flat level under "/" however many keys there are.
								rootContainer.getContents().add(doc);
							}
						}
					}
					final RealmList<DocItem> docs = new RealmList<>();
					docs.add(rootContainer);

					RealmUtil.getInstance();
					// The save task gets a DocsSyncCallback that wraps this handler and the same
					// list. That callback's onSuccess passes the list on to this handler's
					// callback.
					new DocItemListSaveTask(ApiClient.context,
							new DocsSyncCallback(this, docs),
							docs);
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
