/*
 * Hosts the multitouch TestView and carries its maximum pointer count across launches. The caller
 * passes the previous maximum under EXTRA_TOUCHES, and the view's current value comes back under
 * the same key as the result.
 */
package com.brametec.phonetester.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.brametec.phonetester.ui.customViews.TestView;
import com.brametec.phonetesterpro.R;

public class MultitouchActivity extends BaseActivity {

    public static String EXTRA_TOUCHES_KEY = "EXTRA_TOUCHES";

    private TestView testView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multitouch);

        loadAd("AD_UNIT_ID_MULTITOUCH", R.id.adLayout);

        Intent data = getIntent();
        // Falls back to -1 when the caller sent no value.
        int maxPointersLastTime = data.getIntExtra(EXTRA_TOUCHES_KEY, -1);

        testView = (TestView) findViewById(R.id.testView);
        testView.setMaxPointsLastTime(maxPointersLastTime);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {
        // The result must be set before super.finish so that it is delivered; back presses also
        // end up here, since they call finish.
        Intent result = new Intent();
        result.putExtra(EXTRA_TOUCHES_KEY, testView.getMaxPointsLastTime());

        setResult(RESULT_OK, result);
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
