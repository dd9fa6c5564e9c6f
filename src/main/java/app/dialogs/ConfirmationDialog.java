/*
 * Base for yes/no dialogs. The constructor inflates the confirmation layout over a transparent
 * window background. On first show, onCreate calls bindContent, which finds the title, the
 * description and the two buttons, wires yes to ConfirmButtonListener action 0 and no to action 1,
 * and labels the buttons from the stored word set. Subclasses override bindContent to fill in
 * their texts. The callback field must be set before a button is clicked, because the listener
 * calls it with no check.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.iptv.smarters.R;

import flix.pro.player.models.WordModels;

import app.base.BaseDialog;
import app.settings.AppSettings;

public abstract class ConfirmationDialog extends BaseDialog {
    public ConfirmationCallback callback;
    public Button yesButton;
    public Button noButton;
    public TextView titleView;
    public TextView descriptionView;
    public WordModels words;

    public ConfirmationDialog(Context context) {
        super(context);
        setContentView(R.layout.dlg_confirmation);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // Called when the dialog is first shown, so subclass fields read in bindContent are set by then.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindContent();
    }

    public void bindContent() {
        words = new AppSettings(getContext()).getWords();
        titleView = (TextView) findViewById(R.id.txt_title);
        descriptionView = (TextView) findViewById(R.id.txt_description);
        yesButton = (Button) findViewById(R.id.btn_yes);
        noButton = (Button) findViewById(R.id.btn_no);
        yesButton.setOnClickListener(new ConfirmButtonListener(this, 0));
        noButton.setOnClickListener(new ConfirmButtonListener(this, 1));
        // If getWords returns null, the buttons keep the labels given in the layout.
        if (words != null) {
            yesButton.setText(words.getYes());
            noButton.setText(words.getNo());
        }
        // Yes starts with focus, so a remote's select key confirms unless the user moves first.
        yesButton.requestFocus();
    }
}
