/*
 * Shows incident types where holding a row fills a pie overlay clockwise and letting go early
 * drains it back. Two AsyncTask subclasses drive this with Timer chains that step the progress by
 * 1 every 25 ms, so a fill from 0 takes about 2.5 s. Each step runs updateProgress on the UI
 * thread. It sets the drawable level, stores the value in the progress view's tag, records the
 * last view, position and icon touched, and calls onProgressComplete at 100. The tag is how a new
 * task resumes where the last one stopped. Tasks end only by running out or through stop(), whose
 * flag is read on the next tick.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class StaffAssistIncidentTypeAdapter extends RecyclerView.Adapter<StaffAssistIncidentTypeAdapter.MyViewHolder> {

    /**
     * Set by a long press and cleared on release or by reverseProgressUpdate. The touch handler
     * drains the pie only when this is true, so a short tap that never became a long press starts
     * nothing.
     */
    private boolean hasViewLongPressed;

    /**
     * Lets the host ask whether a hold is under way.
     */
    public boolean isHasViewLongPressed() {
        return hasViewLongPressed;
    }

    private List<Incidents> data = new ArrayList<>();
    private final StaffAssistIncidentTypeAdapter.onItemClick onItemClick;
    private ImageView selectedProgressView;
    private ImageView selectedIncidentIcon;

    public List<Incidents> getData() {
        return data;
    }

    /**
     * Stays -1 until the first tick of any task, then holds the position of the last row whose
     * progress changed.
     */
    private int selectedItemPosition = -1;
    /**
     * Last value published by any task, the same value written to that row's tag.
     */
    private int progressViewProgress;

    /**
     * Reverse tasks keyed by row position, so a new long press on the same row can stop its drain.
     * Each release replaces the entry for its position; entries are never removed.
     */
    public HashMap<Integer, AntiClockProgressTsk> antiClockTimer = new HashMap<>();

    private Context context;

    public StaffAssistIncidentTypeAdapter(List<Incidents> dataset,Context context, onItemClick onItemClick) {
        this.data = dataset;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_emergency_incident_type, parent, false);
        TypefaceHelper.typeface(itemView);
        return new MyViewHolder(itemView);
    }

    /**
     * Holds only the latest forward task. Starting another overwrites this reference, so
     * cancelCurrentClockProgressTsk stops only the newest one.
     */
    private ClockProgressTsk clockProgressTsk;

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Incidents incidents = data.get(position);

        setIncidentTitle(holder.txtIncidentType, incidents.title);
        ImageUtil.loadImageFromUrl(context, holder.imgIncidentIcon,
                "https://media-cdn.example/"+incidents.getImage(), 0, 0);


        // Each bind installs a new drawable and resets the tag to 0, so a recycled holder starts
        // with an empty pie whatever its previous row showed.
        PieProgressDrawable pieProgressDrawable = new PieProgressDrawable();
        pieProgressDrawable.setColor(ContextCompat.getColor(context, R.color.transparent_white));

        holder.imgViewProgress.setImageDrawable(pieProgressDrawable);
        holder.imgViewProgress.setTag(0);

        // Holding the item fills the pie clockwise from its current progress
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                hasViewLongPressed=true;
                // Runs only when this row was the last to change progress; its drain is stopped so
                // the two tasks don't step the same pie in turns. Example: released at 60, drained
                // to 45, held again: the drain stops and the fill resumes from 45.
                if (selectedItemPosition == position && selectedItemPosition!=-1) {
                    AntiClockProgressTsk antiClockProgressTsk=antiClockTimer.get(selectedItemPosition);
                    if (antiClockProgressTsk!=null)
                        antiClockProgressTsk.stop();
                }
                // The tag holds the last published value, so the fill continues from the current
                // pie instead of from 0.
                int progress = (int) holder.imgViewProgress.getTag();
                clockProgressTsk =new ClockProgressTsk(pieProgressDrawable, holder.imgViewProgress, holder.imgIncidentIcon, position, progress);
                clockProgressTsk.execute("");
                // Returning true consumes the long click, so no ordinary click follows it.
                return true;
            }
        });

        // Releasing before completion unwinds the pie anticlockwise
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    // A cancelled gesture, such as the list taking over a scroll, counts as a
                    // release.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (hasViewLongPressed){
                            hasViewLongPressed = false;
                            int progress = (int) holder.imgViewProgress.getTag();
                            // The forward task is stopped first, so it does not keep filling while
                            // the drain runs.
                            cancelCurrentClockProgressTsk();
                            // At 100 the row is complete; the pie stays full and no drain starts.
                            if (progress<100){
                                AntiClockProgressTsk tsk = new AntiClockProgressTsk(pieProgressDrawable, holder.imgViewProgress, holder.imgIncidentIcon, position, progress);
                                tsk.execute("");
                                antiClockTimer.put(position, tsk);
                            }
                        }
                        break;
                }
                // Returning false lets the view go on handling touches itself, which long-press
                // detection needs.
                return false;
            }
        });
    }

    public void cancelCurrentClockProgressTsk(){
        if (clockProgressTsk!=null) {
            clockProgressTsk.stop();
        }
    }

    /**
     * Starts a drain for a row chosen by the caller. The view must hold a PieProgressDrawable, as
     * onBindViewHolder installs, or the cast throws ClassCastException. Example: progress 30 gives
     * published values 29 down to 0 over about 0.75 s.
     */
    public void reverseProgressUpdate(int selectedItemProgress, int itemClickedPosition, ImageView imgViewProgress, ImageView imgIncidentIcon) {

        hasViewLongPressed=false;
        PieProgressDrawable pieProgressDrawable = (PieProgressDrawable) imgViewProgress.getDrawable();

        AntiClockProgressTsk tsk=new AntiClockProgressTsk(pieProgressDrawable, imgViewProgress, imgIncidentIcon, itemClickedPosition, selectedItemProgress);
        tsk.execute("");

        antiClockTimer.put(itemClickedPosition, tsk);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgIncidentIcon, imgViewProgress;
        private TextView txtIncidentType;

        public MyViewHolder(View itemView) {
            super(itemView);

            imgIncidentIcon = itemView.findViewById(R.id.imgIncidentIcon);
            imgViewProgress = itemView.findViewById(R.id.imgViewProgress);
            txtIncidentType = itemView.findViewById(R.id.txtIncidentType);
        }
    }

    private void setIncidentTitle(TextView textView, String incidentTitle) {
        textView.setText(incidentTitle);

    }

    /**
     * Runs on the UI thread for every tick of either task; the tag and the adapter fields it sets
     * are what later presses and callers read.
     */
    private void updateProgress(PieProgressDrawable pieProgressDrawable, ImageView imgViewProgress, int timePassed, int itemClickedPosition, ImageView imgIncidentIcon) {

        pieProgressDrawable.setLevel(timePassed);
        imgViewProgress.setTag(timePassed);
        imgViewProgress.invalidate();

        setSelectedProgressView(imgViewProgress);
        setSelectedItemPosition(itemClickedPosition);
        setProgressViewProgress(timePassed);
        setSelectedIncidentIcon(imgIncidentIcon);

        //if progress bar completed do this
        if (timePassed >= 100 && onItemClick != null) {
            imgIncidentIcon.setColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY);
            onItemClick.onProgressComplete(itemClickedPosition);
        } else if(timePassed<10)
            imgIncidentIcon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Drain task: each tick lowers progress by 1 before publishing it, so a start value of 40
     * publishes 39 down to 0. The tick that reaches -1 publishes nothing and schedules nothing
     * more.
     */
    private class AntiClockProgressTsk extends AsyncTask<String, Integer, String> {

        private Timer timer;
        private PieProgressDrawable pieProgressDrawable;
        private ImageView imgViewProgress, imgIncidentIcon;
        private int progress;
        private int itemClickedPosition;

        public AntiClockProgressTsk(PieProgressDrawable pieProgressDrawable, ImageView imgViewProgress, ImageView imgIncidentIcon, int itemClickedPosition, int progress) {
            timer = new Timer();
            this.pieProgressDrawable = pieProgressDrawable;
            this.imgViewProgress = imgViewProgress;
            this.imgIncidentIcon = imgIncidentIcon;
            this.itemClickedPosition = itemClickedPosition;
            this.progress = progress;
        }

        /**
         * Set by stop() and read at the next tick, which then cancels the timer instead of
         * publishing, so the stop can take up to 25 ms.
         */
        private boolean isCanceled = false;
        // Decrements the progress every 25 ms until it drops below zero or the task is stopped
        private void startTimer() {
            // Each tick replaces the timer and schedules one single-shot task, so a task never has
            // more than one tick pending.
            initTimer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    progress--;
                    if (progress >= 0) {
                        if (isCanceled)
                            initTimer();
                        else {
                            publishProgress(progress);
                            startTimer();
                        }
                    } else if (isCanceled) {
                        initTimer();
                    }
                }
            }, 25);
        }

        private void initTimer() {
            timer.cancel();
            timer = new Timer();
        }

        @Override
        protected String doInBackground(String... voids) {
            // Returns at once after the first tick is scheduled; the ticks go on on Timer threads
            // and reach onProgressUpdate through publishProgress.
            startTimer();
            return "success";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(pieProgressDrawable, imgViewProgress, values[0], itemClickedPosition, imgIncidentIcon);
            if (values[0] == 100) {
                onPostExecute("success progress");
            }
        }

        public void stop() {
            isCanceled =true;
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

    /**
     * Fill task: each tick raises progress by 1 before publishing it, so a start of 0 publishes 1
     * to 100 over about 2.5 s. At 100, updateProgress reports completion. The tick that reaches
     * 101 ends the chain, and a press on a full row publishes nothing.
     */
    private class ClockProgressTsk extends AsyncTask<String, Integer, String> {

        private Timer timer;
        private PieProgressDrawable pieProgressDrawable;
        private ImageView imgViewProgress, imgIncidentIcon;
        private int progress;
        private int itemClickedPosition;

        public ClockProgressTsk(PieProgressDrawable pieProgressDrawable, ImageView imgViewProgress, ImageView imgIncidentIcon, int itemClickedPosition, int progress) {
            timer = new Timer();
            this.pieProgressDrawable = pieProgressDrawable;
            this.imgViewProgress = imgViewProgress;
            this.imgIncidentIcon = imgIncidentIcon;
            this.itemClickedPosition = itemClickedPosition;
            this.progress = progress;
        }

        /**
         * Set by stop() and read at the next tick, so a release may still let one more step
         * through.
         */
        private boolean isCanceled = false;
        // Increments the progress every 25 ms until it passes 100 or the task is stopped
        private void startTimer() {
            initTimer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    progress++;
                    if (progress <= 100) {
                        if (isCanceled)
                            initTimer();
                        else {
                            publishProgress(progress);
                            startTimer();
                        }
                    } else if (isCanceled) {
                       initTimer();
                    }
                }
            }, 25);
        }

        private void initTimer() {
            timer.cancel();
            timer = new Timer();
        }

        @Override
        protected String doInBackground(String... voids) {
            startTimer();
            return "success";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(pieProgressDrawable, imgViewProgress, values[0], itemClickedPosition, imgIncidentIcon);
            if (values[0] == 100) {
                onPostExecute("success progress");
            }
        }

        public void stop() {
            isCanceled =true;
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

    /**
     * This getter, getProgressViewProgress and getSelectedIncidentIcon give the last row's view,
     * value and icon, which are the arguments reverseProgressUpdate takes.
     */
    public ImageView getSelectedProgressView() {
        return selectedProgressView;
    }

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

    /**
     * Called on the UI thread when a fill publishes 100. That happens once per fill, since a fill
     * that starts at 100 publishes nothing.
     */
    public interface onItemClick {
        void onProgressComplete(int position);
    }
}
