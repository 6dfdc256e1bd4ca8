/*
 * Drives a grid of emergency incident types where holding an item down fills a pie overlay from
 * its current level toward 100, and letting go before 100 drains it back toward 0. Each bind gives
 * the row a fresh PieProgressDrawable and uses the progress view's tag to hold the current level,
 * so a new press resumes from where a drain stopped. Forward and reverse animation run on Timer
 * threads started from AsyncTask subclasses, and each step goes back through publishProgress to
 * updateProgress on the main thread. Shared adapter fields track the last updated row and the
 * long-press state, and the listener is told when a row reaches 100.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.PieProgressDrawable;
import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.utils.ImageUtil;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EmergencyIncidentTypeAdapter extends RecyclerView.Adapter<EmergencyIncidentTypeAdapter.MyViewHolder> {

    private List<Incidents> data = new ArrayList<>();
    private Context context;
    /**
     * Only the most recent forward task is held here, so cancelCurrentClockProgressTsk can stop
     * just that one.
     */
    private ClockProgressTsk clockProgressTsk;
    /**
     * Set by a long press and cleared on release or by reverseProgressUpdate; the touch handler
     * only starts a drain while it is true.
     */
    private boolean hasViewLongPressed;
    private final onItemClick onItemClick;
    private ImageView selectedProgressView;
    /**
     * Holds -1 until updateProgress records a row, so the long-press check cannot match before any
     * progress has run.
     */
    private int selectedItemPosition = -1;
    private int progressViewProgress;
    private ImageView selectedIncidentIcon;
    /**
     * Reverse tasks keyed by adapter position; a later put for the same position replaces the
     * earlier entry.
     */
    public HashMap<Integer, AntiClockProgressTsk> antiClockTimer = new HashMap<>();

    public EmergencyIncidentTypeAdapter(List<Incidents> incidents, Context context, onItemClick onItemClick) {
        data = incidents;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    public boolean isHasViewLongPressed() {
        return hasViewLongPressed;
    }

    public List<Incidents> getData() {
        return data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_emergency_incident_type, parent, false);
        TypefaceHelper.typeface(view);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final Incidents incidents = data.get(position);

        setIncidentTitle(holder.txtIncidentType, incidents.title);
        ImageUtil.loadImageFromUrl(context, holder.imgIncidentIcon, "https://media-cdn.example/" + incidents.getImage(), 0, 0);

        // A new drawable per bind means a recycled holder starts empty rather than showing another
        // row's pie.
        final PieProgressDrawable pieProgressDrawable = new PieProgressDrawable();
        pieProgressDrawable.setColor(ContextCompat.getColor(context, R.color.transparent_white));
        holder.imgViewProgress.setImageDrawable(pieProgressDrawable);
        // The tag holds the current level and is read back as an int by both listeners, so it must
        // always be an Integer.
        holder.imgViewProgress.setTag(0);

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                hasViewLongPressed = true;
                // Pressing the row that was last updated again stops its running drain, so the
                // forward and reverse tasks do not step the same drawable against each other.
                if (selectedItemPosition == position && selectedItemPosition != -1) {
                    AntiClockProgressTsk antiClockProgressTsk = antiClockTimer.get(selectedItemPosition);
                    if (antiClockProgressTsk != null)
                        antiClockProgressTsk.stop();
                }
                // Resuming from the tag means a press at level 40 starts the forward task at 40,
                // and its first published value is 41.
                int progress = (int) holder.imgViewProgress.getTag();

                clockProgressTsk = new ClockProgressTsk(pieProgressDrawable, holder.imgViewProgress, holder.imgIncidentIcon, position, progress);
                clockProgressTsk.execute("");
                return true;
            }
        });

        // Returns false so the event still reaches the view's own handling and the long-click
        // callback can still fire.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (hasViewLongPressed) {
                            hasViewLongPressed = false;
                            int tag = (int) holder.imgViewProgress.getTag();

                            // Stop the fill before reading on; a row released at 100 has already
                            // completed and gets no drain.
                            cancelCurrentClockProgressTsk();
                            if (tag < 100) {
                                // Drains from the level at release, for example 63 steps down to 0
                                // if released at 63.
                                AntiClockProgressTsk antiClockProgressTsk = new AntiClockProgressTsk(pieProgressDrawable, holder.imgViewProgress, holder.imgIncidentIcon, position, tag);
                                antiClockProgressTsk.execute("");
                                antiClockTimer.put(position, antiClockProgressTsk);
                            }
                        }

                        break;
                }
                return false;
            }
        });

    }

    /**
     * Has no effect until a long press has created a task.
     */
    public void cancelCurrentClockProgressTsk() {
        if (clockProgressTsk != null)
            clockProgressTsk.stop();
    }

    /**
     * The first argument is used as the starting level for the drain, and itemClickedPosition is
     * the row key in antiClockTimer. The drawable is taken from the view, so the view must already
     * hold a PieProgressDrawable, as onBindViewHolder sets.
     */
    public void reverseProgressUpdate(final int position, int itemClickedPosition, ImageView imgViewProgress, ImageView imgIncidentIcon) {
        hasViewLongPressed = false;
        PieProgressDrawable drawable = (PieProgressDrawable) imgViewProgress.getDrawable();
        AntiClockProgressTsk antiClockProgressTsk = new AntiClockProgressTsk(drawable, imgViewProgress, imgIncidentIcon, itemClickedPosition, position);
        antiClockProgressTsk.execute("");
        antiClockTimer.put(itemClickedPosition, antiClockProgressTsk);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgIncidentIcon;
        private ImageView imgViewProgress;
        private TextView txtIncidentType;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIncidentIcon = itemView.findViewById(R.id.imgIncidentIcon);
            imgViewProgress = itemView.findViewById(R.id.imgViewProgress);
            txtIncidentType = itemView.findViewById(R.id.txtIncidentType);
        }
    }

    private void setIncidentTitle(TextView incidentTitle, String title) {
        incidentTitle.setText(title);
    }


    /**
     * Called on the main thread for every published step by both task types; it moves the pie,
     * stores the level in the tag and records this row as the selected one.
     */
    private void updateProgress(PieProgressDrawable pieProgressDrawable, ImageView imgViewProgress, int progress, int position, ImageView imgIncidentIcon) {

        pieProgressDrawable.setLevel(progress);
        imgViewProgress.setTag(progress);
        imgViewProgress.invalidate();

        setSelectedProgressView(imgViewProgress);
        setSelectedItemPosition(position);
        setProgressViewProgress(progress);
        setSelectedIncidentIcon(imgIncidentIcon);

        // At 100 the icon is tinted red and the listener is called; both are skipped when no
        // listener was given.
        if (progress >= 100) {
            if (onItemClick != null) {
                imgIncidentIcon.setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.MULTIPLY);
                onItemClick.onProgressComplete(position);
            }
        } else {
            // Levels 10 to 99 leave the icon tint as it is, so only a drain that goes below 10
            // clears the red tint set at 100.
            if (progress < 10) {
                imgIncidentIcon.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
            }
        }

    }

    public interface onItemClick {
        void onProgressComplete(int position);
    }

    /**
     * Counts up by one per tick from the start level and publishes each value up to and including
     * 100.
     */
    private class ClockProgressTsk extends AsyncTask<String, Integer, String> {

        private ImageView imgViewProgress, imgIncidentIcon;
        private PieProgressDrawable pieProgressDrawable;
        private Timer timer = new Timer();
        private int progress = 0, itemClickedPosition;
        private boolean isCanceled = false;

        public ClockProgressTsk(PieProgressDrawable pieProgressDrawable, ImageView imgViewProgress, ImageView imgIncidentIcon, int itemClickedPosition, int progress) {
            this.pieProgressDrawable = pieProgressDrawable;
            this.imgViewProgress = imgViewProgress;
            this.imgIncidentIcon = imgIncidentIcon;
            this.itemClickedPosition = itemClickedPosition;
            this.progress = progress;
        }

        /**
         * Each tick cancels the current Timer and schedules one new task, so only one tick is
         * pending at a time. At 25 ms per tick, a fill from 0 to 100 takes about 2.5 seconds.
         */
        private void startTimer() {

            initTimer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // After 100 is published the next tick reaches 101, falls into the else branch
                    // and schedules nothing more, which ends the chain.
                    progress++;
                    if (progress <= 100) {
                        // The cancel flag is only checked when a tick fires, so stop takes effect
                        // at the next tick rather than at once.
                        if (isCanceled) {
                            initTimer();
                        } else {
                            publishProgress(progress);
                            startTimer();
                        }
                    } else {
                        if (isCanceled) {
                            initTimer();
                        }
                    }
                }
            }, 5 * 5);

        }

        private void initTimer() {
            timer.cancel();
            timer = new Timer();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Returns as soon as the first tick is scheduled; the steps run on Timer threads after
            // doInBackground has returned.
            startTimer();
            return "success";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            updateProgress(pieProgressDrawable, imgViewProgress, values[0], itemClickedPosition, imgIncidentIcon);
            if (values[0] == 100) {
                onPostExecute("success progress");
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        /**
         * Sets the flag only; the pending tick sees it and ends the chain without publishing.
         */
        public void stop() {
            isCanceled = true;
        }
    }

    /**
     * Mirrors ClockProgressTsk but counts down by one per tick and publishes each value down to
     * and including 0.
     */
    private class AntiClockProgressTsk extends AsyncTask<String, Integer, String> {

        private ImageView imgViewProgress, imgIncidentIcon;
        private PieProgressDrawable pieProgressDrawable;
        private Timer timer = new Timer();
        private int progress = 100, itemClickedPosition;
        private boolean isCanceled = false;

        public AntiClockProgressTsk(PieProgressDrawable pieProgressDrawable, ImageView imgViewProgress, ImageView imgIncidentIcon, int itemClickedPosition, int progress) {
            this.pieProgressDrawable = pieProgressDrawable;
            this.imgViewProgress = imgViewProgress;
            this.imgIncidentIcon = imgIncidentIcon;
            this.itemClickedPosition = itemClickedPosition;
            this.progress = progress;
        }

        private void startTimer() {
            initTimer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    progress--;
                    // After 0 is published the next tick reaches -1 and nothing more is scheduled.
                    if (progress >= 0) {
                        if (isCanceled) {
                            initTimer();
                        } else {
                            publishProgress(progress);
                            startTimer();
                        }
                    } else {
                        if (isCanceled) {
                            initTimer();
                        }
                    }
                }
            }, 5 * 5);

        }

        private void initTimer() {
            timer.cancel();
            timer = new Timer();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            startTimer();
            return "success";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            updateProgress(pieProgressDrawable, imgViewProgress, values[0], itemClickedPosition, imgIncidentIcon);
            if (values[0] == 100) {
                onPostExecute("success progress");
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        public void stop() {
            isCanceled = true;
        }
    }

    public ImageView getSelectedProgressView() {
        return selectedProgressView;
    }

    /**
     * Setters are called from updateProgress on every step, so these fields always describe the
     * row that was stepped last.
     */
    public void setSelectedProgressView(ImageView selectedProgressView) {
        this.selectedProgressView = selectedProgressView;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    public int getProgressViewProgress() {
        return progressViewProgress;
    }

    public void setProgressViewProgress(int progressViewProgress) {
        this.progressViewProgress = progressViewProgress;
    }

    public ImageView getSelectedIncidentIcon() {
        return selectedIncidentIcon;
    }

    public void setSelectedIncidentIcon(ImageView selectedIncidentIcon) {
        this.selectedIncidentIcon = selectedIncidentIcon;
    }
}
