// Stand-in for the Fragmentation library (me.yokeyword): only the calls this project makes.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    /** true when the fragment handled the back key itself. */
    boolean onBackPressedSupport();
}
