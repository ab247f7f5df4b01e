package com.bridadex.stm.radiobaixadafm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void launcherOpensPlayerWithItsViews() throws Exception {
        AppHost.station();
        PlayerActivity activity = AppHost.launch();
        assertTrue(activity.findViewById(R.id.btnPlayPause).isShown());
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        assertTrue(activity.findViewById(R.id.nav_view).isShown());
        assertTrue(AppHost.waitFor(() -> activity.findViewById(R.id.imgProg).getVisibility() == View.VISIBLE, 3000));
        assertEquals("Programa: Manhã na Baixada", ((TextView) activity.findViewById(R.id.textostatus1)).getText().toString());
    }
}
