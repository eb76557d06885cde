/*
 * Acts as a Callback that hands each JsonParamsRequest it receives to the RequestQueueHolder
 * instance for ApiClient.context, with route choosing the queue call. It also observes a Boolean
 * through onChanged.
 */
package app.audio.player;

import androidx.lifecycle.Observer;

import app.auth.Callback;
import app.network.JsonParamsRequest;
import app.network.RequestQueueHolder;
import com.zalmevia.socrates.api.ApiClient;

/**
 * Hands requests to the shared request queue; the route picks the queue call.
 */
public final class ResultRouter implements Observer, Callback
{
	public final int route;

	public ResultRouter(int route)
	{
		this.route = route;
	}

	@Override
	public final void accept(Object data)
	{
		JsonParamsRequest job = (JsonParamsRequest) data;

		// Only route 3 uses enqueue; routes 1, 2 and 4 and every other value use add.
		switch (route) {
            case 1:
                RequestQueueHolder.getInstance(ApiClient.context).add(job);
                break;
            case 2:
                RequestQueueHolder.getInstance(ApiClient.context).add(job);
                break;
            case 3:
                RequestQueueHolder.getInstance(ApiClient.context).enqueue(job);
                break;
            case 4:
                RequestQueueHolder.getInstance(ApiClient.context).add(job);
                break;
            default:
                RequestQueueHolder.getInstance(ApiClient.context).add(job);
                break;
        }
	}

    @Override
    public final void onChanged(Object obj)
    {
        Boolean deleted = (Boolean) obj;
        String tag = MusicPlayerFragment.TAG;
    }
}
