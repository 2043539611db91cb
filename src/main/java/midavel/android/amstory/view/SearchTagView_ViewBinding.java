/*
 * Assigns the six child views of a SearchTagView to its fields by id and type, and clears them on
 * unbind. The one-argument constructor searches the SearchTagView itself, which holds the inflated
 * layout as its children. Each lookup uses findRequiredViewAsType, so a missing id or a view of
 * another class throws at bind time instead of leaving a null field.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

public class SearchTagView_ViewBinding implements Unbinder {
    private SearchTagView target;

    @UiThread
    public SearchTagView_ViewBinding(SearchTagView target) {
        this(target, target);
    }

    @UiThread
    public SearchTagView_ViewBinding(SearchTagView target, View source) {
        this.target = target;
        
        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
        target.mTagList = Utils.findRequiredViewAsType(source, R.id.tagList, "field 'mTagList'", FlexboxLayout.class);
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
        target.mTagContent = Utils.findRequiredViewAsType(source, R.id.tagContent, "field 'mTagContent'", LinearLayout.class);
        target.mTagEmpty = Utils.findRequiredViewAsType(source, R.id.tagEmpty, "field 'mTagEmpty'", TextView.class);
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchTagView target = this.target;
        // unbind may be called only once, because the second call finds target already null and
        // throws; after it every field is null, so the view must not be updated or clicked through
        // these fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mBack = null;
        target.mTagList = null;
        target.mSearch = null;
        target.mTagContent = null;
        target.mTagEmpty = null;
        target.mNestedScrollView = null;
    }
}
