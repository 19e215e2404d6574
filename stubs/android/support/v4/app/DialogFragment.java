// Stand-in for the support library's DialogFragment, under the shrunk member names this app calls.
// It is the framework's android.app.DialogFragment.
package android.support.v4.app;

import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {
    public i i() {
        return (i) getActivity();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    /** dismiss */
    public void a() {
        dismiss();
    }

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
