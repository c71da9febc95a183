/*
 * Starts the picture viewer with three image addresses and a start index of 1, then checks the
 * pager position and the counter text.
 */
package com.rennevex.knxandinstitution.fragment.setUp.feedback;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennevex.knxandinstitution.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The photo viewer a health note opens: the pictures handed over, from the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Test
    public void opensAtThePictureTapped() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        // Only the position and the counter are checked here, not the pictures at these addresses.
        intent.putStringArrayListExtra("image_urls", new ArrayList<>(Arrays.asList(
                "http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg", "http://127.0.0.1:1/c.jpg")));
        intent.putExtra("image_index", 1);
        ImagePagerActivity screen = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.image_pager)).getCurrentItem());
        // The counter is one-based, so index 1 of 3 shows as "2/3".
        assertEquals("2/3", ((TextView) screen.findViewById(R.id.image_pager_indicator)).getText().toString());
    }
}
