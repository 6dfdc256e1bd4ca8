/*
 * Shows a dismissible two-page hint about using the panic button, paged with a ViewPager and
 * indicator tabs from TabLayout. Each page inflates the same layout and shows one of its two hint
 * containers depending on position. The cross button on either page leaves the activity.
 */
package com.ad.saferwatch.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PanicUserHintActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Only the number of entries matters: the adapter uses the size as its page count and never
     * reads the values.
     */
    private List<Integer> screenList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panic_user_hint);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        screenList.add(0);
        screenList.add(1);
        initPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void initPager() {
        ItemPagerAdapter itemPagerAdapter = new ItemPagerAdapter(this, screenList);

        viewPager.setAdapter(itemPagerAdapter);

        tabLayout.setVisibility(View.VISIBLE);
        // Tabs are generated from the adapter's count, and the true flag makes them refresh if the
        // adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    public class ItemPagerAdapter extends PagerAdapter {
        private Context context;
        private List<Integer> screenList = new ArrayList<>();

        public ItemPagerAdapter(Context context, List<Integer> screenList) {
            this.screenList = screenList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return screenList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent so that the container can add it below.
            View v=LayoutInflater.from(context).inflate(R.layout.panic_hint_view,null);
            LinearLayout llDoubleClickContainer = (LinearLayout) v.findViewById(R.id.llDoubleClickContainer);
            LinearLayout llHoldDownContainer = (LinearLayout) v.findViewById(R.id.llHoldDownContainer);
            final ImageView imgCrossBtn = (ImageView) v.findViewById(R.id.imgCrossBtn);
            if (position == 0) {// first page shows the hold-down hint
                llHoldDownContainer.setVisibility(View.VISIBLE);
                llDoubleClickContainer.setVisibility(View.GONE);
            } else {
                // Every position other than 0 shows the double-click hint, so any extra list
                // entries would repeat that page.
                llHoldDownContainer.setVisibility(View.GONE);
                llDoubleClickContainer.setVisibility(View.VISIBLE);
            }
            imgCrossBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onBackPressed belongs to the enclosing activity because the adapter is an
                    // inner class, so the cross closes the whole hint screen.
                    onBackPressed();
                }
            });
            // The returned view is also the page's key object, which isViewFromObject compares by
            // identity and destroyItem removes.
            container.addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so pages are rebuilt from scratch after the activity is
            // recreated.
            return null;
        }
    }

}
