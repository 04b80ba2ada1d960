/*
 * Builds one send intent for a list of image URIs and starts it from the stored context. The
 * Builder collects the context, the platform number and the URIs. share() picks a single or a
 * multiple send, adds the streams and grants, and then either fixes the target package or wraps
 * the intent in a system chooser.
 */
package social.share.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Shares files straight to one platform's app: 8 Facebook, 9 WhatsApp. Any other platform goes
 * through the system chooser.
 */
public class ShareHelper {
    private final Context context;
    private final int platform;
    private final ArrayList<Uri> uris;

    private ShareHelper(Builder builder) {
        context = builder.context;
        platform = builder.platform;
        uris = builder.uris;
    }

    public void share() {
        // One URI gives ACTION_SEND with a single stream, and two or more give
        // ACTION_SEND_MULTIPLE with the whole list. An empty list takes the else branch, where
        // uris.get(0) throws IndexOutOfBoundsException.
        Intent intent = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setType("image/*");
        if (uris.size() > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        // The read grant lets the receiving app open the content URIs. NEW_TASK allows the start
        // when the context is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (platform == 8) {
            intent.setPackage("com.facebook.katana");
        } else if (platform == 9) {
            intent.setPackage("com.whatsapp");
        } else {
            // createChooser returns a new intent, so NEW_TASK has to be added to it again.
            intent = Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class Builder {
        private final Context context;
        /**
         * The default of -1 matches neither package branch, so share() uses the chooser unless
         * setPlatform is called.
         */
        private int platform = -1;
        private ArrayList<Uri> uris = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public Builder setUris(ArrayList<Uri> uris) {
            this.uris = uris;
            return this;
        }

        public ShareHelper build() {
            return new ShareHelper(this);
        }
    }
}
