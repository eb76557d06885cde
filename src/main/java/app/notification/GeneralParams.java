/*
 * Parameters for a general notification, which carry only the inherited title.
 */
package app.notification;

import app.params.BaseParams;

public final class GeneralParams extends BaseParams {
    public GeneralParams(String title) {
        super(title);
    }
}
