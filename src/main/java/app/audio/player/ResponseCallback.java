/*
 * Serves as a LiveData Observer, an RxJava Consumer and a Volley error listener at once, casting
 * target to the type each entry point needs: an ApiClient.Callback for errors, a
 * MusicPlayerFragment for onChanged and a Kotlin Function1 for accept.
 */
package app.audio.player;

import androidx.lifecycle.Observer;

import com.zalmevia.socrates.api.ApiClient;

import logging.Logger;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Shared callback; the type of the target depends on the interface that is called.
 */
public final class ResponseCallback implements Observer, io.reactivex.rxjava3.functions.Consumer, Response.ErrorListener
{
    public final Object target;

    public ResponseCallback(Object targetMethod)
    {
        target = targetMethod;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        // target must be a ApiClient.Callback, or this throws; with a null callback the error is
        // only logged.
        ApiClient.Callback callback = (ApiClient.Callback) target;
        Logger.log(ApiClient.TAG, "response error" + error.toString());

        // Volley's error classes map to error types: NetworkError and its subclasses become
        // E_CONNECTION, TimeoutError becomes E_TIMEOUT, and anything else becomes E_GENERIC,
        // always with null data.
        if (error instanceof NetworkError) {
            if (callback == null) {
                return;
            }
            callback.onError(ApiClient.ErrorType.E_CONNECTION, null);

        } else if (error instanceof TimeoutError) {
            if (callback == null) {
                return;
            }
            callback.onError(ApiClient.ErrorType.E_TIMEOUT, null);

        } else {

            if (null == callback) {
                return;
            }

            callback.onError(ApiClient.ErrorType.E_GENERIC, null);
        }
    }

    @Override
    public final void onChanged(Object data)
    {
        MusicPlayerFragment fragment = (MusicPlayerFragment) target;
        String json = (String) data;
        String tag = MusicPlayerFragment.TAG;
    }

    @Override
    public final void accept(Object jsonObject)
    {
        // The item is passed to the function unchanged; a target of another type throws
        // ClassCastException here.
        kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) target;
        callback.invoke(jsonObject);
    }

}
