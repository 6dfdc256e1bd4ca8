/*
 * Binds a list of timeline updates into RecyclerView rows. Each row shows the submitter's name,
 * avatar and time, an optional user title, an action line picked by the update's action type, and
 * a grid of up to six media previews. onBindViewHolder drives each row: it resets the comment and
 * action views, fills the header, hands the action to setUpStatusActionView, then picks one of six
 * inflate methods by media count. Each inflate method builds a fixed layout inside the row's media
 * frame and routes every tile through previewMediaOnViews. Avatar, name and tile clicks go to the
 * listener given at construction. The intelCategory value applies to every row and is read at bind
 * time, so rows bound before setIntelCategory keep their old title visibility until they are bound
 * again.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.TimeLineUpdates;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.Utility;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A single view type serves every row, so getItemViewType is not overridden and every holder comes
 * from the same layout. Differences between rows, such as the media grid and the action line, are
 * produced at bind time rather than by separate view types.
 */
public class LiveVideoTimeLineAdapter extends RecyclerView.Adapter<LiveVideoTimeLineAdapter.MyViewHolder> {

  /**
   * Used to inflate layouts, read string and color resources, and pass to the image loader. It is
   * held for as long as the adapter lives.
   */
  private Context context;
  /**
   * Receives avatar, name and media clicks. The profile-click handlers check it for null before
   * calling it.
   */
  private OnRecyclerViewItemClickListener itemClickListener;
  /**
   * The empty list created here is replaced by the constructor, so getItemCount and
   * onBindViewHolder read the caller's list object itself. Changes the caller makes to that list
   * appear in the rows once they are bound again.
   */
  private List<TimeLineUpdates.TimelineUpdate> timeLineUpdatesList =  new ArrayList<>();
  /**
   * Starts at 0. Since 0 is none of 3, 4 or 7, user titles stay hidden until a matching category
   * is set.
   */
  private int intelCategory;

  /**
   * The list passed here must not be null, because getItemCount calls size() on it directly. The
   * listener may be null.
   */
  public LiveVideoTimeLineAdapter(Context context,
                                  List<TimeLineUpdates.TimelineUpdate> timeLineUpdates,
                                  OnRecyclerViewItemClickListener itemClickListener) {
    this.context = context;
    this.timeLineUpdatesList = timeLineUpdates;
    this.itemClickListener = itemClickListener;
  }

  /**
   * This only stores the value; nothing is rebound here. For example, setting 7 after the list is
   * on screen shows titles only on rows bound afterwards.
   */
  public void setIntelCategory(int intelCategory) {
    this.intelCategory = intelCategory;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the item view to the parent itself. Passing
    // the parent still gives the root its layout params from the parent's type.
    View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_case_notes_view, parent, false);
    // The typeface is applied once per created holder, not on every bind. Views inflated later
    // into flMediaContainer are not part of this tree when it runs.
    TypefaceHelper.typeface(itemView);
    return new MyViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(MyViewHolder viewHolder, int position) {

    final TimeLineUpdates.TimelineUpdate timeLineUpdates = timeLineUpdatesList.get(position);
    // Hidden first because setUpStatusActionView shows the comment only for action type 0. Any
    // other type would otherwise keep a comment left over from the row this holder showed before.
    viewHolder.txtStatusMsg.setVisibility(View.GONE);
    // Every branch of setUpStatusActionView that shows the container only sets it to VISIBLE. This
    // reset is what hides the container for comment rows and for action types with no branch, such
    // as 5 or 9.
    viewHolder.llStatusActionContainer.setVisibility(View.GONE);

    // The name is written only when the update has a submitter.
    setUserNameText(viewHolder.txtUserName, timeLineUpdates);

    // Called with a non-null update here, so its own null check always passes on this path. A
    // missing submitter still loads the default picture.
    loadUserProfileImage(viewHolder.imgUserImage, timeLineUpdates);
    setUpdateCreatedTime(viewHolder.txtTimeStamp, timeLineUpdates);

    // Runs before the title block. It sets both the action line and the comment text for this
    // update.
    setUpStatusActionView(viewHolder, timeLineUpdates);

    // The user title is only shown for categories 3, 7 and 4
    if (intelCategory == 3 ||
            intelCategory == 7 ||
    intelCategory == 4) {
      // Shown first and then possibly hidden again by setUserTitleText when the submitter, profile
      // or title is missing. The call order here matters: setting visibility after that call would
      // undo the hide.
      viewHolder.txtUserTitle.setVisibility(View.VISIBLE);
      viewHolder.imgUserTitleBatch.setVisibility(View.VISIBLE);
      setUserTitleText(viewHolder, timeLineUpdates);
    } else {
      viewHolder.txtUserTitle.setVisibility(View.GONE);
      viewHolder.imgUserTitleBatch.setVisibility(View.GONE);
    }

    // The media grid is inflated fresh on every bind. Without this clear, a recycled holder would
    // stack the new grid on top of the previous row's grid.
    viewHolder.flMediaContainer.removeAllViews();

    // A null or empty media list hides the frame completely, so an empty row takes no space for
    // media.
    if (timeLineUpdates.getMedia() != null && timeLineUpdates.getMedia().size() > 0) {

      viewHolder.flMediaContainer.setVisibility(View.VISIBLE);

      // Only counts 1 to 6 have a layout. For 7 or more media, no case matches, so the frame stays
      // VISIBLE but holds no child after the removeAllViews above.
      switch (timeLineUpdates.getMedia().size()) {

        case 1: {
          inflateMediaViewForSingleMedia(position, viewHolder, timeLineUpdates);
          break;
        }
        case 2: {
          inflateMediaViewForTwoMedia(position, viewHolder, timeLineUpdates);
          break;
        }
        case 3: {
          inflateMediaViewForThreeMedia(position, viewHolder, timeLineUpdates);
          break;
        }
        case 4: {
          inflateMediaViewForFourMedia(position, viewHolder, timeLineUpdates);
          break;
        }
        case 5: {
          inflateMediaViewForFiveMedia(position, viewHolder, timeLineUpdates);
          break;
        }
        case 6: {
          inflateMediaViewForSixMedia(position, viewHolder, timeLineUpdates);
          break;
        }
      }
    } else {
      viewHolder.flMediaContainer.setVisibility(View.GONE);
    }

    // Listeners are replaced on every bind, so the position and update they capture always belong
    // to the row currently shown in this holder. The position is the one passed at bind time.
    viewHolder.imgUserImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (itemClickListener != null) {
          itemClickListener.onClickUserProfile(position, timeLineUpdates);
        }
      }
    });

    // Same callback as the avatar, so tapping either the name or the picture opens the same
    // profile action.
    viewHolder.txtUserName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (itemClickListener != null) {
          itemClickListener.onClickUserProfile(position, timeLineUpdates);
        }
      }
    });
  }

  /**
   * Inflates the one-tile layout and fills it with the single item. Like the other inflate
   * methods, it relies on the layout defining every tile's ids (imgOne, imgPlayIconOne,
   * progressBarOne, flContainerOne, llDocContainerOne, txtDocFileNameOne). A missing id would make
   * findViewById return null and fail inside previewMediaOnViews.
   */
  private void inflateMediaViewForSingleMedia(int caseNotePosition, MyViewHolder viewHolder,
                                              final TimeLineUpdates.TimelineUpdate timelineUpdate) {

    // The container is passed as parent with attach false so the tile root gets FrameLayout
    // params. The next line then adds it explicitly.
    View oneMediaView = LayoutInflater.from(context).inflate(R.layout.one_media_view, viewHolder.flMediaContainer, false);
    viewHolder.flMediaContainer.addView(oneMediaView);

    final ImageView imgOne = oneMediaView.findViewById(R.id.imgOne);
    final ImageView imgPlayIconOne = oneMediaView.findViewById(R.id.imgPlayIconOne);
    final ProgressBar progressBarOne = oneMediaView.findViewById(R.id.progressBarOne);
    final FrameLayout flContainerOne = oneMediaView.findViewById(R.id.flContainerOne);
    final LinearLayout llDocContainerOne = oneMediaView.findViewById(R.id.llDocContainerOne);
    final TextView txtDocFileNameOne = oneMediaView.findViewById(R.id.txtDocFileNameOne);

    // This size check repeats the caller's switch, so it always holds on this path. If it failed,
    // the layout would still be added but stay unfilled and without click listeners.
    if (timelineUpdate.getMedia().size() == 1) {

      final Media mediaOne = timelineUpdate.getMedia().get(0);
      previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llDocContainerOne, txtDocFileNameOne);

      // The whole tile frame is the tap target, not just the image. The 0 passed here is the
      // item's index within the update's media list.
      flContainerOne.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          if (itemClickListener != null) {
            itemClickListener.onClickMedia(0, caseNotePosition, mediaOne, timelineUpdate);
          }
        }
      });
    }
  }

  /**
   * Same pattern as the single case, for two tiles. Tile "One" maps to media index 0 and tile
   * "Two" to index 1, and each listener reports its own index.
   */
  private void inflateMediaViewForTwoMedia(int caseNotePosition, MyViewHolder viewHolder,
                                           final TimeLineUpdates.TimelineUpdate timelineUpdate) {
    View twoMediaView = LayoutInflater.from(context).inflate(R.layout.two_media_view, viewHolder.flMediaContainer, false);
    viewHolder.flMediaContainer.addView(twoMediaView);

    final ImageView imgOne = twoMediaView.findViewById(R.id.imgOne);
    final ImageView imgPlayIconOne = twoMediaView.findViewById(R.id.imgPlayIconOne);
    final FrameLayout flContainerOne = twoMediaView.findViewById(R.id.flContainerOne);
    final ProgressBar progressBarOne = twoMediaView.findViewById(R.id.progressBarOne);
    final LinearLayout llDocContainerOne = twoMediaView.findViewById(R.id.llDocContainerOne);
    final TextView txtDocFileNameOne = twoMediaView.findViewById(R.id.txtDocFileNameOne);

    final ImageView imgTwo = twoMediaView.findViewById(R.id.imgTwo);
    final ImageView imgPlayIconTwo = twoMediaView.findViewById(R.id.imgPlayIconTwo);
    final FrameLayout flContainerTwo = twoMediaView.findViewById(R.id.flContainerTwo);
    final ProgressBar progressBarTwo = twoMediaView.findViewById(R.id.progressBarTwo);
    final LinearLayout llDocContainerTwo = twoMediaView.findViewById(R.id.llDocContainerTwo);
    final TextView txtDocFileNameTwo = twoMediaView.findViewById(R.id.txtDocFileNameTwo);

    // Guards the two get calls below. The caller only dispatches here when the size is 2.
    if (timelineUpdate.getMedia().size() == 2) {

      final Media mediaOne = timelineUpdate.getMedia().get(0);
      previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llDocContainerOne, txtDocFileNameOne);

      final Media mediaTwo = timelineUpdate.getMedia().get(1);
      previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llDocContainerTwo, txtDocFileNameTwo);

      flContainerOne.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          if (itemClickListener != null) {
            itemClickListener.onClickMedia(0, caseNotePosition, mediaOne, timelineUpdate);
          }
        }
      });

      // Reports index 1, so the receiver can find the same item again through
      // timelineUpdate.getMedia().get(1).
      flContainerTwo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          itemClickListener.onClickMedia(1, caseNotePosition, mediaTwo, timelineUpdate);
        }
      });
    }
  }

  /**
   * Three-tile layout. The view ids repeat the one- and two-tile names and add a "Three" set, so
   * each layout file must keep the same id naming for previewMediaOnViews to find every view.
   */
  private void inflateMediaViewForThreeMedia(int caseNotePosition, MyViewHolder viewHolder,
                                             final TimeLineUpdates.TimelineUpdate timelineUpdate) {

    View threeMediaV = LayoutInflater.from(context).inflate(R.layout.three_media_view, viewHolder.flMediaContainer, false);
    viewHolder.flMediaContainer.addView(threeMediaV);

    final ImageView imgOne = threeMediaV.findViewById(R.id.imgOne);
    final ImageView imgPlayIconOne = threeMediaV.findViewById(R.id.imgPlayIconOne);
    final LinearLayout llDocContainerOne = threeMediaV.findViewById(R.id.llDocContainerOne);
    final TextView txtDocFileNameOne = threeMediaV.findViewById(R.id.txtDocFileNameOne);
    final FrameLayout flContainerOne = threeMediaV.findViewById(R.id.flContainerOne);
    final ProgressBar progressBarOne = threeMediaV.findViewById(R.id.progressBarOne);

    final ImageView imgTwo = threeMediaV.findViewById(R.id.imgTwo);
    final ImageView imgPlayIconTwo = threeMediaV.findViewById(R.id.imgPlayIconTwo);
    final LinearLayout llDocContainerTwo = threeMediaV.findViewById(R.id.llDocContainerTwo);
    final TextView txtDocFileNameTwo = threeMediaV.findViewById(R.id.txtDocFileNameTwo);
    final FrameLayout flContainerTwo = threeMediaV.findViewById(R.id.flContainerTwo);
    final ProgressBar progressBarTwo = threeMediaV.findViewById(R.id.progressBarTwo);

    final ImageView imgThree = threeMediaV.findViewById(R.id.imgThree);
    final ImageView imgPlayIconThree = threeMediaV.findViewById(R.id.imgPlayIconThree);
    final FrameLayout flContainerThree = threeMediaV.findViewById(R.id.flContainerThree);
    final ProgressBar progressBarThree = threeMediaV.findViewById(R.id.progressBarThree);
    final LinearLayout llDocContainerThree = threeMediaV.findViewById(R.id.llDocContainerThree);
    final TextView txtDocFileNameThree = threeMediaV.findViewById(R.id.txtDocFileNameThree);

    // All three items are read before any view is filled. They are captured as final locals so
    // each click listener sends the exact Media object it showed.
    if (timelineUpdate.getMedia().size() == 3) {

      final Media mediaOne = timelineUpdate.getMedia().get(0);
      final Media mediaTwo = timelineUpdate.getMedia().get(1);
      final Media mediaThree = timelineUpdate.getMedia().get(2);

      previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llDocContainerOne, txtDocFileNameOne);
      previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llDocContainerTwo, txtDocFileNameTwo);
      previewMediaOnViews(mediaThree, imgThree, imgPlayIconThree, progressBarThree,
          llDocContainerThree, txtDocFileNameThree);

      flContainerOne.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          if (itemClickListener != null) {
            itemClickListener.onClickMedia(0, caseNotePosition, mediaOne, timelineUpdate);
          }
        }
      });

      flContainerTwo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          itemClickListener.onClickMedia(1, caseNotePosition, mediaTwo, timelineUpdate);
        }
      });

      // The third tile reports index 2. In general, the index given to onClickMedia is always the
      // tile's position minus one: One→0, Two→1, Three→2.
      flContainerThree.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          if (itemClickListener != null) {
            itemClickListener.onClickMedia(2, caseNotePosition, mediaThree, timelineUpdate);
          }
        }
      });
    }
  }

  /**
   * Four-tile layout, filled in media list order. Element 0 goes to the "One" views through
   * element 3 in the "Four" views.
   */
  private void inflateMediaViewForFourMedia(int caseNotePosition, MyViewHolder viewHolder,
                                            final TimeLineUpdates.TimelineUpdate timelineUpdate) {

    View fourMediaView = LayoutInflater.from(context).inflate(R.layout.four_media_view, viewHolder.flMediaContainer, false);
    viewHolder.flMediaContainer.addView(fourMediaView);

    final ImageView imgOne = fourMediaView.findViewById(R.id.imgOne);
    final ProgressBar progressBarOne = fourMediaView.findViewById(R.id.progressBarOne);
    final ImageView imgPlayIconOne = fourMediaView.findViewById(R.id.imgPlayIconOne);
    final FrameLayout flContainerOne = fourMediaView.findViewById(R.id.flContainerOne);
    final LinearLayout llDocContainerOne = fourMediaView.findViewById(R.id.llDocContainerOne);
    final TextView txtDocFileNameOne = fourMediaView.findViewById(R.id.txtDocFileNameOne);

    final ImageView imgTwo = fourMediaView.findViewById(R.id.imgTwo);
    final ImageView imgPlayIconTwo = fourMediaView.findViewById(R.id.imgPlayIconTwo);
    final FrameLayout flContainerTwo = fourMediaView.findViewById(R.id.flContainerTwo);
    final ProgressBar progressBarTwo = fourMediaView.findViewById(R.id.progressBarTwo);
    final LinearLayout llDocContainerTwo = fourMediaView.findViewById(R.id.llDocContainerTwo);
    final TextView txtDocFileNameTwo = fourMediaView.findViewById(R.id.txtDocFileNameTwo);

    final ImageView imgThree = fourMediaView.findViewById(R.id.imgThree);
    final ImageView imgPlayIconThree = fourMediaView.findViewById(R.id.imgPlayIconThree);
    final FrameLayout flContainerThree = fourMediaView.findViewById(R.id.flContainerThree);
    final ProgressBar progressBarThree = fourMediaView.findViewById(R.id.progressBarThree);
    final LinearLayout llDocContainerThree = fourMediaView.findViewById(R.id.llDocContainerThree);
    final TextView txtDocFileNameThree = fourMediaView.findViewById(R.id.txtDocFileNameThree);

    final ImageView imgFour = fourMediaView.findViewById(R.id.imgFour);
    final ImageView imgPlayIconFour = fourMediaView.findViewById(R.id.imgPlayIconFour);
    final FrameLayout flContainerFour = fourMediaView.findViewById(R.id.flContainerFour);
    final ProgressBar progressBarFour = fourMediaView.findViewById(R.id.progressBarFour);
    final LinearLayout llDocContainerFour = fourMediaView.findViewById(R.id.llDocContainerFour);
    final TextView txtDocFileNameFour = fourMediaView.findViewById(R.id.txtDocFileNameFour);

    // Only an update with exactly four items fills the grid. This matches the caller's case 4.
    if (timelineUpdate.getMedia().size() == 4) {

      final Media mediaOne = timelineUpdate.getMedia().get(0);
      final Media mediaTwo = timelineUpdate.getMedia().get(1);
      final Media mediaThree = timelineUpdate.getMedia().get(2);
      final Media mediaFour = timelineUpdate.getMedia().get(3);

      previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llDocContainerOne,
              txtDocFileNameOne);
      previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llDocContainerTwo,
              txtDocFileNameTwo);
      previewMediaOnViews(mediaThree, imgThree, imgPlayIconThree, progressBarThree, llDocContainerThree,
              txtDocFileNameThree);
      previewMediaOnViews(mediaFour, imgFour, imgPlayIconFour, progressBarFour, llDocContainerFour,
          txtDocFileNameFour);

      flContainerOne.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          if (itemClickListener != null) {
            itemClickListener.onClickMedia(0, caseNotePosition, mediaOne, timelineUpdate);
          }
        }
      });

      flContainerTwo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          itemClickListener.onClickMedia(1, caseNotePosition, mediaTwo, timelineUpdate);
        }
      });

      flContainerThree.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          if (itemClickListener != null) {
            itemClickListener.onClickMedia(2, caseNotePosition, mediaThree, timelineUpdate);
          }
        }
      });

      // Reports index 3, the last valid index for a four-item list.
      flContainerFour.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          itemClickListener.onClickMedia(3, caseNotePosition, mediaFour, timelineUpdate);
        }
      });

    }
  }

  /**
   * Five-tile layout. It follows the same lookup, fill and listener steps as the smaller grids,
   * with a "Five" set of views mapped to media index 4.
   */
  private void inflateMediaViewForFiveMedia(int caseNotePosition, MyViewHolder viewHolder,
                                            final TimeLineUpdates.TimelineUpdate timelineUpdate) {

    View fiveMediaView = LayoutInflater.from(context).inflate(R.layout.five_media_view, viewHolder.flMediaContainer, false);
    viewHolder.flMediaContainer.addView(fiveMediaView);

    final ImageView imgOne = fiveMediaView.findViewById(R.id.imgOne);
    final ProgressBar progressBarOne = fiveMediaView.findViewById(R.id.progressBarOne);
    final ImageView imgPlayIconOne = fiveMediaView.findViewById(R.id.imgPlayIconOne);
    final FrameLayout flContainerOne = fiveMediaView.findViewById(R.id.flContainerOne);
    final LinearLayout llDocContainerOne = fiveMediaView.findViewById(R.id.llDocContainerOne);
    final TextView txtDocFileNameOne = fiveMediaView.findViewById(R.id.txtDocFileNameOne);

    final ImageView imgTwo = fiveMediaView.findViewById(R.id.imgTwo);
    final ImageView imgPlayIconTwo = fiveMediaView.findViewById(R.id.imgPlayIconTwo);
    final FrameLayout flContainerTwo = fiveMediaView.findViewById(R.id.flContainerTwo);
    final ProgressBar progressBarTwo = fiveMediaView.findViewById(R.id.progressBarTwo);
    final LinearLayout llDocContainerTwo = fiveMediaView.findViewById(R.id.llDocContainerTwo);
    final TextView txtDocFileNameTwo = fiveMediaView.findViewById(R.id.txtDocFileNameTwo);

    final ImageView imgThree = fiveMediaView.findViewById(R.id.imgThree);
    final ImageView imgPlayIconThree = fiveMediaView.findViewById(R.id.imgPlayIconThree);
    final FrameLayout flContainerThree = fiveMediaView.findViewById(R.id.flContainerThree);
    final ProgressBar progressBarThree = fiveMediaView.findViewById(R.id.progressBarThree);
    final LinearLayout llDocContainerThree = fiveMediaView.findViewById(R.id.llDocContainerThree);
    final TextView txtDocFileNameThree = fiveMediaView.findViewById(R.id.txtDocFileNameThree);

    final ImageView imgFour = fiveMediaView.findViewById(R.id.imgFour);
    final ImageView imgPlayIconFour = fiveMediaView.findViewById(R.id.imgPlayIconFour);
    final FrameLayout flContainerFour = fiveMediaView.findViewById(R.id.flContainerFour);
    final ProgressBar progressBarFour = fiveMediaView.findViewById(R.id.progressBarFour);
    final LinearLayout llDocContainerFour = fiveMediaView.findViewById(R.id.llDocContainerFour);
    final TextView txtDocFileNameFour = fiveMediaView.findViewById(R.id.txtDocFileNameFour);

    final ImageView imgFive = fiveMediaView.findViewById(R.id.imgFive);
    final ImageView imgPlayIconFive = fiveMediaView.findViewById(R.id.imgPlayIconFive);
    final FrameLayout flContainerFive = fiveMediaView.findViewById(R.id.flContainerFive);
    final ProgressBar progressBarFive = fiveMediaView.findViewById(R.id.progressBarFive);
    final LinearLayout llDocContainerFive = fiveMediaView.findViewById(R.id.llDocContainerFive);
    final TextView txtDocFileNameFive = fiveMediaView.findViewById(R.id.txtDocFileNameFive);

    // Checked against 5, the only size the caller sends here. That keeps get(4) below within
    // range.
    if (timelineUpdate.getMedia().size() == 5) {

      final Media mediaOne = timelineUpdate.getMedia().get(0);
      final Media mediaTwo = timelineUpdate.getMedia().get(1);
      final Media mediaThree = timelineUpdate.getMedia().get(2);
      final Media mediaFour = timelineUpdate.getMedia().get(3);
      final Media mediaFive = timelineUpdate.getMedia().get(4);

      previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llDocContainerOne,
          txtDocFileNameOne);
      previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llDocContainerTwo,
          txtDocFileNameTwo);
      previewMediaOnViews(mediaThree, imgThree, imgPlayIconThree, progressBarThree, llDocContainerThree,
          txtDocFileNameThree);
      previewMediaOnViews(mediaFour, imgFour, imgPlayIconFour, progressBarFour, llDocContainerFour,
          txtDocFileNameFour);
      previewMediaOnViews(mediaFive, imgFive, imgPlayIconFive, progressBarFive, llDocContainerFive,
              txtDocFileNameFive);

      flContainerOne.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          if (itemClickListener != null) {
            itemClickListener.onClickMedia(0, caseNotePosition, mediaOne, timelineUpdate);
          }
        }
      });

      flContainerTwo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          itemClickListener.onClickMedia(1, caseNotePosition, mediaTwo, timelineUpdate);
        }
      });

      flContainerThree.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          if (itemClickListener != null) {
            itemClickListener.onClickMedia(2, caseNotePosition, mediaThree, timelineUpdate);
          }
        }
      });

      flContainerFour.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          itemClickListener.onClickMedia(3, caseNotePosition, mediaFour, timelineUpdate);
        }
      });

      // The fifth tile reports index 4.
      flContainerFive.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          if (itemClickListener != null) {
            itemClickListener.onClickMedia(4, caseNotePosition, mediaFive, timelineUpdate);
          }
        }
      });
    }
  }

  /**
   * Six-tile layout, the largest grid this adapter builds. The caller's switch sends no larger
   * count anywhere, so six is the most media a row can show.
   */
  private void inflateMediaViewForSixMedia(int caseNotePosition, MyViewHolder viewHolder,
                                           final TimeLineUpdates.TimelineUpdate timelineUpdate) {

    View sixMediaView = LayoutInflater.from(context).inflate(R.layout.six_media_view, viewHolder.flMediaContainer, false);
    viewHolder.flMediaContainer.addView(sixMediaView);

    final ImageView imgOne = sixMediaView.findViewById(R.id.imgOne);
    final ProgressBar progressBarOne = sixMediaView.findViewById(R.id.progressBarOne);
    final ImageView imgPlayIconOne = sixMediaView.findViewById(R.id.imgPlayIconOne);
    final FrameLayout flContainerOne = sixMediaView.findViewById(R.id.flContainerOne);
    final LinearLayout llDocContainerOne = sixMediaView.findViewById(R.id.llDocContainerOne);
    final TextView txtDocFileNameOne = sixMediaView.findViewById(R.id.txtDocFileNameOne);

    final ImageView imgTwo = sixMediaView.findViewById(R.id.imgTwo);
    final ImageView imgPlayIconTwo = sixMediaView.findViewById(R.id.imgPlayIconTwo);
    final FrameLayout flContainerTwo = sixMediaView.findViewById(R.id.flContainerTwo);
    final ProgressBar progressBarTwo = sixMediaView.findViewById(R.id.progressBarTwo);
    final LinearLayout llDocContainerTwo = sixMediaView.findViewById(R.id.llDocContainerTwo);
    final TextView txtDocFileNameTwo = sixMediaView.findViewById(R.id.txtDocFileNameTwo);

    final ImageView imgThree = sixMediaView.findViewById(R.id.imgThree);
    final ImageView imgPlayIconThree = sixMediaView.findViewById(R.id.imgPlayIconThree);
    final FrameLayout flContainerThree = sixMediaView.findViewById(R.id.flContainerThree);
    final ProgressBar progressBarThree = sixMediaView.findViewById(R.id.progressBarThree);
    final LinearLayout llDocContainerThree = sixMediaView.findViewById(R.id.llDocContainerThree);
    final TextView txtDocFileNameThree = sixMediaView.findViewById(R.id.txtDocFileNameThree);

    final ImageView imgFour = sixMediaView.findViewById(R.id.imgFour);
    final ImageView imgPlayIconFour = sixMediaView.findViewById(R.id.imgPlayIconFour);
    final FrameLayout flContainerFour = sixMediaView.findViewById(R.id.flContainerFour);
    final ProgressBar progressBarFour = sixMediaView.findViewById(R.id.progressBarFour);
    final LinearLayout llDocContainerFour = sixMediaView.findViewById(R.id.llDocContainerFour);
    final TextView txtDocFileNameFour = sixMediaView.findViewById(R.id.txtDocFileNameFour);

    final ImageView imgFive = sixMediaView.findViewById(R.id.imgFive);
    final ImageView imgPlayIconFive = sixMediaView.findViewById(R.id.imgPlayIconFive);
    final FrameLayout flContainerFive = sixMediaView.findViewById(R.id.flContainerFive);
    final ProgressBar progressBarFive = sixMediaView.findViewById(R.id.progressBarFive);
    final LinearLayout llDocContainerFive = sixMediaView.findViewById(R.id.llDocContainerFive);
    final TextView txtDocFileNameFive = sixMediaView.findViewById(R.id.txtDocFileNameFive);

    final ImageView imgSix = sixMediaView.findViewById(R.id.imgSix);
    final ImageView imgPlayIconSix = sixMediaView.findViewById(R.id.imgPlayIconSix);
    final FrameLayout flContainerSix = sixMediaView.findViewById(R.id.flContainerSix);
    final ProgressBar progressBarSix = sixMediaView.findViewById(R.id.progressBarSix);
    final LinearLayout llDocContainerSix = sixMediaView.findViewById(R.id.llDocContainerSix);
    final TextView txtDocFileNameSix = sixMediaView.findViewById(R.id.txtDocFileNameSix);

    // With exactly six items, indices 0 to 5 are all valid for the get calls that follow.
    if (timelineUpdate.getMedia().size() == 6) {

      final Media mediaOne = timelineUpdate.getMedia().get(0);
      final Media mediaTwo = timelineUpdate.getMedia().get(1);
      final Media mediaThree = timelineUpdate.getMedia().get(2);
      final Media mediaFour = timelineUpdate.getMedia().get(3);
      final Media mediaFive = timelineUpdate.getMedia().get(4);
      final Media mediaSix = timelineUpdate.getMedia().get(5);

      previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llDocContainerOne,
          txtDocFileNameOne);
      previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llDocContainerTwo,
          txtDocFileNameTwo);
      previewMediaOnViews(mediaThree, imgThree, imgPlayIconThree, progressBarThree, llDocContainerThree,
          txtDocFileNameThree);
      previewMediaOnViews(mediaFour, imgFour, imgPlayIconFour, progressBarFour, llDocContainerFour,
          txtDocFileNameFour);
      previewMediaOnViews(mediaFive, imgFive, imgPlayIconFive, progressBarFive, llDocContainerFive,
          txtDocFileNameFive);
      previewMediaOnViews(mediaSix, imgSix, imgPlayIconSix, progressBarSix, llDocContainerSix,
          txtDocFileNameSix);

      flContainerOne.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          if (itemClickListener != null) {
            itemClickListener.onClickMedia(0, caseNotePosition, mediaOne, timelineUpdate);
          }
        }
      });

      flContainerTwo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          itemClickListener.onClickMedia(1, caseNotePosition, mediaTwo, timelineUpdate);
        }
      });

      flContainerThree.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          if (itemClickListener != null) {
            itemClickListener.onClickMedia(2, caseNotePosition, mediaThree, timelineUpdate);
          }
        }
      });

      flContainerFour.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          itemClickListener.onClickMedia(3, caseNotePosition, mediaFour, timelineUpdate);
        }
      });

      flContainerFive.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          if (itemClickListener != null) {
            itemClickListener.onClickMedia(4, caseNotePosition, mediaFive, timelineUpdate);
          }
        }
      });

      // Reports index 5, the last tile of the largest grid.
      flContainerSix.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          if (itemClickListener != null) {
            itemClickListener.onClickMedia(5, caseNotePosition, mediaSix, timelineUpdate);
          }
        }
      });
    }
  }

  /**
   * Shows one media item in one tile. Because the tile views are newly inflated on each bind, any
   * visibility this method leaves alone keeps the layout's default. A media type other than 0, 1
   * or 2 therefore leaves the tile exactly as inflated.
   */
  private void previewMediaOnViews(Media media, ImageView imageView,
                                   ImageView imgPlayIcon,
                                   ProgressBar progressBar, LinearLayout llDocContainer,
                                   TextView txtDocFileName) {

    // Media type: 0 = image, 1 = video, 2 = document
    switch (media.getMediaType()) {

      // For an image, the play icon and document block are hidden. The image address is built by
      // appending the media key to a fixed base string. The progress bar is handed to ImageUtil
      // along with the load.
      case 0: {
        imgPlayIcon.setVisibility(View.GONE);
        llDocContainer.setVisibility(View.GONE);
        String imageUrl = "https://media-cdn.example/" + media.getMediaKey();
        ImageUtil.loadImageFromUrl(context, imageView, imageUrl, 0, 0,
            progressBar, false);
        break;
      }
      // For a video, the play icon is shown over the image, and a black background fills any area
      // the thumbnail does not cover. The thumbnail key is passed to the loader as is, without the
      // base string used for images.
      case 1: {

        imgPlayIcon.setVisibility(View.VISIBLE);
        llDocContainer.setVisibility(View.GONE);
        imageView.setBackgroundColor(context.getResources().getColor(R.color.black));

        ImageUtil.loadImageFromUrl(context, imageView, media.getThumbnailKey(), 0, 0,
                progressBar, false);
        break;
      }
      // For a document, nothing is loaded, so the progress bar is hidden here instead of by a
      // loader. The media key is shown as the file name.
      case 2: {
        progressBar.setVisibility(View.GONE);
        imgPlayIcon.setVisibility(View.GONE);
        llDocContainer.setVisibility(View.VISIBLE);
        txtDocFileName.setText(media.getMediaKey());
        break;
      }
    }
  }

  /**
   * Opens the given path with an empty header map, takes the frame the retriever returns from
   * getFrameAtTime, and returns it. On any exception, the stack trace is printed and null is
   * returned, so callers must handle a null bitmap.
   */
  public Bitmap retriveVideoFrameFromVideo(String videoPath)
  {
    Bitmap bitmap = null;
    MediaMetadataRetriever mediaMetadataRetriever = null;
    try {
      // Created inside try so a failure in the constructor or setDataSource is caught by the same
      // handler. The finally block then sees either null or a retriever to release.
      mediaMetadataRetriever = new MediaMetadataRetriever();
      mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
      bitmap = mediaMetadataRetriever.getFrameAtTime();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      // The retriever is released in finally so it is freed on both the success path and the
      // failure path. A failing release is caught separately, so it cannot hide the bitmap already
      // obtained.
      if (mediaMetadataRetriever != null) {
        try {
          mediaMetadataRetriever.release();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return bitmap;
  }

  /**
   * Fills the action line from the update's action type. Only type 0 uses the comment view; the
   * other listed types show the icon and text container. Types with no case keep the container
   * hidden by the reset in onBindViewHolder.
   */
  private void setUpStatusActionView(MyViewHolder viewHolder, TimeLineUpdates.TimelineUpdate timelineUpdate) {
    // The color is reset on every bind because cases 24, 26 and 27 switch it to red. Without this,
    // a recycled holder would show a later, unrelated action in red.
    viewHolder.txtStatusAction.setTextColor(context.getResources().getColor(R.color.color_20AEE3));
    switch (timelineUpdate.getActionType()) {
      case 0: // comment
        setTextComment(viewHolder.txtStatusMsg, timelineUpdate.getCommentText());
        break;
      case 1: // forwarded to e-mail addresses
      {
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        // Joins the addresses with " , ". The first address starts the builder and each later one
        // is appended. For example, ["a@x", "b@y"] becomes "a@x , b@y", and an empty list gives an
        // empty bold section.
        StringBuilder emails = new StringBuilder();
        for(String email : timelineUpdate.getEmails()) {
          if(emails.length() == 0) {
            emails = new StringBuilder(email);
          } else {
            emails.append(" , ").append(email);
          }
        }
        // The joined addresses are wrapped in b tags, which Html.fromHtml below renders as bold
        // text.
        String statusMsg = context.getResources().getString(R.string.forward_itel_to) + " : <b> " + emails.toString() + " </b> ";
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
            ImageUtil.getImageResourceIdFromName(context, "ic_intel_forward"), 0, 0);
        viewHolder.txtStatusAction.setText(Html.fromHtml(statusMsg));
        break;
        }
      case 2: // status changed
      {
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        // Both status codes are turned into display labels by the same Utility lookup. The message
        // then reads as "<changed from> <from> <to> <to>", with both labels in bold.
        String fromStatus = Utility.getIntelStatus(context, timelineUpdate.getFromStatus());
        String toStatus = Utility.getIntelStatus(context, timelineUpdate.getToStatus());
        String statusMsg = context.getResources().getString(R.string.status_changed_from) + " <b>" +
            fromStatus + "</b> " + context.getResources().getString(R.string.str_to_) + " <b> " + toStatus + " </b>";
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
            ImageUtil.getImageResourceIdFromName(context, "ic_status_change"), 0, 0);
        viewHolder.txtStatusAction.setText(Html.fromHtml(statusMsg));
        break;
      }
      case 3: // claimed
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
            ImageUtil.getImageResourceIdFromName(context, "ic_claim_intel"), 0, 0);
        // This uses the category on the update itself, not the adapter's intelCategory field.
        // Categories 3 and 4 choose the alternative claimed text.
        if(timelineUpdate.getCategory() == 3 || timelineUpdate.getCategory() == 4) {
          viewHolder.txtStatusAction.setText(context.getResources().getString(R.string.str_claimed_emg_report));
        } else {
          viewHolder.txtStatusAction.setText(context.getResources().getString(R.string.claimed_intel));
        }
        break;
      case 4: // marked received
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
            ImageUtil.getImageResourceIdFromName(context, "ic_mark_received_check"), 0, 0);
        viewHolder.txtStatusAction.setText(context.getResources().getString(R.string.btn_marked_received));
        break;
      case 6: { // case id added, updated or removed
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_case_id_updated"), 0, 0);
        // The action value chooses the wording: 1 gives the updated text with the case id, 2 gives
        // the removed text with no id, and any other value, 0 included, gives the added text with
        // the id.
        if (timelineUpdate.getActionValue() == 1) {
          String statusMsg = context.getResources().getString(R.string.update_case_id) + ": <b>" + timelineUpdate.getCaseId() + "</b>";
          viewHolder.txtStatusAction.setText(Html.fromHtml(statusMsg));
        } else if (timelineUpdate.getActionValue() == 2) {
          viewHolder.txtStatusAction.setText(context.getResources().getString(R.string.case_id_removed));
        } else {
          String statusMsg = context.getResources().getString(R.string.added_case_id) + ": <b>" + timelineUpdate.getCaseId() + "</b>";
          viewHolder.txtStatusAction.setText(Html.fromHtml(statusMsg));
        }
        break;
      }
      case 7: // incident type changed
      {
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);

        // Empty defaults let a missing incident on either side fall back to "" instead of null in
        // the message.
        String fromIncidentName = "";
        String toIncidentName = "";

        if (timelineUpdate.getFromIncident() != null) {
          fromIncidentName = timelineUpdate.getFromIncident().getTitle();
        }

        if (timelineUpdate.getToIncident() != null) {
          toIncidentName = timelineUpdate.getToIncident().getTitle();
        }

        // TextUtils.isEmpty treats a null title and an empty one alike. For example, with no
        // from-incident and a to-incident titled "Fire", only the "configured to Fire" form is
        // shown.
        if (TextUtils.isEmpty(fromIncidentName)) {
          String statusMsg = context.getResources().getString(R.string.str_configured_incident_to) + " <b>" +
                  toIncidentName + "</b>";
          viewHolder.txtStatusAction.setText(Html.fromHtml(statusMsg));
        } else {
          String statusMsg = context.getResources().getString(R.string.changed_incident_type_from) + " <b>" +
                  fromIncidentName + "</b> " + context.getResources().getString(R.string.str_to_) + " <b>"
                  + toIncidentName + "</b>";
          viewHolder.txtStatusAction.setText(Html.fromHtml(statusMsg));
        }

        // The icon is loaded after the text in this case. Load order does not matter, because the
        // icon and text views are separate.
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
            ImageUtil.getImageResourceIdFromName(context, "ic_change_incident_type"), 0, 0);
        break;
      }

      case 8: // reported location changed
      {
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);

        // Same fallback as the incident case. An absent location on either side becomes "" in the
        // message.
        String fromLocName = "";
        String toLocName = "";

        if (timelineUpdate.getFromLocation() != null) {
          fromLocName = timelineUpdate.getFromLocation().getName();
        }

        if (timelineUpdate.getToLocation() != null) {
          toLocName = timelineUpdate.getToLocation().getName();
        }

        // An empty or missing from-location chooses the single-sided "changed to" wording, so a
        // first-time location does not read "from  to X".
        if (TextUtils.isEmpty(fromLocName)) {
          String statusMsg = context.getResources().getString(R.string.changed_reported_loc_to) + " <b>" +
                  toLocName + "</b>";
          viewHolder.txtStatusAction.setText(Html.fromHtml(statusMsg));
        } else {
          String statusMsg = context.getResources().getString(R.string.changed_reported_loc_from) + " <b>" +
                  fromLocName + "</b> " + context.getResources().getString(R.string.str_to_) + " <b>"
                  + toLocName + "</b>";
          viewHolder.txtStatusAction.setText(Html.fromHtml(statusMsg));
        }

        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_change_location"), 0, 0);
        break;
      }

      case 10: // emergency report canceled
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_cancel_emergency"), 0, 0);
        viewHolder.txtStatusAction.setText(context.getResources().getString(R.string.canceled_emergency_report));
        break;

      case 11: { // reporter status changed
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        // Uses the reporter-status lookup instead of the status lookup from case 2, even though
        // the codes come from the same fromStatus and toStatus getters.
        String fromStatus = Utility.getEmergencyReporterStatus(context, timelineUpdate.getFromStatus());
        String toStatus = Utility.getEmergencyReporterStatus(context, timelineUpdate.getToStatus());
        String statusMsg = context.getResources().getString(R.string.reporter_status_changed) + " <b>" +
                fromStatus + "</b> " + context.getResources().getString(R.string.str_to_) + " <b>" + toStatus 
                + "</b>";
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_status_change"), 0, 0);
        viewHolder.txtStatusAction.setText(Html.fromHtml(statusMsg));
        break;
      }

      case 12: // cancel reason
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        // This statusMsg is declared in the switch block, so its scope covers cases 13, 14, 15, 17
        // and 18. Those cases assign it without declaring it. Moving or renaming this declaration
        // would stop those cases from compiling.
        String statusMsg = context.getResources().getString(R.string.reason_for_cancell) +
                ": <b>" + timelineUpdate.getCommentText();
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_cancel_emergency"), 0, 0);
        viewHolder.txtStatusAction.setText(Html.fromHtml(statusMsg));
        break;

      case 13: // live video ended
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        // A missing submitter gives an empty name, so the text then starts with the separating
        // space. This message is plain text and is not passed through Html.fromHtml.
        statusMsg = (timelineUpdate.getSubmitter() != null ? timelineUpdate.getSubmitter().getUserName() : "") + " " + context.getString(R.string.str_ended_video);
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_cancel_emergency"), 0, 0);
        viewHolder.txtStatusAction.setText(statusMsg);
        break;

      case 14: // live video activated

        // Time and date both come from the update's creation time, so the activation message shows
        // when the update was created.
        String time = Utility.getTimeFromLongTime(timelineUpdate.getCreatedDatetime());
        String date = Utility.getDateFromLongTime(timelineUpdate.getCreatedDatetime());

        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        // The result has the form "<name> <activated text> <time> on <date>". The word "on" is
        // written in code rather than taken from a string resource.
        statusMsg = (timelineUpdate.getSubmitter() != null ? timelineUpdate.getSubmitter().getUserName() : "") + " " + context.getString(R.string.str_activated_video_at) +
                " " + time + " on " + date;
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_video_activated"), 0, 0);
        viewHolder.txtStatusAction.setText(statusMsg);
        break;

      case 15: // user ended the stream
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        // Same text and icon as case 13, so both action types look the same in the timeline.
        statusMsg = (timelineUpdate.getSubmitter() != null ? timelineUpdate.getSubmitter().getUserName() : "") + " " + context.getString(R.string.str_ended_video);
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_cancel_emergency"), 0, 0);
        viewHolder.txtStatusAction.setText(statusMsg);
        break;

      case 16: // reason for ending the video
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        // Built like the cancel reason in case 12, but held in its own variable and with the
        // end-video reason label.
        String emergencyReason = context.getString(R.string.str_reason_for_end_video) +
                ": <b>" + timelineUpdate.getCommentText();
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_cancel_emergency"), 0, 0);
        viewHolder.txtStatusAction.setText(Html.fromHtml(emergencyReason));
        break;

      case 17: // joined as operator
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        // The submitter name comes first, then the joined-as-operator text. A missing submitter
        // leaves only a leading space before it.
        statusMsg = (timelineUpdate.getSubmitter() != null ? timelineUpdate.getSubmitter().getUserName() : "") + " " + context.getString(R.string.str_join_as_operator);
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_video_operator"), 0, 0);
        viewHolder.txtStatusAction.setText(statusMsg);
        break;


      case 18: // joined as viewer
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        // Same form as case 17, with the viewer text and icon.
        statusMsg = (timelineUpdate.getSubmitter() != null ? timelineUpdate.getSubmitter().getUserName() : "") + " " + context.getString(R.string.str_join_as_viewer);
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_video_viewer"), 0, 0);
        viewHolder.txtStatusAction.setText(statusMsg);
        break;

      case 24: // stream interrupted
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_video_interrupted"), 0, 0);
        // The text is set from a resource id, so no string needs to be looked up here.
        viewHolder.txtStatusAction.setText(R.string.str_stream_interrupted);
        // Turns the text red for this row only. The reset at the top of this method restores the
        // default color on the next bind of the holder.
        viewHolder.txtStatusAction.setTextColor(context.getResources().getColor(R.color.color_FE3F2F));
        break;

      case 25: // stream resumed
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_video_steaming"), 0, 0);
        // The resumed case keeps the default blue set at the start of the method.
        viewHolder.txtStatusAction.setText(R.string.str_stream_resumed);
        break;

      case 26: // stream paused
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_video_paused"), 0, 0);
        viewHolder.txtStatusAction.setText(R.string.str_stream_paused);
        viewHolder.txtStatusAction.setTextColor(context.getResources().getColor(R.color.color_FE3F2F));
        break;

      case 27: // stream inactivity
        viewHolder.llStatusActionContainer.setVisibility(View.VISIBLE);
        ImageUtil.loadImageFromResourceId(context, viewHolder.imgStatusAction,
                ImageUtil.getImageResourceIdFromName(context, "ic_video_paused"), 0, 0);
        viewHolder.txtStatusAction.setText(R.string.str_stream_inactivity);
        // Gets the same color resource as cases 24 and 26, through ContextCompat instead of
        // Resources.getColor.
        viewHolder.txtStatusAction.setTextColor(ContextCompat.getColor(context, R.color.color_FE3F2F));
        break;
    }
  }

  /**
   * Sets the name only when there is a submitter. With no submitter, the text is not touched.
   */
  private void setUserNameText(TextView textViewFullName, TimeLineUpdates.TimelineUpdate timelineUpdate) {
    if(timelineUpdate.getSubmitter() != null) {
      textViewFullName.setText(timelineUpdate.getSubmitter().getUserName());
    }
  }

  /**
   * Hides both the title and its badge when the submitter, the profile, or the title text is
   * missing. Otherwise it only writes the text and relies on the caller having set both views to
   * VISIBLE.
   */
  private void setUserTitleText(MyViewHolder viewHolder, TimeLineUpdates.TimelineUpdate timelineUpdate) {
    if(timelineUpdate.getSubmitter() != null && timelineUpdate.getSubmitter().getProfile() != null) {
      if(TextUtils.isEmpty(timelineUpdate.getSubmitter().getProfile().getUserTitle())) {
        viewHolder.txtUserTitle.setVisibility(View.GONE);
        viewHolder.imgUserTitleBatch.setVisibility(View.GONE);
      } else {
        viewHolder.txtUserTitle.setText(timelineUpdate.getSubmitter().getProfile().getUserTitle());
      }
    } else {
      viewHolder.txtUserTitle.setVisibility(View.GONE);
      viewHolder.imgUserTitleBatch.setVisibility(View.GONE);
    }
  }

  /**
   * A missing submitter passes a null image URL. The default picture resource is given for both
   * drawable arguments, so the avatar still shows something.
   */
  private void loadUserProfileImage(ImageView userImage, TimeLineUpdates.TimelineUpdate timelineUpdate) {
    if(timelineUpdate != null) {
      String imageUrl = timelineUpdate.getSubmitter() != null ? timelineUpdate.getSubmitter().getImageUrl() : null;
      ImageUtil.loadCircularImageFromUrl(context, userImage, imageUrl, R.drawable.ic_default_picture,
          R.drawable.ic_default_picture);
    }
  }

  /**
   * An empty formatted time hides the timestamp view; any other value shows it with that text.
   */
  private void setUpdateCreatedTime(TextView txtTimeStamp, TimeLineUpdates.TimelineUpdate timelineUpdate) {
    String createdTime = Utility.getTimeOrDateTimeFromLongTime(timelineUpdate.getCreatedDatetime());
    if(TextUtils.isEmpty(createdTime)) {
      txtTimeStamp.setVisibility(View.GONE);
    } else {
      txtTimeStamp.setVisibility(View.VISIBLE);
      txtTimeStamp.setText(createdTime);
    }
    txtTimeStamp.setText(createdTime);
  }

  /**
   * A null or empty comment hides the comment view, so rows without text take no space for it.
   */
  private void setTextComment(TextView txtCaseNote, String caseNote) {
    if(TextUtils.isEmpty(caseNote)) {
      txtCaseNote.setVisibility(View.GONE);
    } else {
      txtCaseNote.setVisibility(View.VISIBLE);
      txtCaseNote.setText(caseNote);
    }
  }

  /**
   * Reads the size of the caller's list live, so the count always matches the list object
   * currently held.
   */
  @Override
  public int getItemCount() {
    return timeLineUpdatesList.size();
  }

  /**
   * Looks up the row's fixed views once, when the holder is created, so binding reuses them
   * instead of searching the tree each time. The media tiles are not cached here, because they are
   * inflated again on each bind.
   */
  public class MyViewHolder extends RecyclerView.ViewHolder {

    private TextView txtTimeStamp, txtUserName, txtStatusMsg, txtStatusAction;
    private ImageView imgUserImage, imgStatusAction;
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
      txtUserTitle = itemView.findViewById(R.id.txtUserTitle);
      imgUserTitleBatch = itemView.findViewById(R.id.imgUserTitleBatch);
    }
  }

  /**
   * Click callback contract for a row. In onClickMedia, positionInCaseNote is the tapped item's
   * index in the update's media list (0 to 5), and caseNotePosition is the row's adapter position
   * at bind time.
   */
  public interface OnRecyclerViewItemClickListener {
    void onClickMedia(int positionInCaseNote, int caseNotePosition, Media media, 
                      TimeLineUpdates.TimelineUpdate timelineUpdate);
    /**
     * The position is the adapter position captured when the row was bound, not looked up again at
     * click time.
     */
    void onClickUserProfile(int position, TimeLineUpdates.TimelineUpdate timelineUpdate);
  }

}
