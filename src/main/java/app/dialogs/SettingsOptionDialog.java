/*
 * Shows one of three setting lists chosen by mode: 0 is the auto-update interval, 1 is the app
 * language, and any other value is the clock format. initViews builds the option strings, reads
 * the saved choice from preferences into selectedIndex, creates the adapter with that index and
 * scrolls the list to it. confirm writes selectedIndex back under the key that matches the mode,
 * then dismisses. mode is final and assigned before initViews runs, because initViews and confirm
 * both switch on it.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.adapters.ModalListAdapter;

import app.handlers.ActivityActionCallback;

import app.iptv.util.IptvUtils;

import app.base.BaseListDialog;

import flix.pro.player.activities.SettingsActivity;
import flix.pro.player.apps.XtreamPlayerAPP;
import flix.pro.player.models.LanguageModel;
import flix.pro.player.models.WordModels;

import app.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

public final class SettingsOptionDialog extends BaseListDialog {

    public static final int DEFAULT_INDEX = 0;

    public final int mode;
    public ArrayList options = new ArrayList();

    public ModalListAdapter adapter;

    public SettingsOptionDialog(SettingsActivity context, int mode) {
        super(context);
        this.mode = mode;

        if (mode != 1) {
            this.options = new ArrayList();
        }
        // initViews must run after mode is assigned, because its switch reads mode.
        initViews();
    }

    @Override
    public final void initViews() {
        super.initViews();

        switch (mode) {
            case 0: {
                // Options are ordered every time, every day, every two days, so saved values 0 to
                // 2 map onto them in that order.
                this.titleText.setText(this.words.getAutomatic());

                AppSettings appSettings = this.appSettings;
                ArrayList list = new ArrayList();
                WordModels models = appSettings.getWords();
                list.add(models.getAuto_update_everytime());
                list.add(models.getAuto_update_everyday());
                list.add(models.getAuto_update_2day());
                this.options = list;

                int savedIndex = 1;
                // getInt throws if the key holds a non-int value; that case falls back to 1, the
                // same default as a missing key.
                try {
                    savedIndex = this.appSettings.preferences.getInt("automatic_pos", 1);
                } catch (Exception ignored) {}
                this.selectedIndex = savedIndex;

                Context context = getContext();
                ArrayList items = this.options;
                // The adapter re-reads the same preference, so adapterIndex always equals
                // selectedIndex.
                int adapterIndex = 1;
                try {
                    adapterIndex = this.appSettings.preferences.getInt("automatic_pos", 1);
                } catch (Exception ignored) {}

                this.adapter = new ModalListAdapter(adapterIndex, context,
                        items, new ActivityActionCallback(this, 4));
                this.listView.setAdapter(this.adapter);
                this.listView.c0(this.selectedIndex);
                this.topView.setVisibility(View.GONE);

                if (IptvUtils.isAndroidTv(getContext())) {
                    this.bottomView.setVisibility(View.GONE);
                }
                break;
            }
            case 1: {
                // Only the language mode calls setupList here.
                setupList();
                this.titleText.setText(this.words.getChange_language());
                Context context = getContext();
                ArrayList<String> names = new ArrayList<>();

                // Names come from a fresh AppSettings, but the code lookup and confirm use
                // this.appSettings. Both getLanguages lists must share the same order for a
                // position to mean the same language.
                AppSettings appSettings2 = new AppSettings(context);

                List<LanguageModel> languageModels = appSettings2.getLanguages();

                for (int i = 0; i < languageModels.size(); i++) {
                    LanguageModel model = languageModels.get(i);
                    names.add(model.getName());
                }
                this.options = names;
                appSettings2 = this.appSettings;

                // With no code saved, "en" is used as the language to look for.
                String code = appSettings2.preferences.getString("current_language_code", "en");
                List<LanguageModel> languageModels2 = this.appSettings.getLanguages();
                int languageIndex = 0;
                // The loop does not break, so the last matching code wins, and index 0 is selected
                // when none match. For example, a saved "fr" at position 2 gives selectedIndex 2.
                for (int i2 = 0; i2 < languageModels2.size(); i2++) {
                    if (languageModels2.get(i2).getCode().equals(code)) {
                        languageIndex = i2;
                    }
                }
                this.selectedIndex = languageIndex;

                this.adapter = new ModalListAdapter(this.selectedIndex, getContext(), this.options,
                        new ActivityActionCallback(this, 6));
                this.listView.setAdapter(this.adapter);
                this.listView.c0(this.selectedIndex);
                this.topView.setVisibility(View.GONE);

                if (IptvUtils.isAndroidTv(getContext())) {
                    this.bottomView.setVisibility(View.GONE);
                    break;
                }
                break;
            }
            default: {
                this.titleText.setText(this.words.getTime_format());

                AppSettings appSettings = this.appSettings;
                ArrayList list = new ArrayList();
                WordModels models = appSettings.getWords();
                list.add(models.get_12_hour_format());
                list.add(models.get_24_hour_format());
                this.options = list;

                // Position 0 is the 12-hour format and 1 is the 24-hour format; with nothing
                // saved, 1 is used.
                int savedIndex = 1;
                try {
                    savedIndex = this.appSettings.preferences.getInt("current_time_format", 1);
                } catch (Exception ignored) {}
                this.selectedIndex = savedIndex;

                this.adapter = new ModalListAdapter(this.selectedIndex, getContext(),
                        this.options, new ActivityActionCallback(this, 12));

                this.listView.setAdapter(this.adapter);
                this.listView.c0(this.selectedIndex);
                this.topView.setVisibility(View.GONE);
                if (IptvUtils.isAndroidTv(getContext())) {
                    this.bottomView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    public final void confirm()
    {
        switch (this.mode)
        {
            case 0:
                AppSettings appSettings = this.appSettings;
                // saveInt takes the value first and the key second.
                appSettings.saveInt(this.selectedIndex, "automatic_pos");
                dismiss();
                return;

            case 1:
                // selectedIndex indexes the same language list shown in initViews; a position
                // outside it throws IndexOutOfBoundsException.
                LanguageModel languageModel = (LanguageModel) this.appSettings.getLanguages().get(this.selectedIndex);
                AppSettings appSettings2 = this.appSettings;
                appSettings2.putString("current_language_code",languageModel.getCode());

                @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = appSettings2.preferences.edit();
                // The stored current_language_model entry is removed together with the code
                // change. apply writes in the background and commit then writes synchronously
                // through the same editor.
                editor.remove("current_language_model");
                editor.apply();
                editor.commit();
                dismiss();
                return;
        }

        // Reached for every mode other than 0 and 1, the same modes the default branch of
        // initViews covers.
        AppSettings appSettings2 = this.appSettings;
        int index = this.selectedIndex;
        // Updates the app-wide format at once as well as persisting it. Index 0 gives "hh:mm a"
        // with AM/PM, and any other index gives "HH:mm".
        XtreamPlayerAPP.timeFormat = index == 0 ? "hh:mm a" : "HH:mm";
        appSettings2.saveInt(index, "current_time_format");
        dismiss();
    }

}
