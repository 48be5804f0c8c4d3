// Stand-in for the UnionPay payment plugin's screen; it is never started here.
package com.unionpay.uppay;

import android.app.Activity;

public class PayActivity extends Activity {
}
