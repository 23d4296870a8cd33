/*
 * Handles the keyboard Go action on the owner's URL field: it hides the keyboard, passes the
 * trimmed text to the owner's listener, then clears the field.
 */
package app.core;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class EditorActionListener implements TextView.OnEditorActionListener {
    public final UrlInputFragment owner;

    public EditorActionListener(UrlInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns false on every path, so the action is never reported as consumed.
        if (actionId != EditorInfo.IME_ACTION_GO)
            return false;
        DialogHelper.hideKeyboard(owner.urlEditText);
        // Without a listener the keyboard is still hidden, but the typed text is kept.
        if (owner.listener == null)
            return false;
        String urlString = owner.urlEditText.getText().toString();
        urlString = urlString.trim();
        owner.listener.onUrlEntered(urlString);
        owner.urlEditText.setText("");
        return false;
    }
}
