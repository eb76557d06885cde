/*
 * Single-method contract: implementers return the view that stands for their row's content.
 */
package app.ui.viewholder;

import android.view.View;

/**
 * A view holder's content view, the view whose activated state shows the selection. Stands in
 * for FlexibleAdapter's ContentViewHolder, which the library keeps package-private.
 */
public interface ContentViewHolder {

    View getContentView();
}
