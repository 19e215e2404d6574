// Stand-in for the support library's FragmentManager, under the shrunk member names this app calls.
// It wraps the framework's android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction */
    public FragmentTransaction a() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** addOnBackStackChangedListener */
    public void a(final p listener) {
        manager.addOnBackStackChangedListener(new android.app.FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                listener.a();
            }
        });
    }

    /** popBackStack */
    public void c() {
        manager.popBackStack();
    }

    /** getBackStackEntryCount */
    public int d() {
        return manager.getBackStackEntryCount();
    }

    public Fragment findFragmentByTag(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }
}
