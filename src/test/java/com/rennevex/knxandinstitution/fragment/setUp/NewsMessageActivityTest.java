package com.rennevex.knxandinstitution.fragment.setUp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.StandIn;

/** The message centre (me tab → message icon): unread system and ECG notices counted by the server. */
@RunWith(RobolectricTestRunner.class)
public class NewsMessageActivityTest {

    @Test
    public void showsTheUnreadCounts() {
        StandIn.server();
        Sputil.save(RuntimeEnvironment.getApplication(), "username", "20002");
        Urls.load();
        NewsMessageActivity screen = Robolectric.buildActivity(NewsMessageActivity.class).setup().get();
        TextView system = screen.findViewById(R.id.xitong_message_member);
        StandIn.waitFor(() -> "2".equals(system.getText().toString()));
        assertEquals("您有未读消息", ((TextView) screen.findViewById(R.id.textView3)).getText().toString());
        // The seeded ECG notice is read, so that row says there is nothing new.
        assertEquals("暂无消息", ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.xindian_mess).getVisibility());
    }
}
