package com.renlarel.ilife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.renlarel.ilife.activity.base.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.NetDao;

public class StartTest extends AppCase {

    /** The launcher runs the splash, the first start syncs the nets, the home tab shows, the four tabs switch; a second start skips the sync. */
    @Test
    public void startSyncsNetsOnceAndTabsSwitch() throws Exception {
        MainActivity main = (MainActivity) launch().current;
        NetDao nets = new NetDao(RuntimeEnvironment.getApplication());
        // 京东快递 (netId 11) comes from the backend only, not from the shipped life data
        assertEquals("京东快递", nets.getNetById(11).getNetName());
        assertEquals(0, MainActivity.getCurrentTab(main));
        assertTrue(main.findViewById(R.id.wv_main).isShown());

        int[] radios = {R.id.radio_shelves, R.id.radio_order, R.id.radio_my, R.id.radio_rob};
        int[] views = {R.id.expandablelistview, R.id.viewpager, R.id.rl_my_wallet, R.id.wv_main};
        for (int i = 0; i < radios.length; i++) {
            ((RadioButton) main.findViewById(radios[i])).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals((i + 1) % 4, MainActivity.getCurrentTab(main));
            for (int j = 0; j < views.length; j++) {
                View view = main.findViewById(views[j]);
                assertEquals(i == j, view != null && view.isShown());
            }
        }

        nets.deleteAll();
        launch();
        assertNull(nets.getNetById(11));
    }
}
