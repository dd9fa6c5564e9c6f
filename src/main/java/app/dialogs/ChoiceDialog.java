/*
 * Shows a single-selection list of choices and reports the confirmed position to an
 * IndexSelectionListener. The constructor runs initViews while choices is still null. create then
 * loads the real options into the adapter, sets the title and preselects the default index on both
 * adapter and list. confirm forwards selectedIndex and dismisses.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;

import app.adapters.ModalListAdapter;

import app.handlers.ActivityActionCallback;

import app.iptv.util.IptvUtils;

import app.base.BaseListDialog;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceDialog extends BaseListDialog {

    public IndexSelectionListener listener;

    public ModalListAdapter choiceAdapter;
    public List choices;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Passes a null context and skips initViews, so choiceAdapter and the list views stay unset.
     */
    protected ChoiceDialog()
    {
        super(null);
    }

    private ChoiceDialog(Context context)
    {
        super(context);
        initViews();
    }

    /**
     * Relies on the constructor having run initViews, since choiceAdapter, titleText and
     * listView must already exist here.
     */
    public static ChoiceDialog create(Context context, String title, int defaultIndex, ArrayList options, IndexSelectionListener forwarder)
    {
        ChoiceDialog dialog = new ChoiceDialog(context);
        dialog.listener = forwarder;
        dialog.choices = options;

        dialog.choiceAdapter.items = options;
        dialog.choiceAdapter.c();
        dialog.titleText.setText(title);
        dialog.selectedIndex = defaultIndex;
        dialog.choiceAdapter.setSingleSelection(defaultIndex);
        dialog.listView.c0(defaultIndex);
        return dialog;
    }

    @Override
    public void initViews()
    {
        super.initViews();
        setupList();

        // When called from the constructor, choices is still null here; create assigns the
        // adapter's items afterwards.
        this.choiceAdapter = new ModalListAdapter(selectedIndex, getContext(), choices,
                new ActivityActionCallback(this, 13));
        listView.setAdapter(choiceAdapter);

        listView.c0(selectedIndex);

        topView.setVisibility(View.GONE);

        // On Android TV the bottom bar is hidden.
        if (IptvUtils.isAndroidTv(getContext()))
        {
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void confirm()
    {
        // The listener must have been set, as create does; a null listener throws here before
        // dismiss runs.
        listener.onIndexSelected(selectedIndex);
        dismiss();
    }

}
