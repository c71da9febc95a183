package com.rennevex.knxandinstitution.fragment.setUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** About (me tab → 关于): version and copyright, and the agreement opened in the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class ForAppActivityTest {

    @Test
    public void showsVersionAndOpensTheAgreement() throws InterruptedException {
        ForAppActivity screen = Robolectric.buildActivity(ForAppActivity.class).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.app_ver)).getText().toString().startsWith("基层卫生机构\n版本：V"));
        assertTrue(((TextView) screen.findViewById(R.id.tv_tvtvtv)).getText().toString()
                .contains("2018-" + Calendar.getInstance().get(Calendar.YEAR)));

        Thread.sleep(1050); // ListViewUtils drops a tap within a second of the one before
        screen.findViewById(R.id.for_contract).performClick();
        // getNextStartedActivity takes the intent from Robolectric's queue of started activities,
        // so it holds whatever the agreement tap launched.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(InformationDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("示例应用服务协议", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("服务协议.html"));
    }
}
