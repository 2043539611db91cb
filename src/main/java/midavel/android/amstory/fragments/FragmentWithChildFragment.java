/*
 * Lets a host fragment record which child page was selected.
 */
package midavel.android.amstory.fragments;

public interface FragmentWithChildFragment {
    void select(int position);
}
