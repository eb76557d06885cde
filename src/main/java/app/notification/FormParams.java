/*
 * Parameters for a form notification: the inherited title plus the form id.
 */
package app.notification;

import app.params.BaseParams;

public final class FormParams extends BaseParams {

    public FormParams(String title, int formId) {
        super(title);
        this.formId = formId;
    }

    public int formId;
}
