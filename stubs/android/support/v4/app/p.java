// Stand-in for the support library's FragmentManager.OnBackStackChangedListener (shrunk to "p").
package android.support.v4.app;

public interface p {
    /** onBackStackChanged */
    void a();
}
