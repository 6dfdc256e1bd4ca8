/*
 * Shows a list of image and video attachments full screen in a swipeable pager, opening at the
 * item the user tapped. The list, the header title and the options are read from the intent extras
 * before the views are built, and the pager adapter is created from them. When the adapter reports
 * a tap on a video, the screen hands its URL to the video player screen.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.MediaPagerAdapter;
import com.ad.saferwatch.responsemodel.Media;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/*
This class is used to present attached image and video in a viewpager with full screen
Clicking a video navigates to the video player screen*/

public class MediaDetailActivity extends BaseActivity implements View.OnClickListener, MediaPagerAdapter.onRecyclerViewItemClickListener {
    /**
     * Filled once from the IMAGE_URL extra and shared with the pager adapter, which is built from
     * this list.
     */
    ArrayList<Media> imageUrlArrayList = new ArrayList<>();
    boolean showFromLocale = false;
    private ViewPager pager;
    private TextView headerTitle;
    private String screenHeaderTitle;
    private String comingfrom;

    /**
     * -1 means no starting item was sent, so the pager stays on the first page.
     */
    private int clickedMediaPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_details);

        // Extras are read first because initView writes screenHeaderTitle, and the pager setup
        // needs the list and the flags.
        getBundleData();
        initView();
        initViewPagerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void getBundleData() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("IMAGE_URL") != null) {
                // Unchecked cast: the extra is assumed to be a serialized list of Media; its items
                // are copied into the existing list rather than replacing it.
                ArrayList<Media> imgArrayList = (ArrayList<Media>) getIntent().getExtras().getSerializable("IMAGE_URL");
                if (imgArrayList != null) {
                    imageUrlArrayList.addAll(imgArrayList);
                }
            }
            showFromLocale = getIntent().getExtras().getBoolean("SHOWFROMLOCALE", false);
            screenHeaderTitle = getIntent().getExtras().getString("MEDIA_FULL_SCREEN_TITLE", "");
            clickedMediaPosition = getIntent().getExtras().getInt("MEDIA_CLICKED_POSITION", -1);
            comingfrom = getIntent().getExtras().getString("COMINGFROM", "");
        }
    }

    private void initView() {
        headerTitle = (TextView) findViewById(R.id.headerTitle);
        headerTitle.setText(screenHeaderTitle);
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.photos_viewpager);
    }

    private void initViewPagerView() {
        MediaPagerAdapter adapter = new MediaPagerAdapter(this, imageUrlArrayList, showFromLocale);
        adapter.setComingFrom(comingfrom);
        pager.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Page indicator tabs are linked only when there are at least two items; a single item
        // shows no indicator.
        if (imageUrlArrayList.size() > 1) {
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            tabLayout.setupWithViewPager(pager, true);
        }
        // Positions are zero-based; for example, a tap on the third thumbnail sends 2 and opens
        // the pager on that page.
        if (clickedMediaPosition > -1)
            pager.setCurrentItem(clickedMediaPosition);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.leftIconImgVw:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClickListener(View view, String selectedVideoMediaUrl) {

        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_URL", selectedVideoMediaUrl);
        navigateTo("VIDEOPLAYERSCREEN", bundle, false, false, false, this);

    }
}
