// Stand-in for the support library's FragmentPagerAdapter (shrunk to "w"), under the shrunk member
// names this app calls. The pages are fragments that the given manager attaches to the pager.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class w {
    private final FragmentManager fragmentManager;
    private Fragment shown;
    private Runnable observer;

    public w(FragmentManager fm) {
        fragmentManager = fm;
    }

    /** getItem */
    public abstract Fragment a(int position);

    /** getCount */
    public abstract int b();

    /** getItemPosition: -1 keeps a page, -2 (none) makes the pager build it again. */
    public int a(Object object) {
        return -1;
    }

    /** getPageTitle */
    public CharSequence c(int position) {
        return null;
    }

    /** notifyDataSetChanged */
    public void c() {
        if (observer != null) {
            observer.run();
        }
    }

    /** Registers the pager to rebuild on c(). */
    public void setObserver(Runnable observer) {
        this.observer = observer;
    }

    /** Puts page position into the container in place of the page shown there. */
    public void showPage(ViewGroup container, int position) {
        Fragment page = a(position);
        android.app.FragmentManager manager = fragmentManager.manager;
        if (shown != null && shown != page) {
            manager.beginTransaction().detach(shown).commit();
        }
        if (!page.isAdded()) {
            manager.beginTransaction().add(container.getId(), page).commit();
        } else if (page == shown && a(page) == -2) {
            manager.beginTransaction().detach(page).commitNow();
            manager.beginTransaction().attach(page).commit();
        } else if (page != shown) {
            manager.beginTransaction().attach(page).commit();
        }
        shown = page;
    }
}
