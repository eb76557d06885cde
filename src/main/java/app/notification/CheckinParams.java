/*
 * Parameters for a check-in notification, which carry only the inherited title.
 */
package app.notification;

import app.params.BaseParams;

public final class CheckinParams extends BaseParams {
    public CheckinParams(String title) {
        super(title);
    }
}
