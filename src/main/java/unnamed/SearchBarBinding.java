/*
 * Holds the clear button, text field, progress bar and text view of an inflated search bar, along
 * with its ConstraintLayout root. inflate creates the view and passes it to bind, which looks up
 * the four children in a fixed order inside a labeled block.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvivik.R;

/**
 * Binds the views of the search_bar layout.
 */
public final class SearchBarBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ImageButton clearButton;
    public final EditText searchEditText;
    public final ProgressBar progressView;
    public final TextView searchTextView;

    private SearchBarBinding(ConstraintLayout rootView, ImageButton clearButton, EditText searchEditText, ProgressBar progressView,
            TextView searchTextView) {
        this.rootView = rootView;
        this.clearButton = clearButton;
        this.searchEditText = searchEditText;
        this.progressView = progressView;
        this.searchTextView = searchTextView;
    }

    public static SearchBarBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params without attaching; attachToParent true with a null parent
        // fails at addView.
        View root = layoutInflater.inflate(R.layout.search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static SearchBarBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of the labeled block with id still naming the missing
        // view, so one throw below serves all four checks. Success returns from inside the block
        // and never reaches the throw. Example: with progressView absent, id equals
        // R.id.progressView at the break.
        missingId: {
            id = R.id.clearButton;
            ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }
            id = R.id.searchEditText;
            EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }
            id = R.id.progressView;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }
            id = R.id.searchTextView;
            TextView searchTextView = ViewBindings.findChildViewById(rootView, id);
            if (searchTextView == null) {
                break missingId;
            }
            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new SearchBarBinding((ConstraintLayout) rootView, clearButton, searchEditText, progressView, searchTextView);
        }
        // The local String may share the label's name because Java keeps labels and variables in
        // separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
