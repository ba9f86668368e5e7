/*
 * Shows a swipeable pager of images whose file paths arrive in the extra "intent_images", opening
 * at the index in "intent_position", or 0 when that extra is absent. The adapter builds each page
 * only when the pager asks for it, decoding the file into a new ImageView. It removes the page
 * again when the pager discards it.
 */
package com.fenbera.safephoto.jactivity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbera.safephoto.R;

/**
 * Pages through the image files named by "intent_images", starting at "intent_position".
 */
public class GestureImagePagerActivity extends BaseActivityForPrivacy {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_image_pager);
        // Callers must supply this array, since getCount and every page read it.
        final String[] images = getIntent().getStringArrayExtra("intent_images");
        ViewPager viewPager = findViewById(R.id.vp_images);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own view, so identity decides the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(mContext);
                // A file that cannot be decoded gives a null bitmap and so an empty page.
                imageView.setImageBitmap(BitmapFactory.decodeFile(images[position]));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("intent_position", 0));
    }
}
