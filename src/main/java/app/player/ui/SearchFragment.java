package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iptv.smarters.R;

import app.adapters.SearchAdapter;
import app.handlers.ActivityActionCallback;
import app.handlers.SearchTextWatcher;

import flix.pro.player.apps.LiveVerticalGridView;
import flix.pro.player.models.CategoryModel;

import app.utils.DrawableUtils;

/**
 * Search panel over one category; category and categoryPosition must be set before onCreateView
 * builds the adapter.
 */
public class SearchFragment extends androidx.fragment.app.DialogFragment {

    // region Constant Declaration
    public static final int INITIAL_STATE = 0;
    // endregion

    // region Global Declaration
    public EditText searchInput;
    /**
     * Current query, starting empty.
     */
    public String query = "";
    public CategoryModel category;
    public int categoryPosition;
    public SearchAdapter adapter;
    public LiveVerticalGridView resultList;
    public SearchListener callbackHolder;
    // endregion

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
    }

    // region Override Methods
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the overlay style after the base creation step, as the other overlays do.
        setStyle(STYLE_NO_TITLE, R.style.PlayerOverlay);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize view
        View view = inflater.inflate(R.layout.fragment_search, container);
        // Initialize views
        searchInput = view.findViewById(R.id.search_input);
        // Results list; looping is turned off below so focus stops at the first and last items.
        resultList = view.findViewById(R.id.search_list);
        // Initialize adapter
        adapter = new SearchAdapter(getContext(), category, categoryPosition, new ActivityActionCallback(this, 14));
        // set background
        ((ConstraintLayout) view.findViewById(R.id.search_lay)).setBackground(DrawableUtils.getBackgroundDrawable(getContext()));
        // Set adapter
        resultList.setAdapter(adapter);
        // Without this the grid would wrap focus from the last result back to the first.
        resultList.setLoop(false);
        // Add text watcher
        searchInput.addTextChangedListener(new SearchTextWatcher(1, this));
        // return view
        return view;
    }
    // endregion

    /** ActivityActionCallback 14's name for dismiss() (the library's dismissInternal(false, false)). */
    public final void setLoading(boolean allowStateLoss, boolean fromOnDismiss) {
        dismiss();
    }

    /** show(manager, tag) under the shrunk name the player screens call it by. */
    public void S(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
