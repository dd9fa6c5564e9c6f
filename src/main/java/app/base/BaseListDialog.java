package app.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.settings.AppSettings;

import com.iptv.smarters.R;

import flix.pro.player.apps.LiveVerticalGridView;
import flix.pro.player.models.WordModels;

/**
 * A dialog with a title, a search field, a list and a bottom bar with "select all" and OK. As with
 * BaseDialog, subclasses call {@link #initViews()} once their fields are set and fill the list
 * there. OK calls {@link #submitSelection()}, closing the dialog calls {@link #saveVisible()}.
 */
public class BaseListDialog extends BaseDialog {
    public final Context context;
    public final AppSettings appSettings;
    public final WordModels words;
    public TextView titleText;
    public View topView;
    public LiveVerticalGridView listView;
    public View bottomView;
    public int selectedIndex;

    public BaseListDialog(Context context) {
        super(context);
        this.context = context;
        this.appSettings = new AppSettings(context);
        this.words = appSettings.getWords();
    }

    @Override
    public void initViews() {
        // The layout must be set before the findViewById calls below; without it they all give
        // null.
        setContentView(R.layout.dlg_list);
        // The transparent window background removes the default dialog frame, so only the layout's
        // own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleText = findViewById(R.id.txt_title);
        topView = findViewById(R.id.search_input);
        listView = findViewById(R.id.modal_list);
        bottomView = findViewById(R.id.bottom_lay);
        Button selectAllButton = findViewById(R.id.btn_select_all);
        selectAllButton.setOnClickListener(view -> selectAll());
        Button okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(view -> submitSelection());
        // The labels are null until the backend has answered once. The OK button then keeps its
        // layout text.
        if (words != null) {
            okButton.setText(words.getOk());
        }
    }

    /** Prepares the list before an adapter is set: focus does not wrap around in a dialog. */
    public void setupList() {
        // This needs listView, so call it only after initViews.
        listView.setLoop(false);
    }

    /** The chosen item is taken: by OK, or at once when an item is clicked on a TV. */
    public void submitSelection() {
        confirm();
    }

    /** Applies the choice; the base only closes the dialog. */
    public void confirm() {
        dismiss();
    }

    /** Keeps what the dialog shows when it closes; nothing in the base. */
    public void saveVisible() {
    }

    /** Selects every item; nothing in the base. */
    public void selectAll() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        saveVisible();
    }
}
