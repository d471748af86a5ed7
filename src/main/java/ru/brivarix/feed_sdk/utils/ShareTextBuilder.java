package ru.brivarix.feed_sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Builds the text an offer is shared with: its title and a link that opens the offer
 * (OFFER_LINK + inner id), and hands text to other apps.
 */
public final class ShareTextBuilder {

    public static final String OFFER_LINK = "offers://offer?id=";

    private ShareTextBuilder() {
    }

    public static String build(String title, String innerId) {
        String link = OFFER_LINK + (innerId != null ? innerId : "");
        return TextUtils.isEmpty(title) ? link : title + "\n" + link;
    }

    public static String buildShareText(String title, String innerId) {
        return build(title, innerId);
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
