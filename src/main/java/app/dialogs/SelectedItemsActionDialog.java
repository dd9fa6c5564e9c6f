/*
 * Multi-select dialog that clears recent items of one type. submitSelection turns each selected
 * position into the matching id from selectedItems: the stream id for movies and channels, the
 * series id for series. It then runs a ClearRecentTransaction on RealmHelper with type code 2 for
 * movies, 0 for channels or 1 for series, and dismisses the dialog.
 */
package app.dialogs;

import flix.pro.player.activities.SettingsActivity;
import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;

import app.core.ClearRecentTransaction;
import database.RealmHelper;

import java.util.ArrayList;

public final class SelectedItemsActionDialog extends SelectableListDialog {
    /**
     * 0 means channels, 1 means movies, and any other value means series; the value is fixed when
     * the dialog is built.
     */
    public final int listType;
    public ArrayList selectedItems;

    public SelectedItemsActionDialog(SettingsActivity context, int listType) {
        super(context);
        // The list is built once the list type is known.
        this.listType = listType;
        initViews();
    }

    @Override
    public final void submitSelection() {
        int i = listType;
        if (i == 1) {
            // ids keeps the order of selectedPositions; for example, positions [2, 0] give the id
            // of item 2 and then the id of item 0.
            String[] ids = new String[selectedPositions.size()];
            int i2 = 0;
            for (Integer numb : (ArrayList<Integer>) selectedPositions) {
                int s = numb;
                ids[i2] = ((MovieModel) selectedItems.get(s)).getStream_id();
                i2++;
            }
            (RealmHelper.instance = RealmHelper.getInstance(context)).execute(new ClearRecentTransaction(ids, context, 2));
            dismiss();
            return;
        }
        if (i == 0) {
            String[] ids2 = new String[selectedPositions.size()];
            int i3 = 0;
            for (Integer numb2 : (ArrayList<Integer>) selectedPositions) {
                int s2 = numb2;
                ids2[i3] = ((EPGChannel) selectedItems.get(s2)).getStream_id();
                i3++;
            }
            (RealmHelper.instance = RealmHelper.getInstance(context)).execute(new ClearRecentTransaction(ids2, context, 0));
            dismiss();
            return;
        }
        String[] ids3 = new String[selectedPositions.size()];
        int i4 = 0;
        for (Integer numb3 : (ArrayList<Integer>) selectedPositions) {
            int s3 = numb3;
            ids3[i4] = ((SeriesModel) selectedItems.get(s3)).getSeries_id();
            i4++;
        }
        (RealmHelper.instance = RealmHelper.getInstance(context)).execute(new ClearRecentTransaction(ids3, context, 1));
        dismiss();
    }
}
