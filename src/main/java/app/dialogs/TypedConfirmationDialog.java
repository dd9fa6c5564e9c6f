/*
 * Confirmation dialog whose texts depend on a type code: 5 resume, 2 exit, 3 network error, 0
 * clear cache, 4 reload portal, 1 delete playlist, and any other value stop playback. Each branch
 * first runs the base bindContent to set up the views, the buttons and the word set. It then
 * overwrites the title and the description, and for some types the button labels as well.
 */
package app.dialogs;

import android.content.Context;

import com.iptv.smarters.R;

import flix.pro.player.models.WordModels;

public final class TypedConfirmationDialog extends ConfirmationDialog {
    public final int type;

    public TypedConfirmationDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public final void bindContent() {
        int wordsLoaded;
        if (type == 5) {
            super.bindContent();
            // The resume and network-error dialogs cannot be dismissed by touching outside them,
            // so the user has to pick a button.
            setCanceledOnTouchOutside(false);
            titleView.setText(words.getResume());
            descriptionView.setText(words.getResume_playback_from_at_position());
            yesButton.setText(words.getResume());
            noButton.setText(words.getStart_over());
            return;
        }
        if (type == 2) {
            super.bindContent();
            WordModels words = this.words;
            // When no word set is loaded, the exit dialog keeps the texts from the layout.
            if (words != null) {
                titleView.setText(words.getExit());
                descriptionView.setText(this.words.getExit_app());
                return;
            }
            return;
        }
        if (type == 3) {
            super.bindContent();
            if (words != null) wordsLoaded = 1;
            else wordsLoaded = 0;
            this.setCanceledOnTouchOutside(false);
            titleView.setText(getContext().getString(R.string.network_error_title));
            descriptionView.setText(getContext().getString(R.string.network_error_description));
            // Title and description come from app string resources. This type alone falls back to
            // fixed English button labels when no word set is loaded; the other non-exit types
            // read words without a check.
            yesButton.setText(wordsLoaded != 0 ? words.getRetry() : "Retry");
            noButton.setText(wordsLoaded != 0 ? words.getExit() : "Exit");
            return;
        }
        if (type == 0) {
            super.bindContent();
            titleView.setText(words.getClear_cache());
            descriptionView.setText(words.getClear_cache_desc());
            return;
        }
        if (type == 4) {
            super.bindContent();
            titleView.setText(words.getReload_portal());
            descriptionView.setText(words.getWould_you_like_to_reload_portal());
            return;
        }
        if (type == 1) {
            super.bindContent();
            titleView.setText(words.getStr_delete());
            descriptionView.setText(words.getWant_delete_playlist());
            return;
        }
        super.bindContent();
        titleView.setText(words.getStop_playback());
        descriptionView.setText(words.getPlayback_description());
    }
}
