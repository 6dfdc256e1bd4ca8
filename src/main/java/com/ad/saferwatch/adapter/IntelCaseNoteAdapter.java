/*
 * Binds a list of case notes to RecyclerView rows. Each row shows the submitter's name, avatar and
 * optional title, a creation timestamp, either a plain comment or an action banner built from the
 * note's action type, and a grid of up to six media tiles. onBindViewHolder first resets the row's
 * optional sections, because holders are reused. It then fills text, image, time and banner
 * through private helpers and picks one of six media layouts by the number of media. Each layout
 * builder hands every tile to previewMediaOnViews, which renders the tile by media type. Taps on
 * the avatar, the name and each tile go to the listener given at construction, and
 * setIntelCategory only affects rows bound after it is called.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.CaseNotes;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.Utility;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * The adapter has a single view type, so every row inflates the same item layout. The media area
 * inside a row is rebuilt from scratch on every bind rather than kept in the holder.
 */
public class IntelCaseNoteAdapter extends RecyclerView.Adapter<IntelCaseNoteAdapter.MyViewHolder> {
    /**
     * Used to inflate layouts, resolve strings, colours and drawables, and pass to the image
     * helpers on every bind.
     */
    private Context context;
    /**
     * The constructor replaces this empty initial list with the caller's list object itself.
     * Changes the caller later makes to that list are what getItemCount and onBindViewHolder read,
     * once the adapter is notified.
     */
    private List<CaseNotes.CaseNote> caseNotesList = new ArrayList<>();
    /**
     * May be null. The avatar and name handlers check for that before forwarding a tap.
     */
    private OnRecyclerViewItemClickListener itemClickListener;
    /**
     * Decides whether the title section is shown. The initial 0 is not one of 3, 4 or 7, so titles
     * stay hidden until setIntelCategory supplies one of those values.
     */
    private int intelCategory = 0;

    /**
     * Stores the arguments as given. The list is kept by reference, not copied, and a null
     * listener is accepted.
     */
    public IntelCaseNoteAdapter(Context context, List<CaseNotes.CaseNote> caseNotesList, OnRecyclerViewItemClickListener itemClickListener) {
        this.context = context;
        this.caseNotesList = caseNotesList;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only stores the value and does not notify the adapter. Rows already on screen keep their old
     * title visibility until they are bound again, for example after notifyDataSetChanged.
     */
    public void setIntelCategory(int intelCategory) {
        this.intelCategory = intelCategory;
    }

    /**
     * The row is inflated with its parent so the root's layout parameters apply, but it is not
     * attached (attachToRoot false), because RecyclerView attaches it itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_case_notes_view, parent, false);
        // The TypefaceHelper library's configured typeface is applied to the whole inflated tree
        // once, at creation. Later binds that reuse this holder do not repeat the walk.
        TypefaceHelper.typeface(view);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position is supplied by RecyclerView for the current list, so it indexes caseNotesList
        // directly, and the same note object is captured by the click handlers below.
        CaseNotes.CaseNote caseNote = caseNotesList.get(position);
        // Holders are reused, so both optional sections are hidden first. Without this reset a row
        // could keep the comment or action banner of the note it showed before.
        holder.txtStatusMsg.setVisibility(View.GONE);
        holder.llStatusActionContainer.setVisibility(View.GONE);

        // The name, avatar and timestamp are written on every bind. Only the title section below
        // depends on the adapter-wide category.
        setUserNameText(holder.txtUserName, caseNote);
        loadUserProfileImage(holder.imgUserImage, caseNote);
        setUpdateCreatedTime(holder.txtTimeStamp, caseNote);
        // Must run after the two resets above. For action types it does not handle, it leaves both
        // sections hidden as the resets set them.
        setUpStatusActionView(holder, caseNote);

        // Only these intel categories show the submitter's title
        if (this.intelCategory == 3 || this.intelCategory == 7 || this.intelCategory == 4) {
            // Both title views are made visible here before setUserTitleText runs. That helper
            // only hides them when there is no title and never sets them visible itself.
            holder.txtUserTitle.setVisibility(View.VISIBLE);
            holder.imgUserTitleBatch.setVisibility(View.VISIBLE);
            setUserTitleText(holder, caseNote);
        } else {
            holder.txtUserTitle.setVisibility(View.GONE);
            holder.imgUserTitleBatch.setVisibility(View.GONE);
        }


        // Each bind inflates a new media layout into this container. Without clearing it first,
        // layouts from earlier notes shown in the same holder would stack up.
        holder.flMediaContainer.removeAllViews();
        // A null or empty media list hides the whole container, so rows without media take no
        // space for it.
        if (caseNote.getMedia() != null && caseNote.getMedia().size() > 0) {
            holder.flMediaContainer.setVisibility(View.VISIBLE);
            // The count selects a layout with exactly that many tiles, from one to six. A count
            // above six reaches the default branch and adds no layout.
            switch (caseNote.getMedia().size()) {
                case 1:
                    inflateMediaViewForSingleMedia(position, holder, caseNote);
                    break;
                case 2:
                    inflateMediaViewForTwoMedia(position, holder, caseNote);
                    break;
                case 3:
                    inflateMediaViewForThreeMedia(position, holder, caseNote);
                    break;
                case 4:
                    inflateMediaViewForFourMedia(position, holder, caseNote);
                    break;
                case 5:
                    inflateMediaViewForFiveMedia(position, holder, caseNote);
                    break;
                case 6:
                    inflateMediaViewForSixMedia(position, holder, caseNote);
                    break;
                default:
                    break;
            }

        } else
            holder.flMediaContainer.setVisibility(View.GONE);

        // The handlers capture position and caseNote as they were at bind time. The same
        // onClickUserProfile call is wired to both the avatar and the user name.
        holder.imgUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClickUserProfile(position, caseNote);
                }
            }
        });
        holder.txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClickUserProfile(position, caseNote);
                }
            }
        });
    }

    /**
     * Inflates the one-tile layout into the row's media container and binds its single tile. The
     * layout is inflated without attaching, then added explicitly by addView.
     */
    private void inflateMediaViewForSingleMedia(final int caseNotePosition, final MyViewHolder holder, final CaseNotes.CaseNote caseNote) {
        View mediaLayout = LayoutInflater.from(context).inflate(R.layout.one_media_view, holder.flMediaContainer, false);
        holder.flMediaContainer.addView(mediaLayout);

        // Each tile has six views: image, play icon, progress bar, the tappable frame, the
        // document box and the file-name text. All but the frame are handed together to
        // previewMediaOnViews.
        ImageView imgOne = mediaLayout.findViewById(R.id.imgOne);
        ImageView imgPlayIconOne = mediaLayout.findViewById(R.id.imgPlayIconOne);
        ProgressBar progressBarOne = mediaLayout.findViewById(R.id.progressBarOne);
        FrameLayout flContainerOne = mediaLayout.findViewById(R.id.flContainerOne);
        LinearLayout llContainerOne = mediaLayout.findViewById(R.id.llDocContainerOne);
        TextView txtDocFileNameOne = mediaLayout.findViewById(R.id.txtDocFileNameOne);
        // This repeats the switch's count check, so it always holds when reached from
        // onBindViewHolder. When it does not hold, the tile keeps its inflated defaults and has no
        // click handler.
        if (caseNote.getMedia().size() == 1) {
            final Media mediaOne = caseNote.getMedia().get(0);
            previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llContainerOne, txtDocFileNameOne);
            // The whole frame takes the tap, not only the image. The first argument is the tile's
            // 0-based index within the note's media list.
            flContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(0, caseNotePosition, mediaOne, caseNote);
                    }
                }
            });
        }
    }

    /**
     * Same pattern with the two-tile layout: list entry 0 fills the first tile and entry 1 the
     * second, and each reports its own index when tapped.
     */
    private void inflateMediaViewForTwoMedia(final int caseNotePosition, final MyViewHolder holder, final CaseNotes.CaseNote caseNote) {
        View mediaLayout = LayoutInflater.from(context).inflate(R.layout.two_media_view, holder.flMediaContainer, false);
        holder.flMediaContainer.addView(mediaLayout);

        ImageView imgOne = mediaLayout.findViewById(R.id.imgOne);
        ImageView imgPlayIconOne = mediaLayout.findViewById(R.id.imgPlayIconOne);
        FrameLayout flContainerOne = mediaLayout.findViewById(R.id.flContainerOne);
        ProgressBar progressBarOne = mediaLayout.findViewById(R.id.progressBarOne);
        LinearLayout llContainerOne = mediaLayout.findViewById(R.id.llDocContainerOne);
        TextView txtDocFileNameOne = mediaLayout.findViewById(R.id.txtDocFileNameOne);

        ImageView imgTwo = mediaLayout.findViewById(R.id.imgTwo);
        ImageView imgPlayIconTwo = mediaLayout.findViewById(R.id.imgPlayIconTwo);
        FrameLayout flContainerTwo = mediaLayout.findViewById(R.id.flContainerTwo);
        ProgressBar progressBarTwo = mediaLayout.findViewById(R.id.progressBarTwo);
        LinearLayout llContainerTwo = mediaLayout.findViewById(R.id.llDocContainerTwo);
        TextView txtDocFileNameTwo = mediaLayout.findViewById(R.id.txtDocFileNameTwo);
        // Media are read by list position, so the on-screen tile order follows the order of the
        // note's media list.
        if (caseNote.getMedia().size() == 2) {
            final Media mediaOne = caseNote.getMedia().get(0);
            final Media mediaTwo = caseNote.getMedia().get(1);
            previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llContainerOne, txtDocFileNameOne);
            previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llContainerTwo, txtDocFileNameTwo);

            // Each handler captures its own final Media, so a tap reports the media bound in this
            // pass even if the view is later reused.
            flContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(0, caseNotePosition, mediaOne, caseNote);
                    }
                }
            });
            flContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onClickMedia(1, caseNotePosition, mediaTwo, caseNote);
                }
            });
        }
    }

    /**
     * Three-tile layout, bound the same way: entries 0 to 2 of the media list fill tiles one to
     * three and report those indices on tap.
     */
    private void inflateMediaViewForThreeMedia(final int caseNotePosition, final MyViewHolder holder, final CaseNotes.CaseNote caseNote) {
        View mediaLayout = LayoutInflater.from(context).inflate(R.layout.three_media_view, holder.flMediaContainer, false);
        holder.flMediaContainer.addView(mediaLayout);

        // The lookups use the same per-slot id names as the other layouts. Each grid layout must
        // therefore declare these ids for every tile it contains.
        ImageView imgOne = mediaLayout.findViewById(R.id.imgOne);
        ImageView imgPlayIconOne = mediaLayout.findViewById(R.id.imgPlayIconOne);
        LinearLayout llContainerOne = mediaLayout.findViewById(R.id.llDocContainerOne);
        TextView txtDocFileNameOne = mediaLayout.findViewById(R.id.txtDocFileNameOne);
        FrameLayout flContainerOne = mediaLayout.findViewById(R.id.flContainerOne);
        ProgressBar progressBarOne = mediaLayout.findViewById(R.id.progressBarOne);

        ImageView imgTwo = mediaLayout.findViewById(R.id.imgTwo);
        ImageView imgPlayIconTwo = mediaLayout.findViewById(R.id.imgPlayIconTwo);
        LinearLayout llContainerTwo = mediaLayout.findViewById(R.id.llDocContainerTwo);
        TextView txtDocFileNameTwo = mediaLayout.findViewById(R.id.txtDocFileNameTwo);
        FrameLayout flContainerTwo = mediaLayout.findViewById(R.id.flContainerTwo);
        ProgressBar progressBarTwo = mediaLayout.findViewById(R.id.progressBarTwo);

        ImageView imgThree = mediaLayout.findViewById(R.id.imgThree);
        ImageView imgPlayIconThree = mediaLayout.findViewById(R.id.imgPlayIconThree);
        FrameLayout flContainerThree = mediaLayout.findViewById(R.id.flContainerThree);
        ProgressBar progressBarThree = mediaLayout.findViewById(R.id.progressBarThree);
        LinearLayout llContainerThree = mediaLayout.findViewById(R.id.llDocContainerThree);
        TextView txtDocFileNameThree = mediaLayout.findViewById(R.id.txtDocFileNameThree);

        // Reached only with exactly three media when called from the switch in onBindViewHolder.
        if (caseNote.getMedia().size() == 3) {
            final Media mediaOne = caseNote.getMedia().get(0);
            final Media mediaTwo = caseNote.getMedia().get(1);
            final Media mediaThree = caseNote.getMedia().get(2);

            previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llContainerOne, txtDocFileNameOne);
            previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llContainerTwo, txtDocFileNameTwo);
            previewMediaOnViews(mediaThree, imgThree, imgPlayIconThree, progressBarThree, llContainerThree, txtDocFileNameThree);


            // Indices 0, 1 and 2 passed to onClickMedia match the list positions used for the
            // previews above.
            flContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(0, caseNotePosition, mediaOne, caseNote);
                    }
                }
            });
            flContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onClickMedia(1, caseNotePosition, mediaTwo, caseNote);
                }
            });
            flContainerThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(2, caseNotePosition, mediaThree, caseNote);
                    }
                }
            });
        }
    }

    /**
     * Four-tile layout: list entries 0 to 3 fill tiles one to four, and each tap reports the
     * matching index together with the row position.
     */
    private void inflateMediaViewForFourMedia(final int caseNotePosition, final MyViewHolder holder, final CaseNotes.CaseNote caseNote) {
        View mediaLayout = LayoutInflater.from(context).inflate(R.layout.four_media_view, holder.flMediaContainer, false);
        holder.flMediaContainer.addView(mediaLayout);

        ImageView imgOne = mediaLayout.findViewById(R.id.imgOne);
        ProgressBar progressBarOne = mediaLayout.findViewById(R.id.progressBarOne);
        ImageView imgPlayIconOne = mediaLayout.findViewById(R.id.imgPlayIconOne);
        FrameLayout flContainerOne = mediaLayout.findViewById(R.id.flContainerOne);
        LinearLayout llContainerOne = mediaLayout.findViewById(R.id.llDocContainerOne);
        TextView txtDocFileNameOne = mediaLayout.findViewById(R.id.txtDocFileNameOne);

        ImageView imgTwo = mediaLayout.findViewById(R.id.imgTwo);
        ImageView imgPlayIconTwo = mediaLayout.findViewById(R.id.imgPlayIconTwo);
        FrameLayout flContainerTwo = mediaLayout.findViewById(R.id.flContainerTwo);
        ProgressBar progressBarTwo = mediaLayout.findViewById(R.id.progressBarTwo);
        LinearLayout llContainerTwo = mediaLayout.findViewById(R.id.llDocContainerTwo);
        TextView txtDocFileNameTwo = mediaLayout.findViewById(R.id.txtDocFileNameTwo);

        ImageView imgThree = mediaLayout.findViewById(R.id.imgThree);
        ImageView imgPlayIconThree = mediaLayout.findViewById(R.id.imgPlayIconThree);
        FrameLayout flContainerThree = mediaLayout.findViewById(R.id.flContainerThree);
        ProgressBar progressBarThree = mediaLayout.findViewById(R.id.progressBarThree);
        LinearLayout llContainerThree = mediaLayout.findViewById(R.id.llDocContainerThree);
        TextView txtDocFileNameThree = mediaLayout.findViewById(R.id.txtDocFileNameThree);

        ImageView imgFour = mediaLayout.findViewById(R.id.imgFour);
        ImageView imgPlayIconFour = mediaLayout.findViewById(R.id.imgPlayIconFour);
        FrameLayout flContainerFour = mediaLayout.findViewById(R.id.flContainerFour);
        ProgressBar progressBarFour = mediaLayout.findViewById(R.id.progressBarFour);
        LinearLayout llContainerFour = mediaLayout.findViewById(R.id.llDocContainerFour);
        TextView txtDocFileNameFour = mediaLayout.findViewById(R.id.txtDocFileNameFour);

        // The guard matches the switch case that calls this method, so all four lookups and
        // handlers are set together.
        if (caseNote.getMedia().size() == 4) {
            final Media mediaOne = caseNote.getMedia().get(0);
            final Media mediaTwo = caseNote.getMedia().get(1);
            final Media mediaThree = caseNote.getMedia().get(2);
            final Media mediaFour = caseNote.getMedia().get(3);

            previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llContainerOne, txtDocFileNameOne);
            previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llContainerTwo, txtDocFileNameTwo);
            previewMediaOnViews(mediaThree, imgThree, imgPlayIconThree, progressBarThree, llContainerThree, txtDocFileNameThree);
            previewMediaOnViews(mediaFour, imgFour, imgPlayIconFour, progressBarFour, llContainerFour, txtDocFileNameFour);

            // Handlers are attached to the frames only inside the guard, so a frame that received
            // no media has no handler.
            flContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(0, caseNotePosition, mediaOne, caseNote);
                    }
                }
            });
            flContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onClickMedia(1, caseNotePosition, mediaTwo, caseNote);
                }
            });
            flContainerThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(2, caseNotePosition, mediaThree, caseNote);
                    }
                }
            });
            flContainerFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onClickMedia(3, caseNotePosition, mediaFour, caseNote);
                }
            });
        }
    }

    /**
     * Five-tile layout: entries 0 to 4 fill tiles one to five in list order, bound and wired the
     * same way as the smaller layouts.
     */
    private void inflateMediaViewForFiveMedia(final int caseNotePosition, final MyViewHolder holder, final CaseNotes.CaseNote caseNote) {
        View mediaLayout = LayoutInflater.from(context).inflate(R.layout.five_media_view, holder.flMediaContainer, false);
        holder.flMediaContainer.addView(mediaLayout);

        ImageView imgOne = mediaLayout.findViewById(R.id.imgOne);
        ProgressBar progressBarOne = mediaLayout.findViewById(R.id.progressBarOne);
        ImageView imgPlayIconOne = mediaLayout.findViewById(R.id.imgPlayIconOne);
        FrameLayout flContainerOne = mediaLayout.findViewById(R.id.flContainerOne);
        LinearLayout llContainerOne = mediaLayout.findViewById(R.id.llDocContainerOne);
        TextView txtDocFileNameOne = mediaLayout.findViewById(R.id.txtDocFileNameOne);

        ImageView imgTwo = mediaLayout.findViewById(R.id.imgTwo);
        ImageView imgPlayIconTwo = mediaLayout.findViewById(R.id.imgPlayIconTwo);
        FrameLayout flContainerTwo = mediaLayout.findViewById(R.id.flContainerTwo);
        ProgressBar progressBarTwo = mediaLayout.findViewById(R.id.progressBarTwo);
        LinearLayout llContainerTwo = mediaLayout.findViewById(R.id.llDocContainerTwo);
        TextView txtDocFileNameTwo = mediaLayout.findViewById(R.id.txtDocFileNameTwo);

        ImageView imgThree = mediaLayout.findViewById(R.id.imgThree);
        ImageView imgPlayIconThree = mediaLayout.findViewById(R.id.imgPlayIconThree);
        FrameLayout flContainerThree = mediaLayout.findViewById(R.id.flContainerThree);
        ProgressBar progressBarThree = mediaLayout.findViewById(R.id.progressBarThree);
        LinearLayout llContainerThree = mediaLayout.findViewById(R.id.llDocContainerThree);
        TextView txtDocFileNameThree = mediaLayout.findViewById(R.id.txtDocFileNameThree);

        ImageView imgFour = mediaLayout.findViewById(R.id.imgFour);
        ImageView imgPlayIconFour = mediaLayout.findViewById(R.id.imgPlayIconFour);
        FrameLayout flContainerFour = mediaLayout.findViewById(R.id.flContainerFour);
        ProgressBar progressBarFour = mediaLayout.findViewById(R.id.progressBarFour);
        LinearLayout llContainerFour = mediaLayout.findViewById(R.id.llDocContainerFour);
        TextView txtDocFileNameFour = mediaLayout.findViewById(R.id.txtDocFileNameFour);


        ImageView imgFive = mediaLayout.findViewById(R.id.imgFive);
        ImageView imgPlayIconFive = mediaLayout.findViewById(R.id.imgPlayIconFive);
        FrameLayout flContainerFive = mediaLayout.findViewById(R.id.flContainerFive);
        ProgressBar progressBarFive = mediaLayout.findViewById(R.id.progressBarFive);
        LinearLayout llContainerFive = mediaLayout.findViewById(R.id.llDocContainerFive);
        TextView txtDocFileNameFive = mediaLayout.findViewById(R.id.txtDocFileNameFive);

        // Reached with exactly five media. All five previews are issued before any handler is
        // attached, though neither step depends on the other.
        if (caseNote.getMedia().size() == 5) {
            final Media mediaOne = caseNote.getMedia().get(0);
            final Media mediaTwo = caseNote.getMedia().get(1);
            final Media mediaThree = caseNote.getMedia().get(2);
            final Media mediaFour = caseNote.getMedia().get(3);
            final Media mediaFive = caseNote.getMedia().get(4);

            previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llContainerOne, txtDocFileNameOne);
            previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llContainerTwo, txtDocFileNameTwo);
            previewMediaOnViews(mediaThree, imgThree, imgPlayIconThree, progressBarThree, llContainerThree, txtDocFileNameThree);
            previewMediaOnViews(mediaFour, imgFour, imgPlayIconFour, progressBarFour, llContainerFour, txtDocFileNameFour);
            previewMediaOnViews(mediaFive, imgFive, imgPlayIconFive, progressBarFive, llContainerFive, txtDocFileNameFive);

            // The indices 0 to 4 given to onClickMedia are the positions within this note's media
            // list, not positions in the adapter.
            flContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(0, caseNotePosition, mediaOne, caseNote);
                    }
                }
            });
            flContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onClickMedia(1, caseNotePosition, mediaTwo, caseNote);
                }
            });
            flContainerThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(2, caseNotePosition, mediaThree, caseNote);
                    }
                }
            });
            flContainerFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onClickMedia(3, caseNotePosition, mediaFour, caseNote);
                }
            });
            flContainerFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(4, caseNotePosition, mediaFive, caseNote);
                    }
                }
            });
        }
    }

    /**
     * Six-tile layout, the largest one offered by the switch: entries 0 to 5 fill tiles one to six
     * in list order.
     */
    private void inflateMediaViewForSixMedia(final int caseNotePosition, final MyViewHolder holder, final CaseNotes.CaseNote caseNote) {
        View mediaLayout = LayoutInflater.from(context).inflate(R.layout.six_media_view, holder.flMediaContainer, false);
        holder.flMediaContainer.addView(mediaLayout);

        ImageView imgOne = mediaLayout.findViewById(R.id.imgOne);
        ProgressBar progressBarOne = mediaLayout.findViewById(R.id.progressBarOne);
        ImageView imgPlayIconOne = mediaLayout.findViewById(R.id.imgPlayIconOne);
        FrameLayout flContainerOne = mediaLayout.findViewById(R.id.flContainerOne);
        LinearLayout llContainerOne = mediaLayout.findViewById(R.id.llDocContainerOne);
        TextView txtDocFileNameOne = mediaLayout.findViewById(R.id.txtDocFileNameOne);

        ImageView imgTwo = mediaLayout.findViewById(R.id.imgTwo);
        ImageView imgPlayIconTwo = mediaLayout.findViewById(R.id.imgPlayIconTwo);
        FrameLayout flContainerTwo = mediaLayout.findViewById(R.id.flContainerTwo);
        ProgressBar progressBarTwo = mediaLayout.findViewById(R.id.progressBarTwo);
        LinearLayout llContainerTwo = mediaLayout.findViewById(R.id.llDocContainerTwo);
        TextView txtDocFileNameTwo = mediaLayout.findViewById(R.id.txtDocFileNameTwo);

        ImageView imgThree = mediaLayout.findViewById(R.id.imgThree);
        ImageView imgPlayIconThree = mediaLayout.findViewById(R.id.imgPlayIconThree);
        FrameLayout flContainerThree = mediaLayout.findViewById(R.id.flContainerThree);
        ProgressBar progressBarThree = mediaLayout.findViewById(R.id.progressBarThree);
        LinearLayout llContainerThree = mediaLayout.findViewById(R.id.llDocContainerThree);
        TextView txtDocFileNameThree = mediaLayout.findViewById(R.id.txtDocFileNameThree);

        ImageView imgFour = mediaLayout.findViewById(R.id.imgFour);
        ImageView imgPlayIconFour = mediaLayout.findViewById(R.id.imgPlayIconFour);
        FrameLayout flContainerFour = mediaLayout.findViewById(R.id.flContainerFour);
        ProgressBar progressBarFour = mediaLayout.findViewById(R.id.progressBarFour);
        LinearLayout llContainerFour = mediaLayout.findViewById(R.id.llDocContainerFour);
        TextView txtDocFileNameFour = mediaLayout.findViewById(R.id.txtDocFileNameFour);


        ImageView imgFive = mediaLayout.findViewById(R.id.imgFive);
        ImageView imgPlayIconFive = mediaLayout.findViewById(R.id.imgPlayIconFive);
        FrameLayout flContainerFive = mediaLayout.findViewById(R.id.flContainerFive);
        ProgressBar progressBarFive = mediaLayout.findViewById(R.id.progressBarFive);
        LinearLayout llContainerFive = mediaLayout.findViewById(R.id.llDocContainerFive);
        TextView txtDocFileNameFive = mediaLayout.findViewById(R.id.txtDocFileNameFive);

        ImageView imgSix = mediaLayout.findViewById(R.id.imgSix);
        ImageView imgPlayIconSix = mediaLayout.findViewById(R.id.imgPlayIconSix);
        FrameLayout flContainerSix = mediaLayout.findViewById(R.id.flContainerSix);
        ProgressBar progressBarSix = mediaLayout.findViewById(R.id.progressBarSix);
        LinearLayout llContainerSix = mediaLayout.findViewById(R.id.llDocContainerSix);
        TextView txtDocFileNameSix = mediaLayout.findViewById(R.id.txtDocFileNameSix);

        // Six is the highest count with a dedicated layout. This guard matches that switch case
        // exactly.
        if (caseNote.getMedia().size() == 6) {

            final Media mediaOne = caseNote.getMedia().get(0);
            final Media mediaTwo = caseNote.getMedia().get(1);
            final Media mediaThree = caseNote.getMedia().get(2);
            final Media mediaFour = caseNote.getMedia().get(3);
            final Media mediaFive = caseNote.getMedia().get(4);
            final Media mediaSix = caseNote.getMedia().get(5);

            previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llContainerOne, txtDocFileNameOne);
            previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llContainerTwo, txtDocFileNameTwo);
            previewMediaOnViews(mediaThree, imgThree, imgPlayIconThree, progressBarThree, llContainerThree, txtDocFileNameThree);
            previewMediaOnViews(mediaFour, imgFour, imgPlayIconFour, progressBarFour, llContainerFour, txtDocFileNameFour);
            previewMediaOnViews(mediaFive, imgFive, imgPlayIconFive, progressBarFive, llContainerFive, txtDocFileNameFive);
            previewMediaOnViews(mediaSix, imgSix, imgPlayIconSix, progressBarSix, llContainerSix, txtDocFileNameSix);

            // The caseNotePosition captured by each handler is the adapter position passed in at
            // bind time.
            flContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(0, caseNotePosition, mediaOne, caseNote);
                    }
                }
            });
            flContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onClickMedia(1, caseNotePosition, mediaTwo, caseNote);
                }
            });
            flContainerThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(2, caseNotePosition, mediaThree, caseNote);
                    }
                }
            });
            flContainerFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onClickMedia(3, caseNotePosition, mediaFour, caseNote);
                }
            });
            flContainerFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(4, caseNotePosition, mediaFive, caseNote);
                    }
                }
            });
            flContainerSix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(5, caseNotePosition, mediaSix, caseNote);
                    }
                }
            });
        }
    }

    /**
     * Renders one tile into freshly inflated views according to getMediaType(). Because the layout
     * is new on every bind, no state from an earlier note needs resetting here. A type outside 0
     * to 2 changes nothing, so the tile shows its layout defaults.
     */
    private void previewMediaOnViews(Media media, ImageView imageView, ImageView imgPlayIcon,
                                     ProgressBar progressBar, LinearLayout llDocContainer, TextView txtFileName) {

        // 0 = image, 1 = video, 2 = document
        switch (media.getMediaType()) {
            case 0:
                imgPlayIcon.setVisibility(View.GONE);
                llDocContainer.setVisibility(View.GONE);
                // The image address is the fixed base followed by the media key as it is, with no
                // encoding or separator added.
                String imageUrl = "https://media.example/" + media.getMediaKey();
                // The progress bar is handed to the loader along with the target view. This branch
                // does not change the bar's visibility itself.
                ImageUtil.loadImageFromUrl(context, imageView, imageUrl, 0, 0, progressBar, false);
                break;
            case 1:
                imgPlayIcon.setVisibility(View.VISIBLE);
                llDocContainer.setVisibility(View.GONE);
                // The black background is set on the image view before the thumbnail load starts,
                // so the tile is dark rather than blank behind the play icon.
                imageView.setBackgroundColor(context.getResources().getColor(R.color.black));
                // Unlike the image case, the thumbnail key is used as the complete address, with
                // no base prepended.
                String videoThumbnailUrl = media.getThumbnailKey();
                ImageUtil.loadImageFromUrl(context, imageView, videoThumbnailUrl, 0, 0, progressBar, false);
                break;
            case 2:
                // Documents load no picture, so the progress bar is hidden explicitly. The file
                // name shown is the raw media key.
                progressBar.setVisibility(View.GONE);
                imgPlayIcon.setVisibility(View.GONE);
                llDocContainer.setVisibility(View.VISIBLE);
                txtFileName.setText(media.getMediaKey());
                break;
        }
    }

    /**
     * Opens the given path or address with MediaMetadataRetriever, using an empty header map, and
     * takes a frame with getFrameAtTime(), which picks a representative frame rather than one at a
     * set time. Decoding runs on the calling thread. The method returns null when opening or
     * extraction throws, or when no frame is produced.
     */
    public Bitmap retriveVideoFrameFromVideo(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Release runs in finally whether or not the frame was obtained. An exception from
            // release is only printed, so the bitmap, or null, is still returned.
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Builds the row's note content from getActionType(). Type 0 is a plain comment in
     * txtStatusMsg. Types 1 to 4, 6 to 8 and 10 to 12 each show the action container with an icon
     * resolved from a drawable name and a message. Any other type, such as 5 or 9, reaches the
     * default and shows neither section.
     */
    private void setUpStatusActionView(MyViewHolder holder, CaseNotes.CaseNote caseNote) {
        switch (caseNote.getActionType()) {
            case 0:
                // For a comment, only the plain text field is used, and it stays hidden when the
                // text is null or empty.
                setTextComment(holder.txtStatusMsg, caseNote.getCommentText());
                break;


            case 1:
                holder.llStatusActionContainer.setVisibility(View.VISIBLE);
                // Joins the forwarded addresses in list order with " , " between them. For entries
                // "p" and "q" the result is "p , q", and an empty list leaves an empty bold
                // segment.
                List<String> forwardEmailList = caseNote.getEmails();
                StringBuilder stringBuilder = new StringBuilder();
                for (String email : forwardEmailList) {
                    // A length of zero marks the first entry, so it starts the builder without a
                    // separator. If that entry is itself empty, the builder stays empty and the
                    // next entry is also treated as first.
                    if (stringBuilder.length() == 0) {
                        stringBuilder = new StringBuilder(email);
                    } else {
                        stringBuilder.append(" , ");
                        stringBuilder.append(email);
                    }
                }
                // The joined list is escaped as one string before being wrapped in bold tags, so
                // its characters display literally once Html.fromHtml parses the message.
                String forwardedMsg = context.getResources().getString(R.string.forward_itel_to) + " : <b> " + htmlText(stringBuilder.toString()) + " </b> ";
                String forwardImageResourceName = "ic_intel_forward";
                ImageUtil.loadImageFromResourceId(context, holder.imgStatusAction, ImageUtil.getImageResourceIdFromName(context, forwardImageResourceName),
                        0, 0);
                holder.txtStatusAction.setText(Html.fromHtml(forwardedMsg));
                break;
            case 2:
                holder.llStatusActionContainer.setVisibility(View.VISIBLE);
                // Status codes are turned into display names by Utility.getIntelStatus. The
                // message reads as the "changed from" label, the old name in bold, the "to" label,
                // then the new name in bold.
                String fromStatus = Utility.getIntelStatus(context, caseNote.getFromStatus());
                String toStatus = Utility.getIntelStatus(context, caseNote.getToStatus());
                String statusChangeMsg = context.getResources().getString(R.string.status_changed_from) + " <b>"
                        + fromStatus + "</b>"
                        + " " + context.getResources().getString(R.string.str_to_) + " <b> " + toStatus + " </b>";
                String statusChangeImageResourceName = "ic_status_change";
                ImageUtil.loadImageFromResourceId(context, holder.imgStatusAction, ImageUtil.getImageResourceIdFromName(context, statusChangeImageResourceName),
                        0, 0);
                holder.txtStatusAction.setText(Html.fromHtml(statusChangeMsg));
                break;

            case 3:
                holder.llStatusActionContainer.setVisibility(View.VISIBLE);
                String claimImageResourceName = "ic_claim_intel";
                ImageUtil.loadImageFromResourceId(context, holder.imgStatusAction, ImageUtil.getImageResourceIdFromName(context, claimImageResourceName),
                        0, 0);
                // Category 3 picks the emergency-report claim wording. This reads the note's own
                // category, not the adapter's intelCategory field.
                if (caseNote.getCategory() == 3) {
                    holder.txtStatusAction.setText(context.getResources().getString(R.string.str_claimed_emg_report));
                } else {
                    holder.txtStatusAction.setText(context.getResources().getString(R.string.claimed_intel));
                }

                break;
            // Marking as received uses a fixed message and icon and reads nothing from the note.
            case 4:

                holder.llStatusActionContainer.setVisibility(View.VISIBLE);
                String markReceivedImageResourceName = "ic_mark_received_check";
                ImageUtil.loadImageFromResourceId(context, holder.imgStatusAction, ImageUtil.getImageResourceIdFromName(context, markReceivedImageResourceName),
                        0, 0);
                holder.txtStatusAction.setText(context.getResources().getString(R.string.btn_marked_received));
                break;
            // Cancelling an emergency report uses a fixed message and reads no values from the
            // note.
            case 10:
                holder.llStatusActionContainer.setVisibility(View.VISIBLE);
                String cancelImageResourceName = "ic_cancel_emergency";
                ImageUtil.loadImageFromResourceId(context, holder.imgStatusAction, ImageUtil.getImageResourceIdFromName(context, cancelImageResourceName),
                        0, 0);
                holder.txtStatusAction.setText(context.getResources().getString(R.string.canceled_emergency_report));
                break;
            case 11:
                holder.llStatusActionContainer.setVisibility(View.VISIBLE);
                // Same message shape as type 2, but both codes go through the reporter-status
                // lookup and the "reporter status changed" label is used.
                String fromReporterStatus = Utility.getEmergencyReporterStatus(context, caseNote.getFromStatus());
                String toReporterStatus = Utility.getEmergencyReporterStatus(context, caseNote.getToStatus());
                String reporterstatusChangeMsg = context.getResources().getString(R.string.reporter_status_changed) + " <b>"
                        + fromReporterStatus + "</b>"
                        + " " + context.getResources().getString(R.string.str_to_) + " <b>"
                        + toReporterStatus + "</b>";
                String reporterStatusChangeImageResourceName = "ic_status_change";
                ImageUtil.loadImageFromResourceId(context, holder.imgStatusAction, ImageUtil.getImageResourceIdFromName(context, reporterStatusChangeImageResourceName),
                        0, 0);
                holder.txtStatusAction.setText(Html.fromHtml(reporterstatusChangeMsg));

                break;
            case 12:
                holder.llStatusActionContainer.setVisibility(View.VISIBLE);
                // The comment is escaped and placed after the reason label inside a bold tag, so
                // it appears bold after Html.fromHtml.
                String commentByUserText = context.getResources().getString(R.string.reason_for_end) + ":  <b>" + htmlText(caseNote.getCommentText());
                String endImageResourceName = "ic_cancel_emergency";
                ImageUtil.loadImageFromResourceId(context, holder.imgStatusAction, ImageUtil.getImageResourceIdFromName(context, endImageResourceName),
                        0, 0);
                holder.txtStatusAction.setText(Html.fromHtml(commentByUserText));
                break;
            case 6:
                holder.llStatusActionContainer.setVisibility(View.VISIBLE);
                String caseIDAddedImageResourceName = "ic_case_id_updated";
                ImageUtil.loadImageFromResourceId(context, holder.imgStatusAction, ImageUtil.getImageResourceIdFromName(context, caseIDAddedImageResourceName),
                        0, 0);
                // Action value 1 = updated, 2 = removed, otherwise added
                if (caseNote.getActionValue() == 1) {
                    // Both the update and add wordings show the escaped case id in bold. The
                    // removal wording at value 2 carries no id.
                    String caseIdUpdatedMsg = context.getResources().getString(R.string.update_case_id) + ": <b>"
                            + htmlText(caseNote.getCaseId()) + "</b>";
                    holder.txtStatusAction.setText(Html.fromHtml(caseIdUpdatedMsg));
                } else if (caseNote.getActionValue() == 2) {
                    holder.txtStatusAction.setText(context.getResources().getString(R.string.case_id_removed));
                } else {
                    String caseIdAddedMsg = context.getResources().getString(R.string.added_case_id) + ": <b>"
                            + htmlText(caseNote.getCaseId()) + "</b>";
                    holder.txtStatusAction.setText(Html.fromHtml(caseIdAddedMsg));
                }
                break;
            case 7:
                holder.llStatusActionContainer.setVisibility(View.VISIBLE);
                // A missing incident object becomes an empty title. An empty or null from-title
                // selects the "configured incident to" wording; otherwise both titles appear. For
                // example, a null from-incident and a to-title "Fire" give the label followed by
                // Fire in bold.
                String fromIncident = "";
                if (caseNote.getFromIncident() != null) {
                    fromIncident = caseNote.getFromIncident().getTitle();
                }
                String toIncident = "";
                if (caseNote.getToIncident() != null) {
                    toIncident = caseNote.getToIncident().getTitle();
                }
                if (TextUtils.isEmpty(fromIncident)) {
                    String incidentMsg = context.getResources().getString(R.string.str_configured_incident_to) + " <b>" + htmlText(toIncident) + "</b>";
                    holder.txtStatusAction.setText(Html.fromHtml(incidentMsg));
                } else {
                    String incidentMsg = context.getResources().getString(R.string.changed_incident_type_from) + " <b>" + htmlText(fromIncident) + "</b> "
                            + context.getResources().getString(R.string.str_to_) + " <b>" + htmlText(toIncident) + "</b>";
                    holder.txtStatusAction.setText(Html.fromHtml(incidentMsg));
                }
                String incidentTypeUpdateImageResourceName = "ic_change_incident_type";
                ImageUtil.loadImageFromResourceId(context, holder.imgStatusAction, ImageUtil.getImageResourceIdFromName(context, incidentTypeUpdateImageResourceName),
                        0, 0);
                break;
            case 8:
                holder.llStatusActionContainer.setVisibility(View.VISIBLE);
                // Same rule for locations using getName(): with no from-location the message names
                // only the new location, otherwise it names both.
                String fromLocation = "";
                if (caseNote.getFromLocation() != null) {
                    fromLocation = caseNote.getFromLocation().getName();
                }
                String toLocation = "";
                if (caseNote.getToLocation() != null) {
                    toLocation = caseNote.getToLocation().getName();
                }
                if (TextUtils.isEmpty(fromLocation)) {
                    String locationMsg = context.getResources().getString(R.string.changed_reported_loc_to) + " <b>" + htmlText(toLocation) + "</b>";
                    holder.txtStatusAction.setText(Html.fromHtml(locationMsg));
                } else {
                    String locationMsg = context.getResources().getString(R.string.changed_reported_loc_from) + " <b>" + htmlText(fromLocation) + "</b> "
                            + context.getResources().getString(R.string.str_to_) +
                            " <b>" + htmlText(toLocation) + "</b>";
                    holder.txtStatusAction.setText(Html.fromHtml(locationMsg));
                }

                String locationUpdateIconResourceName = "ic_change_location";
                ImageUtil.loadImageFromResourceId(context, holder.imgStatusAction, ImageUtil.getImageResourceIdFromName(context, locationUpdateIconResourceName),
                        0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Escapes markup characters such as <, >, & and quotes in the text form of any value, so note
     * data passed to Html.fromHtml shows literally instead of adding formatting. A null value
     * becomes the text "null" through String.valueOf, and a non-string uses its toString.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Sets the name only when a submitter is present.
     */
    private void setUserNameText(TextView txtUserName, CaseNotes.CaseNote caseNote) {
        if (caseNote.getSubmitter() != null) {
            txtUserName.setText(caseNote.getSubmitter().getUserName());
        }
    }

    /**
     * Hides both title views when the submitter or profile is missing or the title is null or
     * empty. Otherwise it only writes the text, relying on onBindViewHolder to have made the views
     * visible.
     */
    private void setUserTitleText(MyViewHolder holder, CaseNotes.CaseNote caseNote) {
        if (caseNote.getSubmitter() != null && caseNote.getSubmitter().getProfile() != null) {
            if (TextUtils.isEmpty(caseNote.getSubmitter().getProfile().getUserTitle())) {
                holder.txtUserTitle.setVisibility(View.GONE);
                holder.imgUserTitleBatch.setVisibility(View.GONE);
            } else {
                holder.txtUserTitle.setText(caseNote.getSubmitter().getProfile().getUserTitle());
            }
        } else {
            holder.txtUserTitle.setVisibility(View.GONE);
            holder.imgUserTitleBatch.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the submitter's image address as a circular avatar, passing the default picture
     * drawable for both drawable arguments. Nothing is loaded when there is no submitter.
     */
    private void loadUserProfileImage(ImageView imgUserImage, CaseNotes.CaseNote caseNote) {
        if (caseNote != null && caseNote.getSubmitter() != null) {
            ImageUtil.loadCircularImageFromUrl(context, imgUserImage, caseNote.getSubmitter().getImageUrl(), R.drawable.ic_default_picture,
                    R.drawable.ic_default_picture);
        }
    }

    /**
     * An empty result from the formatter, which is what a parse failure returns, hides the
     * timestamp view instead of leaving it blank and visible.
     */
    private void setUpdateCreatedTime(TextView txtTimeStamp, CaseNotes.CaseNote caseNote) {
        String updatedTime = getTimeDifferenceFromCreatedTime(caseNote.getCreatedDatetime());
        if (TextUtils.isEmpty(updatedTime)) {
            txtTimeStamp.setVisibility(View.GONE);
        } else {
            txtTimeStamp.setVisibility(View.VISIBLE);
            txtTimeStamp.setText(updatedTime);
        }
        txtTimeStamp.setText(updatedTime);
    }

    /**
     * Shows the comment as plain text with no HTML processing. A null or empty comment hides the
     * field.
     */
    private void setTextComment(TextView txtStatusMsg, String commentText) {
        if (TextUtils.isEmpty(commentText)) {
            txtStatusMsg.setVisibility(View.GONE);
        } else {
            txtStatusMsg.setVisibility(View.VISIBLE);
            txtStatusMsg.setText(commentText);
        }
    }

    /**
     * Parses the creation time as UTC in the form yyyy-MM-dd HH:mm:ss and counts whole days from
     * then to now. Notes a day or older show MM/dd/yy plus hh:mm; newer ones show only hh:mm. AM
     * and PM are lowercased in both cases, and a parse failure returns an empty string.
     */
    public String getTimeDifferenceFromCreatedTime(String time) {
        String currentDateTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The parsed Date is used only to measure age. The displayed text is produced by
            // Utility.convertDate from the original string with the given input and output
            // patterns.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sdf.parse(time);
            long inMilliseconds = date.getTime();
            long diff = System.currentTimeMillis() - inMilliseconds;
            // Integer division keeps whole days only. Thirty hours is 108,000,000 ms, which
            // divided by 86,400,000 gives 1, so the date is shown. Twenty hours gives 72,000,000 /
            // 86,400,000 = 0, so only the time is shown. A future time gives a difference below
            // one day and also takes the time-only branch.
            long times = diff / (24 * 60 * 60 * 1000);
            // A day or older shows the date as well as the time
            if (times >= 1) {
                currentDateTime = Utility.convertDate(null, time, "yyyy-MM-dd HH:mm:ss", "MM/dd/yy");
                String currentTime = Utility.convertDate(null, time, "yyyy-MM-dd HH:mm:ss", "hh:mm a");
                // The date and the time are joined by one space. The replace calls turn the "a"
                // marker's AM or PM into "am" or "pm", for example "09:05 pm".
                currentDateTime = currentDateTime + " " + currentTime.
                        replace("AM", "am").
                        replace("PM", "pm");
            } else {
                currentDateTime = Utility.convertDate(null, time, "yyyy-MM-dd HH:mm:ss", "hh:mm a");
                currentDateTime = currentDateTime.
                        replace("AM", "am").
                        replace("PM", "pm");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentDateTime;
    }

    @Override
    public int getItemCount() {
        return caseNotesList.size();
    }

    /**
     * Looks up every row view once, when the holder is created, so binds reuse the references. The
     * fields are private, but the enclosing adapter reads them directly, as Java allows for inner
     * classes.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTimeStamp;
        private TextView txtUserName;
        private ImageView imgUserImage;
        private TextView txtStatusMsg;
        private TextView txtStatusAction;
        private ImageView imgStatusAction;
        private LinearLayout llStatusActionContainer;
        private FrameLayout flMediaContainer;
        private TextView txtUserTitle;
        private ImageView imgUserTitleBatch;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtTimeStamp = itemView.findViewById(R.id.txtTimeStamp);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            imgUserImage = itemView.findViewById(R.id.imgUserImage);
            txtStatusMsg = itemView.findViewById(R.id.txtStatusMsg);
            txtStatusAction = itemView.findViewById(R.id.txtStatusAction);
            imgStatusAction = itemView.findViewById(R.id.imgStatusAction);
            llStatusActionContainer = itemView.findViewById(R.id.llStatusActionContainer);
            flMediaContainer = itemView.findViewById(R.id.flMediaContainer);
            txtUserTitle=itemView.findViewById(R.id.txtUserTitle);
            imgUserTitleBatch=itemView.findViewById(R.id.imgUserTitleBatch);
        }
    }

    /**
     * Callbacks the host implements. onClickUserProfile receives the row position and note for
     * avatar or name taps. onClickMedia receives the tile's index within the note's media, the row
     * position at bind time, the tapped media and its note.
     */
    public interface OnRecyclerViewItemClickListener {
        void onClickUserProfile(int position, CaseNotes.CaseNote caseNote);

        void onClickMedia(int mediaPosition, int caseNotePosition, Media media, CaseNotes.CaseNote caseNote);
    }
}
