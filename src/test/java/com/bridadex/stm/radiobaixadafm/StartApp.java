/*
 * Launches the player against the station sample and waits up to 15 s for refreshPlaying() to give
 * true, then one more second. It then prints both status lines, whether the button shows the pause
 * or play icon, and the visible items of the side and bottom menus. It also draws the whole window
 * into target/screen.png. NATIVE graphics mode makes Robolectric render real pixels, so the saved
 * image is not blank.
 */
package com.bridadex.stm.radiobaixadafm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app in Robolectric as Android would, with the station stand-in, and
 * prints what the main screen shows. Not part of the test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.station();
        PlayerActivity activity = AppHost.launch();
        // The result is ignored, so the printout goes ahead even when refreshPlaying() never gives
        // true within 15 s.
        AppHost.waitFor(() -> activity.refreshPlaying(), 15000);
        // A condition that is never true makes waitFor wait out its full 1000 ms timeout, giving
        // the screen a further second to settle.
        AppHost.waitFor(() -> false, 1000);

        ImageView button = activity.findViewById(R.id.btnPlayPause);
        // Robolectric records which resource a drawable was inflated from. An id equal to
        // R.mipmap.pause prints as playing, and any other icon prints as stopped.
        int icon = shadowOf(button.getDrawable()).getCreatedFromResId();
        System.out.println("Linha 1: " + ((TextView) activity.findViewById(R.id.textostatus1)).getText());
        System.out.println("Linha 2: " + ((TextView) activity.findViewById(R.id.textostatus2)).getText());
        System.out.println("Botão: " + (icon == R.mipmap.pause ? "pause (tocando)" : "play (parado)"));
        System.out.println("Menu lateral: " + visible(((NavigationView) activity.findViewById(R.id.navView)).getMenu()));
        System.out.println("Menu inferior: " + visible(((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu()));

        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view. A width or height of 0 would make createBitmap
        // throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory and needs an existing target folder, as
        // under a Maven run. Otherwise FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Tela: target/screen.png");
    }

    /**
     * Joins the titles of visible items with ", ", writing the separator only once something is
     * already in the builder. For example, visible A, hidden B and visible C give "A, C". An empty
     * menu gives "".
     */
    private static String visible(Menu menu) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.append(items.length() > 0 ? ", " : "").append(menu.getItem(i).getTitle());
            }
        }
        return items.toString();
    }
}
