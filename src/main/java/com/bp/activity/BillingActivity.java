package com.bp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bp.billing.purchase.BillingStatus;

import live.wallpaper.water.glow.koi.fish.R;

/**
 * The VIP offer: the buy button starts the purchase; a paid purchase closes the screen, otherwise
 * the screen says that nothing was bought.
 */
public class BillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        TextView state = findViewById(R.id.tv_billing_state);
        findViewById(R.id.btn_buy).setOnClickListener(v ->
                BillingStatus.getInstance().purchase(this, paid -> {
                    if (paid) {
                        finish();
                    } else {
                        state.setText(R.string.billing_unpaid);
                    }
                }));
    }
}
