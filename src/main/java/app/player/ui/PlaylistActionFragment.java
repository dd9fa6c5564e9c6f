/*
 * Shows a titled dialog for one saved playlist URL with close, connect, edit and delete actions,
 * each wired to a PlayListClickListener that gets this fragment and an action code from 0 to 3.
 * Button labels come from the word set loaded through AppSettings. A protected URL hides its
 * address and the edit and delete buttons, leaving only close and connect.
 */
package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.iptv.smarters.R;

import flix.pro.player.models.AppInfoModel;
import flix.pro.player.models.WordModels;

import app.handlers.PlayListHolder;
import app.settings.AppSettings;

/**
 * Action sheet for one saved playlist URL; urlModel and listener must be set before the view is
 * created, since onCreateView reads urlModel directly.
 */
public class PlaylistActionFragment extends DialogFragment {

    // region Constant Declaration
    public static final int INITIAL_STATE = 0;
    // endregion

    // region Global Declaration
    public AppInfoModel.UrlModel urlModel;
    public PlayListHolder listener;
    public View rootView;
    public TextView urlView;
    public AppCompatButton connectButton, editButton, deleteButton;
    // endregion

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
    }

    // region Override Methods
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title bar, and theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize App Settings
        AppSettings appSettings = new AppSettings(getContext());
        // Labels are read from settings again each time the view is created.
        WordModels wordModels = appSettings.getWords();

        // set root view
        rootView = inflater.inflate(R.layout.fragment_playlist_action, container);
        // Initialize views
        ((TextView) rootView.findViewById(R.id.txt_title)).setText(urlModel.getName() + " | ");
        // Kept as a field so the protection check below can hide it.
        urlView = rootView.findViewById(R.id.txt_url);
        urlView.setText(urlModel.getUrl());
        ((ImageView) rootView.findViewById(R.id.btn_close)).setOnClickListener(new PlayListClickListener(this, INITIAL_STATE));
        connectButton = rootView.findViewById(R.id.btn_connect);
        connectButton.setText(wordModels.getConnect());
        connectButton.setOnClickListener(new PlayListClickListener(this, 1));
        // Connect takes the first focus; on protected entries it stays visible while edit and
        // delete are hidden.
        connectButton.requestFocus();
        editButton = rootView.findViewById(R.id.btn_edit);
        editButton.setText(wordModels.getEdit());
        editButton.setOnClickListener(new PlayListClickListener(this, 2));
        deleteButton = rootView.findViewById(R.id.btn_delete);
        deleteButton.setText(wordModels.getStr_delete());
        deleteButton.setOnClickListener(new PlayListClickListener(this, 3));
        // Protect urls
        if (urlModel.getIsProtect()) {
            // Only visibility changes here; the click listeners stay attached to the hidden views.
            urlView.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        // return root view
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
    // endregion
}
