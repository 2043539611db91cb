/*
 * Checks XRecyclerView's load-more paging. Scrolling to the end of a 30-row list calls onLoadMore
 * with the next page while the current page is below the total. Once the last page is reached, it
 * does not call it again. The list sits in an XRecyclerContentLayout in an activity, and
 * scrollToEnd lays it out at 480×800 and scrolls past every row.
 */
package midavel.android.amstory.base.xdroid.xrefresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewTest {

    @Test
    public void reachingTheEndLoadsTheNextPageUntilTheLastOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerContentLayout content = new XRecyclerContentLayout(activity);
        activity.setContentView(content, new ViewGroup.LayoutParams(480, 800));
        List<Integer> loaded = new ArrayList<>();
        XRecyclerView recyclerView = content.getRecyclerView();
        recyclerView.verticalLayoutManager(activity).setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Each row is 100 px tall, so the 30 rows span 3000 px and only 8 fit in the 800
                // px window. The list must scroll to reach its end.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(int page) {
                loaded.add(page);
            }
        });
        // Current page 1 of 2, so reaching the end should ask for page 2.
        recyclerView.setPage(1, 2);
        content.showContent();

        scrollToEnd(content, recyclerView);
        // Exactly one call, with page 2.
        assertEquals(List.of(2), loaded);

        // Now at page 2 of 2. Going back to the top and down to the end again must not add a
        // second call.
        recyclerView.setPage(2, 2);
        recyclerView.scrollToPosition(0);
        scrollToEnd(content, recyclerView);
        assertEquals(List.of(2), loaded);
    }

    private static void scrollToEnd(View root, XRecyclerView recyclerView) {
        // The list needs a measured and laid-out size before scrollBy can move it. The scroll
        // distance, 100 × 30, is the full content height.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        recyclerView.scrollBy(0, 100 * 30);
        // Runs the callbacks the scroll posted to the main looper before the caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
