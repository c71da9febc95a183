/*
 * Shows a swipeable sequence of images from the image_urls list extra, starting at image_index,
 * with a position/total indicator. Each page is a new ImageView that the shared ImageLoader fills
 * asynchronously from its URL. Tapping any image closes the screen. The loader is given a default
 * configuration only if nothing has initialised it yet.
 */
package com.rennevex.knxandinstitution.fragment.setUp.feedback;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rennevex.knxandinstitution.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 图片浏览：extra "image_urls" 为图片地址列表，"image_index" 为首先显示的那一张；左右滑动切换。
 */
public class ImagePagerActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private ViewPager mPager;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A missing extra becomes an empty list, so the adapter reports zero pages instead of
        // failing.
        final ArrayList<String> list = urls != null ? urls : new ArrayList<String>();
        int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        final ImageLoader imageLoader = ImageLoader.getInstance();
        // Skips init when another screen has already configured the ImageLoader singleton, keeping
        // that configuration.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        mPager = (ViewPager) findViewById(R.id.image_pager);
        indicator = (TextView) findViewById(R.id.image_pager_indicator);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The pages are the ImageViews themselves, so the object returned by
                // instantiateItem is compared directly with the view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The image loads after the view is returned; the page stays empty until it
                // arrives.
                imageLoader.displayImage(list.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removed views are not reused, so a revisited page builds a fresh ImageView and
                // loads its image again.
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the first page shows 1/n.
                indicator.setText((position + 1) + "/" + list.size());
            }
        });
        mPager.setCurrentItem(pagerPosition);
        // Sets the indicator directly for the starting page. Example: index 2 of 5 images shows
        // 3/5, and an empty list shows 0/0.
        indicator.setText((list.isEmpty() ? 0 : pagerPosition + 1) + "/" + list.size());
    }
}
