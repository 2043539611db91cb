/*
 * Plain enum listing three states: EXPANDED, COLLAPSED and INTERMEDIATE.
 */
package midavel.android.amstory.ui.widget

enum class CollapsingToolbarLayoutState {
    EXPANDED,
    COLLAPSED,
    INTERMEDIATE
}
