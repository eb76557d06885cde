/*
 * Layout that keeps a title string and the TextView showing it as separate fields. setTitle stores
 * the string without updating the view. setTitleColor and setTitleView act on the view, so
 * titleView must be assigned before they are called.
 */
package app.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitledView extends LinearLayout {
    public String title;
    public TextView titleView;

    public String getTitle() {
        return this.title;
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int color) {
        this.titleView.setTextColor(color);
    }

    public void setTitleView(String text) {
        this.titleView.setText(text);
    }

    public TitledView(Context context, String title) {
        super(context);
        this.title = title;
    }
}
