/*
 * Click handler that opens the video call screen from an event activity. It passes the call id,
 * fixed when the listener is built, as the call_id extra.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.zalmevia.socrates.EventActivity;
import com.zalmevia.socrates.VideoCallActivity;

public final class VideoCallClickListener implements View.OnClickListener {
    public final EventActivity activity;
    public final String callId;

    public VideoCallClickListener(EventActivity activity, String callId) {
        this.activity = activity;
        this.callId = callId;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, VideoCallActivity.class);
        intent.putExtra("com.zalmevia.socrates.call_id", callId);
        activity.startActivity(intent);
    }
}
