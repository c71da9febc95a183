/*
 * Full-screen picture viewer built in code. onCreate reads the photos and the starting position
 * from the extras, builds a black FrameLayout with the image and a counter on top, and installs a
 * touch handler. show clamps the requested index, loads that picture with Glide and updates the
 * counter. The touch handler and show share position, so each tap moves relative to the picture
 * last shown.
 */
package com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker.model.PhotoModel;
import com.symetia.ecg.axd.lib.settings.ServerSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures of the "photos" extra (PhotoModel list) one at a time, from "position"; a
 * tap on the left or right half goes back or on, the back key closes.
 */
public class PhotoPreviewActivity extends Activity {
    private List<PhotoModel> photos = new ArrayList<>();
    private int position;
    private ImageView imageView;
    private TextView tvIndex;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Anything other than a List under "photos" keeps the empty list, and show then draws
            // nothing.
            Object list = extras.getSerializable("photos");
            if (list instanceof List) {
                photos = (List<PhotoModel>) list;
            }
            position = extras.getInt("position", 0);
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvIndex = new TextView(this);
        tvIndex.setTextColor(Color.WHITE);
        root.addView(tvIndex, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // Returning true for every event is what lets this listener receive ACTION_UP.
        // performClick keeps accessibility click handling in step.
        imageView.setOnTouchListener((v, event) -> {
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                show(event.getX() < v.getWidth() / 2f ? position - 1 : position + 1);
                v.performClick();
            }
            return true;
        });
        show(position);
    }

    private void show(int index) {
        if (photos.isEmpty()) {
            return;
        }
        // Clamping makes a tap past the first or last picture reload the same one: tapping right
        // on 3/3 stays at 3/3.
        position = Math.max(0, Math.min(photos.size() - 1, index));
        String path = photos.get(position).getOriginalPath();
        // Only http and https paths go through ServerSetting.url; anything else is loaded as a
        // local file path.
        boolean remote = path != null && (path.startsWith("http://") || path.startsWith("https://"));
        Glide.with(this).load(remote ? ServerSetting.url(path) : "file://" + path).into(imageView);
        // Shown one-based: position 0 of 4 reads "1/4".
        tvIndex.setText((position + 1) + "/" + photos.size());
    }
}
