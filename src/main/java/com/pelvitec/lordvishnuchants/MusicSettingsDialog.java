/*
 * Settings popup for playback. It fills four spinners (background music, track, replay count,
 * timer) from MainActivity's arrays and saved selections, routes taps on its image views and
 * button, and offers a ringtone/alarm context menu. onCreate must inflate the layout before
 * setupSpinners runs, because setupSpinners looks the views up by id. The starting selections are
 * applied first, and the item-selected listeners are attached later in runnables posted to each
 * spinner, so the listeners are not yet in place when those selections are set. A menu choice
 * stores trackName and ringtoneType on the activity before showSetTrackDialog is called.
 */
package com.pelvitec.lordvishnuchants;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

public class MusicSettingsDialog extends Dialog implements
        View.OnClickListener {

    final MainActivity activity;

    /**
     * Package-visible so that the setup runnables and the timer and dialog listeners can reach the
     * spinners. They stay null until setupSpinners runs, which is why those classes check them for
     * null.
     */
    Spinner bgMusicSpinner, trackSpinner, replaySpinner, timerSpinner;

    /**
     * Kept as a field because onClick opens the context menu on this view.
     */
    private ImageView ringtoneLayout;

    public MusicSettingsDialog(MainActivity mainActivity, Context c) {
        super(c);
        this.activity = mainActivity;
    }

    private void setupSpinners() {

        bgMusicSpinner = findViewById(R.id.bgmusicspin);
        trackSpinner = findViewById(R.id.tracksspin);
        replaySpinner = findViewById(R.id.replayspin);
        timerSpinner = findViewById(R.id.tiimerspin);

        /* Attaching spinner adapters */
        bgMusicSpinner.setAdapter(activity.createSpinnerAdapter(activity.bgMusicArrayId));
        trackSpinner.setAdapter(activity.createSpinnerAdapter(activity.tracksArrayId));
        replaySpinner.setAdapter(activity.createSpinnerAdapter(activity.replayArrayId));
        timerSpinner.setAdapter(activity.createSpinnerAdapter(activity.timerArrayId));

        /* Each of the replay and timer spinners keeps the other as its tag */
        replaySpinner.setTag(timerSpinner);
        timerSpinner.setTag(replaySpinner);

        /* Select items on all the spinners */
        bgMusicSpinner.setSelection(activity.bgMusicSelected, false);
        trackSpinner.setSelection(activity.lastTrackIndex, false);
        // replaySelection holds the replay spinner's index and timerSelection holds the timer
        // spinner's, the same fields the input listeners reset.
        replaySpinner.setSelection(activity.replaySelection, false);
        timerSpinner.setSelection(activity.timerSelection, false);

        // Each listener is attached in a runnable posted to its spinner, so it runs on the UI
        // thread after this method has returned, not during setup.
        bgMusicSpinner.post(new BgSpinnerSetupRunnable(this));
        trackSpinner.post(new TrackSpinnerSetupRunnable(this));
        replaySpinner.post(new ReplaySpinnerSetupRunnable(this));
        timerSpinner.post(new SpinnerListenerSetter(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ringtone_layout:

                // A plain tap opens the same context menu as a long press, because the view is
                // registered with this dialog as its context-menu listener.
                openContextMenu(ringtoneLayout);
                break;
            case R.id.reply_layout:

                activity.showReplayDialog();
                break;
            case R.id.timer_layout:

                activity.showTimerDialog();
                break;
            case R.id.dispopbtn:

                this.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // requestWindowFeature has to come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.music_popup);
        setTitle(R.string.msettings);
        Button dismiss = this.findViewById(R.id.dispopbtn);
        ImageView timerLayout = this.findViewById(R.id.timer_layout);
        ImageView replyLayout = this.findViewById(R.id.reply_layout);

        ringtoneLayout = this.findViewById(R.id.ringtone_layout);

        dismiss.setOnClickListener(this);
        timerLayout.setOnClickListener(this);
        replyLayout.setOnClickListener(this);

        ringtoneLayout.setOnClickListener(this);
        // Makes this dialog build the view's context menu, so onCreateContextMenu supplies its
        // items.
        ringtoneLayout.setOnCreateContextMenuListener(this);
        // Runs last because it needs the spinners from the inflated layout.
        setupSpinners();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        menu.setHeaderTitle("Select The Action");
        // Item ids 0 and 1 are the values onMenuItemSelected maps to ringtone and alarm. The order
        // values 11 and 12 only set the display order.
        menu.add(0, 0, 11, "Set as Ringtone");
        menu.add(0, 1, 12, "Set as Alarm");
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        // Any id other than 0 counts as alarm, the same rule that RingtoneChoiceListener applies
        // to its list index.
        if (item.getItemId() == 0) {
            activity.trackName = "Ringtone";
        } else {
            activity.trackName = "Alarm";
        }

        // The raw item id is stored, so ringtoneType is 0 for a ringtone and 1 for an alarm.
        activity.ringtoneType = item.getItemId();
        activity.showSetTrackDialog();

        return super.onMenuItemSelected(featureId, item);
    }
}
