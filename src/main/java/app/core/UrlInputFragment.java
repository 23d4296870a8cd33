package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.drasavik.player.allformatvideo.R;

/**
 * The URL bar of the home page: an edit field whose Go action hands the typed text to the listener.
 */
public class UrlInputFragment extends Fragment {
    public interface Listener {
        void onUrlEntered(String text);
    }

    public Listener listener;
    public EditText urlEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_url_input, container, false);
        urlEditText = (EditText) view.findViewById(R.id.edit_url);
        urlEditText.setOnEditorActionListener(new EditorActionListener(this));
        return view;
    }
}
