package app.audio.player;

import androidx.lifecycle.Observer;

import com.zalmevia.socrates.api.ApiClient;

import logging.Logger;
import k2.k_2;
import k2.p_2;
import k2.s_2;
import k2.t_2;

/**
 * Shared callback; the type of the target depends on the interface that is called.
 */
public final class ResponseCallback implements Observer, kb.b_2, p_2.a_2
{
    public final Object target;

    public ResponseCallback(Object targetMethod)
    {
        target = targetMethod;
    }

    @Override
    public final void c(t_2 error)
    {
        // target must be a ApiClient.Callback, or this throws; with a null callback the error is
        // only logged.
        ApiClient.Callback callback = (ApiClient.Callback) target;
        Logger.log(ApiClient.TAG, "response error" + error.toString());

        // k_2 maps to E_CONNECTION, s_2 to E_TIMEOUT, and anything else to E_GENERIC.
        if (error instanceof k_2) {
            if (callback == null) {
                return;
            }
            callback.onResult(ApiClient.ErrorType.E_CONNECTION, null);

        } else if (error instanceof s_2) {
            if (callback == null) {
                return;
            }
            callback.onResult(ApiClient.ErrorType.E_TIMEOUT, null);

        } else {

            if (null == callback) {
                return;
            }

            callback.onResult(ApiClient.ErrorType.E_GENERIC, null);
        }
    }

    @Override
    public final void onChanged(Object data)
    {
        // Throws ClassCastException if target is not a MusicPlayerFragment or data is not a
        // String.
        MusicPlayerFragment fragment = (MusicPlayerFragment) target;
        String json = (String) data;
        String tag = MusicPlayerFragment.TAG;
    }

    @Override
    public final void accept(Object jsonObject)
    {
        // target must be an fc.l_2.
        fc.l_2 callback = (fc.l_2) target;
        callback.d(jsonObject);
    }

}
