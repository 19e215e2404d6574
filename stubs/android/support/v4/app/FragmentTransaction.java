// Stand-in for the support library's FragmentTransaction, under the shrunk member names this app
// calls. It wraps the framework's android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add */
    public FragmentTransaction a(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** hide */
    public FragmentTransaction b(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit */
    public int a() {
        return transaction.commit();
    }
}
