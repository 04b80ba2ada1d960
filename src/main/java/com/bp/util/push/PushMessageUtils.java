package com.bp.util.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bp.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/** Push messages arrive as intent extras: an int "type" and a JSON "payload". */
public class PushMessageUtils {
    public static String getPayload(Intent intent) {
        return intent.getStringExtra("payload");
    }

    /** Opens the "url" of the payload, if it has one. */
    public static void handle(Context context, Intent intent) {
        String payload = getPayload(intent);
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        try {
            String url = new JSONObject(payload).optString("url");
            if (!TextUtils.isEmpty(url)) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (JSONException | RuntimeException e) {
            AppLogger.error(e);
        }
    }
}
