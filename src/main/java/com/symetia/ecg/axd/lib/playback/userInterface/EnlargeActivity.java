/*
 * Shows one lead's samples enlarged, with a ruler beside them, and can save the drawn view as an
 * image. onCreate reads the lead, line, scale, frequency, grid width and marker index list from
 * the intent, then fetches the samples from the playback loader. A one-shot pre-draw listener
 * posts to drawHandler so the views are filled only after layout. The print button posts a delayed
 * message to saveHandler, which renders enlargeView to a bitmap and writes it to external storage.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.playback.others.EcgPlaybackLoader;
import com.symetia.ecg.axd.lib.playback.views.EnlargeView;
import com.symetia.ecg.axd.lib.playback.views.RulerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EnlargeActivity extends Activity {
    short[] sourceArray;
    EnlargeView enlargeView;
    View contentView;
    //用来刷新界面延迟显示
    Handler drawHandler = new EnlargeDrawHandler(this);
    RulerView rulerView;
    /**
     * Width in pixels of a large grid cell, set in onCreate to three times the smallGridWidth
     * extra (default 10, giving 30).
     */
    float gridWidth = 30;

    /**
     * Last bitmap rendered by saveHandler, kept so the handler can log its byte count after
     * saving.
     */
    Bitmap bitmap;


    /**
     * annotation:when a message arrives it draws the enlarged view into a bitmap and saves it to file
     */
    Handler saveHandler = new BitmapHandler(this);
    /**
     * Lead index from the signalInt extra; it stays 0 when that extra is absent.
     */
    int signalIndex;
    float calibrationScale;
    private String savePath = Environment.getExternalStorageDirectory() + "/doctor/" + "savePage.jpg";
    List<Integer> lpIndexList = new ArrayList<>();
    /*
     * to set digest frequency when create
     */
    float digestFrequency = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blb_activity_enlarge);
        contentView = findViewById(R.id.activity_enlarge);
        Intent intent = getIntent();
        calibrationScale = intent.getFloatExtra("calibrationScale", 1);
        int lineIndex = intent.getIntExtra("lineIndex", -1);
        int signalCha = intent.getIntExtra("signalInt", -1);
        // Without a signal index no samples are fetched, and sourceArray stays null.
        if (signalCha != -1) {
            signalIndex = signalCha;
            sourceArray = sourcePage(lineIndex, signalCha);
        }

        digestFrequency = intent.getFloatExtra("digestFre", 500);
        // For example, a smallGridWidth extra of 12 gives a gridWidth of 36.
        gridWidth = intent.getFloatExtra("smallGridWidth", 10) * 3;
        lpIndexList = intent.getIntegerArrayListExtra("lPIndex");

        enlargeView = findViewById(R.id.enLargeView);
        rulerView = findViewById(R.id.rulerView);

        //关闭按钮
        findViewById(R.id.dismiss).setOnClickListener(new CloseClickListener(this));
        //enlargeView设置数据
        enlargeView.getViewTreeObserver().addOnPreDrawListener(new EnlargePreDrawListener(this));
        //打印按钮
        findViewById(R.id.printView).setOnClickListener(new PrintClickListener(this));
    }

    /**
     * The tapped lead's samples: from the SDK playback's loader, whose first record (lineIndex -1
     * or 1) is the alternate page set and second record (2) the main one.
     */
    protected short[] sourcePage(int lineIndex, int signal) {
        // Any lineIndex other than -1, 1 or 2 makes this return null.
        if (lineIndex == -1 || lineIndex == 1) {
            return EcgPlaybackLoader.getInstance().getAltPage(signal);
        } else if (lineIndex == 2) {
            return EcgPlaybackLoader.getInstance().getPage(signal);
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("ecgdev", "--------------action activity:" + event.getAction());
        return super.onTouchEvent(event);
    }

    /**
     * annotation:save file of  playback images to sdcard
     */
    public static void saveBitmap(Bitmap b) {
        Log.e("ecgdev", "保存图片");

        // Creates the folder and the file if they are missing, then PNG-compresses the bitmap into
        // heartrate.jpg under the doctor folder of external storage. I/O failures are only
        // printed, so the caller gets no sign that saving failed.
        File folder = new File(Environment.getExternalStorageDirectory() + "/doctor/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File f = new File(folder, "heartrate.jpg");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);

            b.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
            Log.i("ecgdev", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * annotation:to transfer current view to bitmap and return the bitmap
     */
    public static Bitmap viewToBitmap(View view) {
        // Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
        // laid out, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

}
