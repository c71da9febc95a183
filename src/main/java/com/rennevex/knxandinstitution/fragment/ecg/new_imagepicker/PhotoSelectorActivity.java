/*
 * Gallery grid built in code. onCreate reads the limit, builds a bar with cancel, counter and done
 * buttons above a three-column grid, and calls loadPhotos to fill photos from MediaStore before
 * attaching the adapter. Taps go to toggle, which keeps each PhotoModel's checked flag and the
 * selected path list in step, refreshes the counter and redraws the grid. finishPick and
 * cancelPick both end the screen. Back is routed to cancelPick, so it gives the same result as 取消.
 */
package com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker.model.PhotoModel;
import com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker.util.DbTOPxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "limit" pictures from the device's gallery. 完成 returns their file paths as the
 * serializable extra "photos" (RESULT_OK); 取消 or back returns result 101 with nothing.
 */
public class PhotoSelectorActivity extends Activity {
    /**
     * Also returned for 完成 with nothing ticked; no data intent comes with it.
     */
    public static final int RESULT_CANCEL_PICK = 101;

    /**
     * photos is the grid content in gallery order. selected holds the ticked paths in tick order,
     * which becomes the order of the returned list.
     */
    private final List<PhotoModel> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int limit;
    private TextView tvCount;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 8 when the caller passes no limit.
        limit = getIntent().getIntExtra("limit", 8);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#01B97F"));
        Button cancel = new Button(this);
        cancel.setText("取消");
        tvCount = new TextView(this);
        tvCount.setGravity(Gravity.CENTER);
        tvCount.setTextColor(Color.WHITE);
        Button done = new Button(this);
        done.setText("完成");
        bar.addView(cancel);
        bar.addView(tvCount, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Loaded before the adapter is set, so the grid's first layout already sees the full list;
        // the query runs on the main thread.
        loadPhotos();
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(position));
        cancel.setOnClickListener(v -> cancelPick());
        done.setOnClickListener(v -> finishPick());
        updateCount();
    }

    private void loadPhotos() {
        // Only the DATA column, the file path, is read, sorted newest first by DATE_ADDED.
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor, and a null cursor just leaves the grid empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    photos.add(new PhotoModel(cursor.getString(column)));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Ticks or unticks a picture, at most "limit" of them. */
    public void toggle(int position) {
        PhotoModel photo = photos.get(position);
        // Unticking is always allowed, and the limit only blocks new ticks. With limit 8 and 8
        // ticked, a ninth tap shows a toast and changes nothing.
        if (photo.isChecked()) {
            photo.setChecked(false);
            // Removes by path, taking the first matching entry in selected.
            selected.remove(photo.getOriginalPath());
        } else if (selected.size() >= limit) {
            Toast.makeText(this, "最多选择" + limit + "张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            photo.setChecked(true);
            selected.add(photo.getOriginalPath());
        }
        updateCount();
        adapter.notifyDataSetChanged();
    }

    private void updateCount() {
        // Reads "3/8", for example, after three ticks with the default limit.
        tvCount.setText(selected.size() + "/" + limit);
    }

    private void finishPick() {
        // An empty 完成 is reported exactly like 取消.
        if (selected.isEmpty()) {
            cancelPick();
            return;
        }
        Bundle bundle = new Bundle();
        // The ArrayList of path strings is stored as a Serializable under "photos" for the caller
        // to read back.
        bundle.putSerializable("photos", selected);
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    private void cancelPick() {
        setResult(RESULT_CANCEL_PICK);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelPick();
    }

    class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is built on every call without reusing convertView, so the tick badge
            // matches the model after each notifyDataSetChanged.
            FrameLayout cell = new FrameLayout(PhotoSelectorActivity.this);
            // One third of the screen width matches the three columns, so 1080 px gives 360 px
            // squares.
            int side = getResources().getDisplayMetrics().widthPixels / 3;
            cell.setLayoutParams(new AbsListView.LayoutParams(side, side));
            ImageView image = new ImageView(PhotoSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(PhotoSelectorActivity.this).load("file://" + photos.get(position).getOriginalPath()).into(image);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The tick badge is added in the top end corner only for checked photos.
            if (photos.get(position).isChecked()) {
                TextView tick = new TextView(PhotoSelectorActivity.this);
                tick.setText("✓");
                tick.setTextColor(Color.WHITE);
                tick.setBackgroundColor(Color.parseColor("#01B97F"));
                int pad = DbTOPxUtil.dip2px(PhotoSelectorActivity.this, 4);
                tick.setPadding(pad, 0, pad, 0);
                cell.addView(tick, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }
}
