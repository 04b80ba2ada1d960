package com.bp.module.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.bp.util.ToastUtils;

import live.wallpaper.water.glow.koi.fish.R;

/**
 * Help: the typed text is handed to an email app addressed to the feedback address.
 */
public class FeedBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        EditText input = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_send).setOnClickListener(v -> send(input.getText().toString().trim()));
    }

    private void send(String text) {
        if (text.isEmpty()) {
            ToastUtils.show(R.string.feedback_empty);
            return;
        }
        String address = getString(R.string.feedback_email);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No email app: show the address so the user can write by other means.
            ToastUtils.show(address);
        }
    }
}
