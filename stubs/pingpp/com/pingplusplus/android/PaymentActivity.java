// Stand-in for Ping++'s com.pingplusplus.android.PaymentActivity (Ping++ payment SDK, not served by
// any registry): no payment channel can be reached, so every charge ends unpaid. The activity
// returns at once with RESULT_OK and the extras pay_result = "cancel", error_msg = "user_cancelled"
// ("invalid" / "invalid_charge" when no charge was passed in the CHARGE extra).
// Needs a manifest entry: <activity android:name="com.pingplusplus.android.PaymentActivity"/>.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PaymentActivity extends Activity {
    public static final String CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(CHARGE);
        Intent result = new Intent();
        if (TextUtils.isEmpty(charge)) {
            result.putExtra("pay_result", "invalid");
            result.putExtra("error_msg", "invalid_charge");
        } else {
            result.putExtra("pay_result", "cancel");
            result.putExtra("error_msg", "user_cancelled");
        }
        result.putExtra("extra_msg", "");
        setResult(RESULT_OK, result);
        finish();
    }
}
