// Stand-in for the support library's FragmentActivity (shrunk to "i"): a framework Activity whose
// fragment manager is handed out under the support library's type.
package android.support.v4.app;

import android.app.Activity;

public class i extends Activity {
    /** getSupportFragmentManager */
    public FragmentManager e() {
        return new FragmentManager(getFragmentManager());
    }

    /** Like the support library's: back pops the fragment back stack before it leaves. */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().isStateSaved() || !getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
