// Stand-in for the Fragmentation library (me.yokeyword): only the calls this project makes.
// Container fragments are [root, one per back stack entry]; each entry is named after the class it started.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SupportFragment extends Fragment implements ISupportFragment {

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    public void start(ISupportFragment to) {
        go(getParentFragmentManager(), to, this);
    }

    public void startDontHideSelf(ISupportFragment to) {
        go(getParentFragmentManager(), to, null);
    }

    public void startWithPop(ISupportFragment to) {
        FragmentManager fm = getParentFragmentManager();
        int n = fm.getBackStackEntryCount();
        if (n == 0) { // root: swap in place, still the root
            fm.beginTransaction().replace(getId(), (Fragment) to, to.getClass().getName()).commit();
        } else {
            fm.popBackStack();
            go(fm, to, at(fm, n - 1));
        }
    }

    public void startWithPopTo(ISupportFragment to, Class<?> targetClass, boolean includeTarget) {
        popTo(targetClass, includeTarget, to);
    }

    public void popTo(Class<?> targetClass, boolean includeTarget) {
        popTo(targetClass, includeTarget, null);
    }

    public void pop() {
        FragmentManager fm = getParentFragmentManager();
        if (fm.getBackStackEntryCount() > 0) fm.popBackStack();
        else requireActivity().finish();
    }

    // pops down to the target (the root has no entry: pop them all), then starts `to` if given
    private void popTo(Class<?> target, boolean include, ISupportFragment to) {
        FragmentManager fm = getParentFragmentManager();
        int n = fm.getBackStackEntryCount(), keep = 0;
        for (int i = n - 1; i >= 0; i--) {
            if (target.getName().equals(fm.getBackStackEntryAt(i).getName())) {
                keep = include ? i : i + 1;
                break;
            }
        }
        if (keep < n) fm.popBackStack(fm.getBackStackEntryAt(keep).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (to != null) go(fm, to, at(fm, keep));
    }

    // the container's fragment at index i (i back stack entries kept)
    private Fragment at(FragmentManager fm, int i) {
        for (Fragment f : fm.getFragments()) {
            if (f.getId() == getId() && i-- == 0) return f;
        }
        return null;
    }

    private void go(FragmentManager fm, ISupportFragment to, Fragment hide) {
        String name = to.getClass().getName();
        // OPEN here, CLOSE when popped: screens pick their animation from it
        FragmentTransaction t = fm.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (hide != null) t.hide(hide);
        t.add(getId(), (Fragment) to, name).addToBackStack(name).commit();
    }
}
