/*
 * Shows a full-screen dialog with the app's trial status, the device's MAC address and key, a QR
 * code and three buttons, all texts taken from the stored words. onCreateView loads the settings,
 * fills the views and gives each button an ActivationClickListener with type 0, 1 or 2. Those
 * listeners read appInfo and dialogListener from this fragment. appInfo is therefore loaded before
 * any click can happen, while dialogListener is set from outside and may stay null.
 */
package app.player.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iptv.smarters.R;

import androidx.fragment.app.DialogFragment;

import flix.pro.player.models.AppInfoModel;
import flix.pro.player.models.WordModels;

import listener.ActionListener;
import app.settings.AppSettings;
import app.iptv.util.IptvUtils;

public class ActivationFragment extends DialogFragment
{
    public static final int DEFAULT_ID;
    public AppSettings modelsProvider;
    public AppInfoModel appInfo;
    public Button openWebsiteButton;
    public Button reloadButton;
    public Button exitButton;
    /**
     * Receives the button choices. When it is null, the reload and exit buttons only dismiss the
     * dialog.
     */
    public ActionListener dialogListener;

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        this.getDialog().setOnKeyListener(new BackKeyListener());
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The dialog covers the whole screen.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.fragment_activation, viewGroup);
        final Context context = this.requireContext();
        this.modelsProvider = new AppSettings(context);
        final WordModels words = this.modelsProvider.getWords();
        this.appInfo = this.modelsProvider.getAppInfo();
        final TextView textView = view.findViewById(R.id.txt_trial);
        String trialText;
        // With, say, trialDays 5 and words giving "Left: " and "days", an active trial shows
        // "Left: 5 days". An ended trial shows only the trial-ended word.
        if (this.appInfo.getIs_trialEnded()) {
            trialText = words.getTrial_ended();
        }
        else {
            trialText = words.getSub_remaining() + this.appInfo.getTrialDays() + " " + words.getDays();
        }
        textView.setText(trialText);
        ((TextView)view.findViewById(R.id.str_description)).setText(words.getTo_add_manage());
        ((TextView)view.findViewById(R.id.str_mac)).setText(words.getMac_address());
        ((TextView)view.findViewById(R.id.txt_mac)).setText(this.appInfo.getMacAddress());
        ((TextView)view.findViewById(R.id.str_device)).setText(words.getDevice_key());
        ((TextView)view.findViewById(R.id.txt_device)).setText(this.appInfo.getDevice_key());
        this.openWebsiteButton = view.findViewById(R.id.btn_open_website);
        // On Android TV the website button is hidden, but it still gets its text and listener, so
        // showing it again needs no other change.
        if (IptvUtils.isAndroidTv(this.requireContext())) {
            this.openWebsiteButton.setVisibility(View.GONE);
        }
        this.openWebsiteButton.setText(words.getOpen_website());
        this.openWebsiteButton.setOnClickListener(new ActivationClickListener(this, 0));
        (this.reloadButton = view.findViewById(R.id.btn_reload)).setText(words.getReload_portal());
        this.reloadButton.setOnClickListener(new ActivationClickListener(this, 1));
        (this.exitButton = view.findViewById(R.id.btn_exit)).setText(this.appInfo.getIs_trialEnded() ? words.getExit() : words.getContinue());
        this.exitButton.setOnClickListener(new ActivationClickListener(this, 2));
        ((TextView)view.findViewById(R.id.str_scan_qr)).setText(words.getScan_code());
        // Glide loads the QR image asynchronously, from a URL wrapping the playlist URL, tied to
        // this fragment's lifecycle.
        Glide.with(this).load(IptvUtils.buildQrCodeUrl(IptvUtils.buildPlaylistUrl(this.requireContext()))).into((ImageView)view.findViewById(R.id.qr_code_imageview));
        return view;
    }

    static {
        DEFAULT_ID = 0;
    }
}
