/*
 * Downloads one image with OkHttpUtils and shows it in the preview view under a fixed title.
 * parseNetworkResponse runs off the main thread, checks the HTTP status and decodes the body into
 * a Bitmap. onResponse and onError then show the bitmap or a toast. A missing or empty image_url
 * leaves the view empty, and no request is made.
 */
package com.rennevex.knxandinstitution.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shows the diagnosis image of one ECG, downloaded from the address in the "image_url" extra.
 */
public class DiagnosisResultImagePreviewActivity extends AppCompatActivity {

    private RelativeLayout relativeLayout_return;
    private TextView title;
    private ImageView preview_image;
    private String image_url;
    /**
     * Keeps the decoded bitmap for as long as the activity lives.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_diagnosis_result_image_preview);
        relativeLayout_return = findViewById(R.id.relativeLayout_return);
        title = findViewById(R.id.title);
        preview_image = findViewById(R.id.preview_image);
        title.setText("心电图");
        relativeLayout_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        image_url = getIntent().getStringExtra("image_url");
        if (image_url != null && !"".equals(image_url)) {
            loadImage(image_url);
        }
    }

    private void loadImage(String url) {
        OkHttpUtils.get().url(url).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                if (!response.isSuccessful()) {
                    // Throwing here routes a non-success status to onError instead of decoding an
                    // error page.
                    throw new java.io.IOException("HTTP " + response.code());
                }
                InputStream in = response.body().byteStream();
                try {
                    // decodeStream returns null for data that is not an image; onResponse then
                    // receives a non-Bitmap and shows the failure toast.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    // Closing the body stream in finally releases the response even when decoding
                    // throws.
                    in.close();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The toast is the only report; the preview stays as it was.
                Toast.makeText(DiagnosisResultImagePreviewActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                if (response instanceof Bitmap) {
                    bitmap = (Bitmap) response;
                    preview_image.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(DiagnosisResultImagePreviewActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
