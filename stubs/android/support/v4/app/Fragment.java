// Stand-in for the support library's Fragment, under the shrunk member names this app calls.
// It hands the real work on to the framework's android.app.Fragment, whose life cycle calls the
// short-named hooks below.
package android.support.v4.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    /** The hosting activity. */
    public i i() {
        return (i) getActivity();
    }

    public Resources j() {
        return getResources();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public Bundle h() {
        return getArguments();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    /** The manager this fragment is added to. */
    public FragmentManager k() {
        return new FragmentManager(getFragmentManager());
    }

    /** The manager of the fragments nested in this one. */
    public FragmentManager l() {
        return new FragmentManager(getChildFragmentManager());
    }

    public boolean o() {
        return isVisible();
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onStart */
    public void d() {
    }

    /** onStop */
    public void e() {
    }

    /** onSaveInstanceState */
    public void e(Bundle outState) {
    }

    /** onResume */
    public void r() {
    }

    /** onPause */
    public void s() {
    }

    /** onDestroy */
    public void t() {
    }

    /** onDestroyView */
    public void f() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        d();
    }

    @Override
    public void onStop() {
        super.onStop();
        e();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        r();
    }

    @Override
    public void onPause() {
        super.onPause();
        s();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        t();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        f();
    }
}
