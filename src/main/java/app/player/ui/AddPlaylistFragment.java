/*
 * Shows a dialog for entering a playlist, either as a plain M3U URL or as a server URL with a
 * username and password. If editedUrl is set before the view is created, the title, the save
 * button text and the name and URL fields switch to editing that entry. Each new view starts in
 * M3U mode, and the two switch buttons change it through selectType. Saving and closing are
 * handled by PlaylistClickListener, which reads the inputs and m3uMode from this fragment.
 */
package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.iptv.smarters.R;

import flix.pro.player.components.SwitchButton;
import flix.pro.player.models.AppInfoModel;
import flix.pro.player.models.WordModels;

import listener.ActionListener;
import app.settings.AppSettings;

public class AddPlaylistFragment extends DialogFragment
{
    public static final int DEFAULT_ID;
    public View rootView;
    public AppCompatButton saveButton;
    public SwitchButton m3uSwitch;
    public SwitchButton xtreamSwitch;
    public LinearLayout credentialsLayout;
    public EditText nameInput;
    public EditText urlInput;
    public EditText usernameInput;
    public EditText passwordInput;
    /**
     * True for M3U and false for the credentials form. PlaylistClickListener builds both the
     * playlist URL and the request's playlist type from it.
     */
    public boolean m3uMode;
    public ActionListener dialogListener;
    /**
     * The entry being edited, or null when adding. Only its name and URL are copied into the form,
     * and its list id is sent back on save.
     */
    public AppInfoModel.UrlModel editedUrl;

    public AddPlaylistFragment() {
        this.m3uMode = true;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
    }

    /**
     * Keeps exactly one switch selected and hides the username and password fields in M3U mode. It
     * needs the switches and the credentials layout to be found first.
     */
    public final void selectType(final boolean m3uMode) {
        this.m3uMode = m3uMode;
        this.m3uSwitch.setSelected(m3uMode);
        this.xtreamSwitch.setSelected(!this.m3uMode);
        this.credentialsLayout.setVisibility((this.m3uMode ? View.GONE : View.VISIBLE));
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Theme 0 leaves DialogFragment's default theme in place.
        this.setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final WordModels words = new AppSettings(this.requireContext()).getWords();
        this.rootView = layoutInflater.inflate(R.layout.fragment_add_playlist, viewGroup);
        ((TextView)this.rootView.findViewById(R.id.txt_title)).setText((this.editedUrl != null) ? words.getStr_edit_playlist() : words.getAdd_playlist());
        ((ImageView)this.rootView.findViewById(R.id.btn_close)).setOnClickListener(new PlaylistClickListener(this, 0));
        final TextView nameLabel = this.rootView.findViewById(R.id.str_name);
        final TextView urlLabel = this.rootView.findViewById(R.id.str_url);
        final TextView usernameLabel = this.rootView.findViewById(R.id.str_username);
        final TextView passwordLabel = this.rootView.findViewById(R.id.str_password);
        this.nameInput = this.rootView.findViewById(R.id.txt_playlist_name);
        this.nameInput.requestFocus();
        this.urlInput = this.rootView.findViewById(R.id.txt_url);
        this.usernameInput = this.rootView.findViewById(R.id.txt_username);
        this.passwordInput = this.rootView.findViewById(R.id.txt_password);
        if (this.editedUrl != null) {
            this.nameInput.setText(this.editedUrl.getName());
            this.urlInput.setText(this.editedUrl.getUrl());
        }
        (this.saveButton = this.rootView.findViewById(R.id.btn_playlist)).setText((this.editedUrl != null) ? words.getSave() : words.getAdd_playlist());
        this.saveButton.setOnClickListener(new PlaylistClickListener(this, 1));
        (this.m3uSwitch = this.rootView.findViewById(R.id.btn_m3u)).setOnClickListener(new PlaylistClickListener(this, 2));
        (this.xtreamSwitch = this.rootView.findViewById(R.id.btn_xtream)).setOnClickListener(new PlaylistClickListener(this, 3));
        this.credentialsLayout = this.rootView.findViewById(R.id.user_credentials_lay);
        // Called last because it touches the switches and layout found just above. An edited entry
        // therefore also opens in M3U mode, with empty credentials.
        this.selectType(true);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    static {
        DEFAULT_ID = 0;
    }
}
