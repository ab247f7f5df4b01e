/*
 * Robolectric tests for the drawer items, the visibility of drawer and bottom navigation items,
 * the about screen and the rating dialog. Most tests first call AppHost.station to serve and cache
 * a radio.xml, sometimes with tag text replaced, then AppHost.launch to start PlayerActivity over
 * a created RadioService. Started intents are only recorded by Robolectric, not run, so a screen
 * opened from another is built by hand from the recorded intent.
 */
package com.bridadex.stm.radiobaixadafm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private Menu drawer(PlayerActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.navView)).getMenu();
    }

    /**
     * Calls the activity's selection handler directly rather than clicking the drawer, then takes
     * the next recorded started intent, which is null when nothing was started.
     */
    private Intent select(PlayerActivity activity, int item) {
        activity.onNavigationItemSelected(drawer(activity).findItem(item));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerItemsOpenTheStationAddresses() throws Exception {
        AppHost.station();
        PlayerActivity activity = AppHost.launch();
        // Each row holds an item id, the expected action and the expected scheme:part, matching
        // the stub config served on port 18080.
        Object[][] items = {
                {R.id.nav_item_site, Intent.ACTION_VIEW, "http://127.0.0.1:18080/site"},
                {R.id.nav_item_face, Intent.ACTION_VIEW, "http://127.0.0.1:18080/facebook"},
                {R.id.nav_item_twitter, Intent.ACTION_VIEW, "http://127.0.0.1:18080/twitter"},
                {R.id.nav_item_insta, Intent.ACTION_VIEW, "http://127.0.0.1:18080/instagram"},
                {R.id.nav_item_whats, Intent.ACTION_VIEW, "http://127.0.0.1:18080/whatsapp"},
                {R.id.nav_item_messenger, Intent.ACTION_VIEW, "http://127.0.0.1:18080/messenger"},
                {R.id.nav_item_maps, Intent.ACTION_VIEW, "http://127.0.0.1:18080/mapa"},
                {R.id.nav_item_tel, Intent.ACTION_DIAL, "tel:1330000000"},
                {R.id.nav_item_mail, Intent.ACTION_SENDTO, "mailto:contato@example.com"},
        };
        for (Object[] item : items) {
            Intent intent = select(activity, (Integer) item[0]);
            assertEquals(item[1], intent.getAction());
            // Scheme plus scheme-specific part lets tel and mailto, which have no host, compare
            // the same way as http; for the phone item that is tel + : + 1330000000.
            assertEquals(item[2], intent.getScheme() + ":" + intent.getData().getSchemeSpecificPart());
        }
    }

    @Test
    public void itemWithAnEmptyConfigFieldIsHidden() throws Exception {
        // Arguments come in (old, new) pairs, so these two pairs empty the twitter and streamvideo
        // tags before the download.
        AppHost.station("<twitter>http://127.0.0.1:18080/twitter</twitter>", "<twitter></twitter>",
                "<streamvideo>http://127.0.0.1:18080/video/index.m3u8</streamvideo>", "<streamvideo></streamvideo>");
        PlayerActivity activity = AppHost.launch();
        // An empty field hides only its own item: facebook and the news tab stay visible.
        assertFalse(drawer(activity).findItem(R.id.nav_item_twitter).isVisible());
        assertTrue(drawer(activity).findItem(R.id.nav_item_face).isVisible());
        Menu bottom = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertFalse(bottom.findItem(R.id.navigation_video).isVisible());
        assertTrue(bottom.findItem(R.id.navigation_noticias).isVisible());
    }

    private Button button(SobreActivity sobre, int text) {
        // The about buttons are found by label among the siblings of tvVersion, so a relabelled
        // string resource changes which button is matched.
        ViewGroup layout = (ViewGroup) sobre.findViewById(R.id.tvVersion).getParent();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().equals(sobre.getString(text))) {
                return (Button) child;
            }
        }
        throw new AssertionError("no button " + sobre.getString(text));
    }

    @Test
    public void aboutScreenShowsTheDeveloperAndItsButtonsWork() throws Exception {
        AppHost.station();
        // Launch and selection happen in one step; the returned intent is only recorded, so the
        // about screen is built from it below.
        Intent about = select(AppHost.launch(), R.id.nav_item_sobre);
        assertEquals(SobreActivity.class.getName(), about.getComponent().getClassName());
        assertNotNull(about.getSerializableExtra("Radio"));

        SobreActivity sobre = Robolectric.buildActivity(SobreActivity.class, about).setup().get();
        TextView email = sobre.findViewById(R.id.tvEmailDev);
        // The developer details arrive after setup, so the looper runs for up to 3000 ms of fake
        // time until the email text fills in.
        assertTrue(AppHost.waitFor(() -> email.getText().length() > 0, 3000));
        assertEquals("dev@example.com", email.getText().toString());
        assertEquals("http://127.0.0.1:18080/dev", ((TextView) sobre.findViewById(R.id.tvSiteDev)).getText().toString());
        assertEquals("Versão 1.0", ((TextView) sobre.findViewById(R.id.tvVersion)).getText().toString());
        assertNotNull(((ImageView) sobre.findViewById(R.id.ivLogoDev)).getDrawable());

        button(sobre, R.string.enviarEmail).performClick();
        // The email button's intent wraps the sendto intent in EXTRA_INTENT, as a chooser does, so
        // the inner intent is the one checked.
        Intent sendTo = shadowOf(sobre).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
        assertEquals("dev@example.com", sendTo.getData().getSchemeSpecificPart());
        button(sobre, R.string.site).performClick();
        assertEquals("http://127.0.0.1:18080/dev", shadowOf(sobre).getNextStartedActivity().getData().toString());
        button(sobre, R.string.voltar).performClick();
        assertTrue(sobre.isFinishing());
    }

    @Test
    public void aboutButtonsDoNothingBeforeTheDeveloperIsLoaded() {
        // An executor that drops every task keeps the developer load from ever running, which is
        // the state under test.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // Built without an intent, so no station extra is present either.
        SobreActivity sobre = Robolectric.buildActivity(SobreActivity.class).setup().get();
        button(sobre, R.string.enviarEmail).performClick();
        button(sobre, R.string.site).performClick();
        assertNull(shadowOf(sobre).getNextStartedActivity());
    }

    @Test
    public void ratingDialogIsRememberedInPreferences() throws Exception {
        AppHost.station();
        PlayerActivity activity = AppHost.launch();
        // The neutral button is expected to open the store page for this package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Runs the click's queued work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.bridadex.stm.radiobaixadafm",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        // Depois: the dialog comes back at the next launch; Não Avaliar: it does not.
        AppHost.app().getSharedPreferences("Avaliar", Context.MODE_PRIVATE).edit().clear().commit();
        AppHost.launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.launch();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
