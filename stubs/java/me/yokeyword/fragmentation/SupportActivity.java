// Stand-in for the Fragmentation library (me.yokeyword): only the calls this project makes.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class SupportActivity extends FragmentActivity {
    private int containerId;

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        this.containerId = containerId;
        FragmentManager fm = getSupportFragmentManager();
        // after recreate the restored fragments are already there
        if (fm.findFragmentById(containerId) == null) {
            fm.beginTransaction().add(containerId, (Fragment) toFragment, toFragment.getClass().getName()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment top = null; // last visible fragment in the container
        for (Fragment f : fm.getFragments()) {
            if (f.getId() == containerId && !f.isHidden() && f instanceof ISupportFragment) top = f;
        }
        if (top != null && ((ISupportFragment) top).onBackPressedSupport()) return;
        if (fm.getBackStackEntryCount() > 0) fm.popBackStack();
        else finish();
    }
}
