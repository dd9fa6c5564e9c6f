/*
 * A play button that can become a resume button: it starts with the play word from AppSettings and
 * a progress bar; setPositionModel switches to a resume label with episode progress, and setName
 * sets plain text and hides the bar.
 */
package flix.pro.player.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iptv.smarters.R;

import flix.pro.player.models.SeriesPositionModel;
import flix.pro.player.models.WordModels;

import app.settings.AppSettings;

public class WatchButton extends ConstraintLayout {
    public ProgressBar progressBar;
    public TextView textView;
    public WordModels models;

    public WatchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.button_watch, this, true);
        this.models = new AppSettings(context).getWords();
        this.textView = findViewById(R.id.name);
        this.textView.setText(this.models.getPlay());
        this.progressBar = findViewById(R.id.resume_progress_bar);
        setBackgroundResource(R.drawable.button_secondary_bg);
        setFocusable(true);
        setClickable(true);
    }

    public void setName(String str) {
        this.textView.setText(str);
        this.progressBar.setVisibility(View.GONE);
    }

    public void setPositionModel(SeriesPositionModel seriesPositionModel) {
        // A null model changes nothing, so the button keeps its previous text and progress bar.
        if (seriesPositionModel != null) {
            // The label joins the resume word and the episode name with a dash; for example,
            // "Resume" and "Episode 3" give "Resume-Episode 3".
            this.textView.setText(this.models.getResume() + "-" + seriesPositionModel.getRecentEpisodeName());
            this.progressBar.setProgress(seriesPositionModel.getPro());
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
