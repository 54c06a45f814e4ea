/*
 * Hosts one TwoFragment in the activity's content area, adding it only on a first start.
 */
package info.landaza.daatttpilapan;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import info.landaza.daatttpilapan.fragments.TwoFragment;

/**
 * Launcher activity: shows the TwoFragment tab.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from saved state, so adding again would
        // stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TwoFragment()).commit();
        }
    }
}
