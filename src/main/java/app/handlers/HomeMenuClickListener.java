/*
 * Turns a click on one home-screen control into a HomeActivity action, chosen by the kind fixed at
 * construction, so one class serves every entry. Kinds 0, 4 and 5 open a content section through
 * openContents with a menu id. Kinds 6 to 9 and 11 start activities, and kinds 1, 2 and 10 show
 * dialogs. Kind 3 calls turnOff, and any other kind toggles the contact-us fragment. The listener
 * holds only the kind and the activity, so repeated clicks on the same control repeat the same
 * action.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dialogs.AccountDialog;
import app.dialogs.UpdateAppDialog;
import app.dialogs.TypedConfirmationDialog;
import app.holder.MultiTypeHolder;
import app.player.ui.ContactUsFragment;

import com.iptv.smarters.R;

import flix.pro.player.activities.CatchUpActivity;
import flix.pro.player.activities.HomeActivity;
import flix.pro.player.activities.PlayListActivity;
import flix.pro.player.activities.SearchActivity;
import flix.pro.player.activities.SettingsActivity;

public final class HomeMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeActivity activity;

    public HomeMenuClickListener(HomeActivity homeActivity, int i) {
        this.kind = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        HomeActivity homeActivity = this.activity;
        // A kind outside 0 to 11, such as 12 or -1, reaches the default branch rather than
        // failing.
        switch (i) {
            case 0: {
                int defaultIndex = HomeActivity.DEFAULT_INDEX;
                // Kinds 0, 4 and 5 differ only in the menu id handed to openContents.
                homeActivity.openContents(R.id.menu_live);
                return;
            }
            case 1: {
                int defaultIndex = HomeActivity.DEFAULT_INDEX;
                homeActivity.getClass();
                new UpdateAppDialog(homeActivity).show();
                return;
            }
            case 2: {
                int defaultIndex = HomeActivity.DEFAULT_INDEX;
                homeActivity.getClass();
                // Type 4 is passed to the dialog as given. The MultiTypeHolder made with 12 and
                // the activity is assigned as the callback before show, so it is in place by the
                // time the user answers.
                TypedConfirmationDialog confirmDialog = new TypedConfirmationDialog(homeActivity, 4);
                confirmDialog.callback = new MultiTypeHolder(12, homeActivity);
                confirmDialog.show();
                return;
            }
            case 3: {
                int defaultIndex = HomeActivity.DEFAULT_INDEX;
                homeActivity.turnOff();
                return;
            }
            case 4: {
                int defaultIndex = HomeActivity.DEFAULT_INDEX;
                homeActivity.openContents(R.id.menu_movie);
                return;
            }
            case 5: {
                int defaultIndex = HomeActivity.DEFAULT_INDEX;
                homeActivity.openContents(R.id.menu_series);
                return;
            }
            case 6: {
                int defaultIndex = HomeActivity.DEFAULT_INDEX;
                homeActivity.getClass();
                // Starts the same SearchActivity as kind 7 and differs only by the is_favorites
                // extra, which is set to true.
                Intent intent = new Intent(homeActivity, SearchActivity.class);
                intent.putExtra("is_favorites", true);
                homeActivity.startActivity(intent);
                return;
            }
            case 7: {
                int defaultIndex = HomeActivity.DEFAULT_INDEX;
                homeActivity.openActivity(SearchActivity.class);
                return;
            }
            case 8: {
                int defaultIndex = HomeActivity.DEFAULT_INDEX;
                homeActivity.openActivity(CatchUpActivity.class);
                return;
            }
            case 9: {
                int defaultIndex = HomeActivity.DEFAULT_INDEX;
                homeActivity.openActivity(PlayListActivity.class);
                return;
            }
            case 10: {
                int defaultIndex = HomeActivity.DEFAULT_INDEX;
                homeActivity.getClass();
                new AccountDialog(homeActivity).show();
                return;
            }
            case 11: {
                int defaultIndex = HomeActivity.DEFAULT_INDEX;
                homeActivity.openActivity(SettingsActivity.class);
                return;
            }
            default: {
                int defaultIndex = HomeActivity.DEFAULT_INDEX;
                FragmentManager fragmentManager = homeActivity.getSupportFragmentManager();
                fragmentManager.getClass();
                // The transaction is begun before the lookup but committed only when an existing
                // fragment is removed.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // A fragment already present under this tag is removed instead of a second one
                // being shown, which makes the control a toggle.
                Fragment contactUs = fragmentManager.findFragmentByTag("fragment_contact_us");
                if (contactUs != null) {
                    transaction.remove(contactUs);
                    transaction.commit();
                    return;
                }
                // Passes the manager and the same tag that the lookup above searches for.
                new ContactUsFragment().S(fragmentManager, "fragment_contact_us");
                return;
            }
        }
    }
}
