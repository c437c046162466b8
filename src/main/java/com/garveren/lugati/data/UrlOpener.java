/*
 * Opens a web address in an outside viewer after adding a "t=<current millis>" query parameter to
 * it. openUrl builds that parameter and passes it to appendQueryParam, which merges it into any
 * existing query. The result is checked with URLUtil: if it is valid, an ACTION_VIEW intent
 * starts; if not, a toast is shown.
 */
package com.garveren.lugati.data;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.net.URI;

public class UrlOpener {

    private static String appendQueryParam(String originalUrl, String timeStampStr) {
        try {
            URI uri = new URI(originalUrl);
            String newQuery = uri.getQuery();
            if (newQuery == null) {
                newQuery = timeStampStr;
            } else {
                newQuery += "&" + timeStampStr;
            }
            URI newUri = new URI(uri.getScheme(), uri.getAuthority(),
                    uri.getPath(), newQuery, uri.getFragment());

            return newUri.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return originalUrl; // Agar xatolik yuz bersa, asl URL qaytariladi
        }
    }

    public static void openUrl(Activity activity, String url) {
        // Append a timestamp query parameter to the URL
        long timestamp = System.currentTimeMillis();
        String timeStampStr = "t=" + timestamp;

        String newUrl = appendQueryParam(url, timeStampStr);

        if (!URLUtil.isValidUrl(newUrl)) {
            Toast.makeText(activity, "Ops, Cannot open url", Toast.LENGTH_LONG).show();
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
        activity.startActivity(i);
    }
}
