/*
 * Shows the app's contact channels (WhatsApp, Viber, Telegram and email), each with a QR code
 * image and a contact id, plus the device MAC address. Off Android TV, each channel also gets a
 * button. u inflates the layout, loads words and app info from AppSettings into fields, loads the
 * four QR images through Glide, fills the labels and makes this object the click listener for each
 * control. onClick then turns the clicked button into a contact link through getContactLink and
 * opens it with an ACTION_VIEW intent, so appInfo must already be set by u when a click arrives.
 */
package app.player.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.n_2;

import com.bumptech.glide.Glide;
import com.iptv.smarters.R;

import app.settings.AppSettings;
import app.iptv.util.IptvUtils;
import flix.pro.player.models.AppInfoModel;
import flix.pro.player.models.WordModels;

public class ContactUsFragment extends n_2 implements View.OnClickListener {
    public WordModels wordModels;
    public AppSettings dataProvider;
    public AppInfoModel appInfo;
    public AppCompatButton btnWhatsapp, btnViber, btnTelegram, btnEmail;
    public ImageView qrWhatsapp, qrViber, qrTelegram, qrEmail;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_close) {
            // The close button calls O(false, false) instead of opening a link.
            O(false, false);
        } else {
            int id = view.getId();
            // Any exception from parsing the link or starting the activity is caught and dropped,
            // so tapping an unusable link does nothing.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getContactLink(id)));
                j().startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Maps a button id to its channel's contact link. Email, Telegram and Viber are matched
     * explicitly, and every other id, btn_whatsapp included, falls through to WhatsApp. Both the
     * QR codes and the clicks use this method, so a channel's QR code and its button resolve to
     * the same link. It throws if appInfo is still null or the chosen channel's info is null.
     */
    public String getContactLink(int viewId) {
        return (viewId == R.id.btn_email ? appInfo.getEmailInfo() :
                viewId == R.id.btn_telegram ? appInfo.getTelegramInfo() :
                        viewId == R.id.btn_viber ? appInfo.getViberInfo() :
                                appInfo.getWhatsappInfo()).getContact_link();
    }

    /**
     * Left empty; all view setup for this screen happens in u.
     */
    @Override
    public void E(View view, Bundle savedInstanceState) {

    }

    @Override
    public void t(Bundle savedInstanceState) {
        super.t(savedInstanceState);
        R();
    }

    @Override
    public View u(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contactus, container);
        // Settings are read before any QR code or label is built, because getContactLink and the
        // text lookups below dereference appInfo and wordModels.
        dataProvider = new AppSettings(j());
        wordModels = dataProvider.getWords();
        appInfo = dataProvider.getAppInfo();

        ImageView back = root.findViewById(R.id.btn_close);
        back.setOnClickListener(this);

        qrWhatsapp = root.findViewById(R.id.qr_code_whatsapp);
        // Each QR image is loaded from a URL that IptvUtils builds around the same contact link a
        // button click would open.
        Glide.with(this).load(IptvUtils.buildQrCodeUrl(getContactLink(R.id.btn_whatsapp))).into(qrWhatsapp);
        qrViber = root.findViewById(R.id.qr_code_viber);
        Glide.with(this).load(IptvUtils.buildQrCodeUrl(getContactLink(R.id.btn_viber))).into(qrViber);
        qrTelegram = root.findViewById(R.id.qr_code_telegram);
        Glide.with(this).load(IptvUtils.buildQrCodeUrl(getContactLink(R.id.btn_telegram))).into(qrTelegram);
        qrEmail = root.findViewById(R.id.qr_code_email);
        Glide.with(this).load(IptvUtils.buildQrCodeUrl(getContactLink(R.id.btn_email))).into(qrEmail);

        ((TextView) root.findViewById(R.id.str_whatsapp)).setText(appInfo.getWhatsappInfo().getContact_id());
        ((TextView) root.findViewById(R.id.str_viber)).setText(appInfo.getViberInfo().getContact_id());
        ((TextView) root.findViewById(R.id.str_telegram)).setText(appInfo.getTelegramInfo().getContact_id());
        ((TextView) root.findViewById(R.id.str_email)).setText(appInfo.getEmailInfo().getContact_id());


        ((TextView) root.findViewById(R.id.txt_title)).setText(wordModels.getContact_us());
        ((TextView) root.findViewById(R.id.str_mac_address)).setText(wordModels.getMac_address());
        ((TextView) root.findViewById(R.id.txt_mac_address)).setText(appInfo.getMacAddress());

        btnWhatsapp = root.findViewById(R.id.btn_whatsapp);
        btnWhatsapp.setOnClickListener(this);
        btnTelegram = root.findViewById(R.id.btn_telegram);
        btnTelegram.setOnClickListener(this);
        btnViber = root.findViewById(R.id.btn_viber);
        btnViber.setOnClickListener(this);
        btnEmail = root.findViewById(R.id.btn_email);
        btnEmail.setOnClickListener(this);

        // On Android TV the four buttons are hidden, leaving only the QR codes and ids. The
        // listeners stay attached, but GONE views receive no clicks.
        if (IptvUtils.isAndroidTv(j())) {
            btnWhatsapp.setVisibility(View.GONE);
            btnViber.setVisibility(View.GONE);
            btnTelegram.setVisibility(View.GONE);
            btnEmail.setVisibility(View.GONE);
        }
        return root;
    }
}
