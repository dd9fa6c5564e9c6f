/*
 * Shows the catch-up guide for the channel stored in settings: a header with the channel's number,
 * name and logo, a date list and a programme list. Both lists start empty and are wired to
 * SelectionCallback instances tagged 0 and 1. onCreate builds the views, then enqueues the guide
 * request for the channel's stream id with a ResponseHandler tagged 0, which receives the reply.
 * dispatchKeyEvent reads the two selected-position fields to send D-pad Up to the back button, and
 * the back button closes the screen.
 */
package flix.pro.player.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.CatchupAdapter;

import api.ApiClient;

import app.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.iptv.smarters.R;

import app.handlers.ResponseHandler;
import core.SelectionCallback;

import epg.EpgAdapter;

import flix.pro.player.apps.LiveVerticalGridView;
import flix.pro.player.models.SelectedChannel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listeners.GridSelectionListener;

import pl.droidsonroids.gif.GifImageView;

import app.iptv.util.IptvUtils;

import androidx.constraintlayout.widget.ConstraintSet;

public class CatchUpEpgActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_POSITION = 0;
    public TextView channelName;
    public ImageView channelImage;
    public LiveVerticalGridView dateList;
    public LiveVerticalGridView epgList;
    public SimpleDateFormat dateFormat, dayFormat;
    public List dateEntries;
    public ImageView backButton;
    public GifImageView progressBar;
    public CatchupAdapter dateAdapter;
    public EpgAdapter epgAdapter;
    /**
     * Both start at -1, so the Up jump in dispatchKeyEvent stays off until one of them holds 0.
     */
    public int dateSelectedPosition = -1, epgSelectedPosition = -1;
    public List epgPrograms;
    public ArrayList channelEntries;
    public SelectedChannel selectedChannel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up_programs);
        IptvUtils.enableFullScreen(this);
        dateFormat = new SimpleDateFormat("MMM d", Locale.getDefault());
        dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        applyTheme();
        initSettings();

        channelImage = findViewById(R.id.channel_image);
        channelName = findViewById(R.id.channel_name);
        dateList = findViewById(R.id.date_list);
        epgList = findViewById(R.id.epg_list);

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        selectedChannel = settings.getSelectedChannel();

        channelName.setText(selectedChannel.getChannel_num() + " " + selectedChannel.getChannel_name());
        channelName.setSelected(true);

        // If loading the logo throws synchronously, the launcher icon is loaded into the same view
        // instead.
        try {
            Glide.with(this).load(selectedChannel.getLogo()).fitCenter().into(channelImage);
        } catch (Exception e) {
            Glide.with(this).load(R.mipmap.ic_launcher).into(channelImage);
        }

        dateAdapter = new CatchupAdapter(0, this, new ArrayList<>(), new SelectionCallback(this, 0));
        dateList.setAdapter(dateAdapter);
        dateList.setLoop(false);
        dateList.setPreserveFocusAfterLayout(true);

        dateList.setOnChildViewHolderSelectedListener(new GridSelectionListener());

        // Off Android TV, the grid's own layout manager is replaced by a one-column
        // GridLayoutManager, so dates stack as a plain vertical list.
        if (!IptvUtils.isAndroidTv(this)) {
            int columnCount = 1;
            dateList.setLayoutManager(new GridLayoutManager(this, columnCount));
        }

        epgAdapter = new EpgAdapter(this, new ArrayList(), new SelectionCallback(this, 1));
        epgList.setAdapter(epgAdapter);

        epgList.setLoop(false);
        epgList.setPreserveFocusAfterLayout(true);

        if (!IptvUtils.isAndroidTv(this)) {
            int columnCount = 1;
            epgList.setLayoutManager(new GridLayoutManager(this, columnCount));
            ConstraintLayout mainLay = findViewById(R.id.main_lay);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mainLay);

            // Push the status bar line down by the system status bar height
            int statusBarResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // The dimension id is looked up by name; if the platform has none, the id is 0 and the
            // guideline offset falls back to 0 px.
            int statusBarHeightPx = statusBarResId > 0 ? getResources().getDimensionPixelSize(statusBarResId) : 0;
            constraintSet.getConstraint(R.id.status_bar_line).layout.guideBegin = statusBarHeightPx;
            // Setting guideEnd and guidePercent to -1 leaves guideBegin as the only positioning
            // mode, so an end or percent value cloned from the layout cannot override the new
            // offset.
            constraintSet.getConstraint(R.id.status_bar_line).layout.guideEnd = -1;
            constraintSet.getConstraint(R.id.status_bar_line).layout.guidePercent = -1;
            constraintSet.applyTo(mainLay);
        }

        epgList.setOnChildViewHolderSelectedListener(new GridSelectionListener());

        // Only failures thrown while building or enqueuing the call land in the catch; the reply
        // and any failure after enqueue arrive through the handler.
        progressBar.setVisibility(View.VISIBLE);
        try {
            ApiClient.getService(settings.getBaseUrl())
                    .getEpg(settings.getUsername(), settings.getPassword(), selectedChannel.getStream_id())
                    .enqueue(new ResponseHandler(this, 0));
        } catch (Exception ex) {
            // On a synchronous failure the guide stays empty and focus moves to the back button,
            // so the D-pad still has a target.
            Toast.makeText(this, "No EPG", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            epgPrograms = new ArrayList();
            backButton.setFocusable(true);
            backButton.requestFocus();
        }
    }



    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are inspected; key-up events always go to the default dispatch.
        if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Moving up from the first row of either list jumps to the back button
                if ((dateList.hasFocus() && dateSelectedPosition == 0)
                        || (epgList.hasFocus() && epgSelectedPosition == 0)) {
                    backButton.requestFocus();
                    // Returning true consumes the event, so the focused list never receives this
                    // Up press.
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        }
    }
}
