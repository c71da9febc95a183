package com.rennevex.knxandinstitution.fragment.setUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.utils.Sputil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ECG mode (me tab → 心电模式): the choice is kept under ECGTAG, which the ECG tab reads. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePatternActivityTest {

    @Test
    public void choosingDynamicEcgKeepsItAndCloses() {
        UpdatePatternActivity screen = Robolectric.buildActivity(UpdatePatternActivity.class).setup().get();
        screen.findViewById(R.id.dynamic_ecg).performClick();
        assertEquals("dynamic_ecg", Sputil.get(screen, "ECGTAG", "resting"));
        assertTrue(screen.isFinishing());
    }
}
