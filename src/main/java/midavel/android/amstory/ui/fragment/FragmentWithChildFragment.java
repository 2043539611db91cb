/*
 * Lets a parent fragment be told which child page to show.
 */
package midavel.android.amstory.ui.fragment;

public interface FragmentWithChildFragment {
    void select(int position);
}
