/*
 * Static helpers with no shared state: dialogs shown and found by tag, toasts, dp-to-pixel
 * conversion from the display metrics, and showing or hiding the soft keyboard through the input
 * method service.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Dialog, toast, keyboard and size helpers. */
public class DialogHelper {
    /** The dialog showing under this tag, or null. */
    public static Fragment findDialog(FragmentManager manager, String tag) {
        // Returns any fragment added under this tag, not only dialogs.
        return manager.findFragmentByTag(tag);
    }

    /** Shows the dialog under its own tag (DialogBase's dialogTag). */
    public static void showDialog(FragmentManager manager, DialogFragment dialog) {
        // Other DialogFragment types are shown with a null tag, so findDialog cannot find them
        // later.
        dialog.show(manager, dialog instanceof DialogBase ? ((DialogBase) dialog).dialogTag : null);
    }

    public static void showToast(Context context, String text, boolean longDuration) {
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static float dpToPx(float dp, Context context) {
        // Scales by the screen density: for example, 120 dp on a density 2.0 screen gives 240.0
        // px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view still gives a window token, so the keyboard can be
        // hidden.
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hide the keyboard with no extra conditions.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(EditText editText) {
        // Focus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT marks
        // the request as not made directly by the user.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
