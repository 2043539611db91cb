/*
 * Abstract base fragment whose subclasses must each supply a title string.
 */
package midavel.android.amstory.ui.fragment.obstructionum;

import midavel.android.amstory.base.BaseFragment;

public abstract class BaseObstructionumFragment extends BaseFragment {
    public abstract String getTitle();
}
