/*
 * Text watcher that asks a PinActivity to validate its pin after every edit. The before-change and
 * on-change hooks do nothing.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final PinActivity editor;

    public SearchTextWatcher(PinActivity editor) {
        this.editor = editor;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // This runs after the Editable has been updated, so validation sees the new text,
        // including deletions and pastes.
        this.editor.validatePin();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2,
                                        int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2,
                                    int i3) {
    }
}
