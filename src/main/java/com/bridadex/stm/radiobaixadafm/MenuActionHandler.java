/*
 * Turns a drawer menu selection into an Intent built from the station's fields and starts it from
 * the given activity. handleMenuItem matches the item id and builds a view, dial, sendto or
 * explicit intent; it starts nothing for an id it does not match. The RadioStation given to the
 * constructor is read again on every call.
 */
package com.bridadex.stm.radiobaixadafm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

// Executa a ação de cada item do menu lateral com os endereços da rádio.
public class MenuActionHandler {

    private Context context;
    private RadioStation radioInfo;

    public MenuActionHandler(Context context, RadioStation radioInfo) {
        this.context = context;
        this.radioInfo = radioInfo;
    }

    // Site, redes sociais e mapa abrem com ACTION_VIEW; telefone com ACTION_DIAL; e-mail com
    // ACTION_SENDTO; "Sobre" abre a SobreActivity.
    public void handleMenuItem(MenuItem item, Activity activity) {
        Intent intent;
        int id = item.getItemId();
        if (id == R.id.nav_item_site) {
            intent = view(radioInfo.getWebsiteUrl());
        } else if (id == R.id.nav_item_face) {
            intent = view(radioInfo.getFacebookUrl());
        } else if (id == R.id.nav_item_twitter) {
            intent = view(radioInfo.getTwitterUrl());
        } else if (id == R.id.nav_item_insta) {
            intent = view(radioInfo.getInstagramUrl());
        } else if (id == R.id.nav_item_whats) {
            intent = view(radioInfo.getWhatsappUrl());
        } else if (id == R.id.nav_item_messenger) {
            intent = view(radioInfo.getMessengerUrl());
        } else if (id == R.id.nav_item_maps) {
            intent = view(radioInfo.getLocation());
        } else if (id == R.id.nav_item_tel) {
            // Uri.fromParts takes the phone as the scheme-specific part without parsing it, so a
            // phone of 1330000000 becomes tel:1330000000.
            intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", radioInfo.getPhone(), null));
        } else if (id == R.id.nav_item_mail) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", radioInfo.getContactEmail(), null));
        } else if (id == R.id.nav_item_sobre) {
            intent = new Intent(context, SobreActivity.class);
            // The whole station goes along as a Serializable extra under the key Radio.
            intent.putExtra("Radio", radioInfo);
        } else {
            // Unmatched ids return here, so startActivity is never reached with an unset intent.
            return;
        }
        activity.startActivity(intent);
    }

    private Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
