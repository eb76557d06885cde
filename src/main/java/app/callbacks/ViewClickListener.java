/*
 * Click handler whose kind chooses the owner type. Kind 0 hides a ContactActivity's avatar image
 * when its search field opens, and any other kind asks a SocratesCameraActivity to take a picture.
 * The owner must be the activity type that matches the kind, or the cast fails.
 */
package app.callbacks;

import android.view.View;

import com.zalmevia.socrates.SocratesCameraActivity;

public final class ViewClickListener implements View.OnClickListener {

    public final int kind;
    public final base.AppActivity owner;

    public ViewClickListener(base.AppActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // ContactActivity registers this kind as the search-open listener, so the avatar
                // is hidden while search is shown.
                ContactActivity typedOwner = (ContactActivity) this.owner;
                typedOwner.avatarImage.setVisibility(View.GONE);
                break;
            default:
                SocratesCameraActivity owner = (SocratesCameraActivity) this.owner;

                int i = SocratesCameraActivity.DEFAULT_FLASH;
                // Only starts the capture; the picture arrives later through the camera callbacks.
                owner.takePicture();
                break;
        }
    }
}
