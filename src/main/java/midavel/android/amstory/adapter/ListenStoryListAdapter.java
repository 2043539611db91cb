/*
 * Renders a mixed listen-story feed in which each entry's class chooses one of four rows: a
 * section header, a horizontal strip of the current user's works, a grid of work tiles, or a
 * half-width new-story tile. getItemViewType maps the entity class to a type code,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts both the holder and
 * the entity back, so codes and entity classes must stay in step. The works row hosts a nested
 * ListenStoryMyWorkAdapter that is created once and refilled by a network call on each bind.
 * getViewSpan gives a span of 1 or 2 for a two-column grid.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.entity.listenstory.ListenStoryBaseEntity;
import midavel.android.amstory.entity.listenstory.ListenStoryMyWorkEntity;
import midavel.android.amstory.entity.listenstory.ListenStoryNewStoryEntity;
import midavel.android.amstory.entity.listenstory.ListenStoryStubEntity;
import midavel.android.amstory.entity.listenstory.ListenStoryWithCustomEntity;
import midavel.android.amstory.holder.listen.ListenItemMyWork;
import midavel.android.amstory.holder.listen.ListenItemNewStory;
import midavel.android.amstory.holder.listen.ListenItemNormalStub;
import midavel.android.amstory.holder.listen.ListenStoryWithCustomNumberView;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.activity.WorkDetailActivity;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import java.util.Objects;

public class ListenStoryListAdapter extends RecyclerAdapter<ListenStoryBaseEntity, RecyclerView.ViewHolder> {

    /**
     * Type codes; getItemViewType returns 0 for any other entity class, and onCreateViewHolder
     * returns null for that code.
     */
    private static final int VIEW_STUB = 1;
    private static final int VIEW_MY_WORK = 2;
    private static final int VIEW_CUSTOM_NUMBER = 3;
    private static final int VIEW_NEW_STORY = 4;

    /**
     * Created on first use by getAdapter and reused on every bind of the works row.
     */
    private ListenStoryMyWorkAdapter adapter;

    public ListenStoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_MY_WORK) {
            return new ListenItemMyWork(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_listen_my_story, parent, false));
        } else if (viewType == VIEW_STUB) {
            return new ListenItemNormalStub(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.stub_item_listen_story, parent, false));
        } else if (viewType == VIEW_NEW_STORY) {
            return new ListenItemNewStory(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_listen_new_story, parent, false));
        } else if (viewType == VIEW_CUSTOM_NUMBER) {
            return new ListenStoryWithCustomNumberView(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_story_custom_number, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from the data; for an unknown type nothing is bound.
        switch (getItemViewType(position)) {
            case VIEW_MY_WORK:
                initMyWorkView((ListenItemMyWork) holder);
                break;
            case VIEW_STUB:
                initStubView((ListenItemNormalStub) holder, position);
                break;
            case VIEW_CUSTOM_NUMBER:
                initCustomNumberView((ListenStoryWithCustomNumberView) holder, position);
                break;
            case VIEW_NEW_STORY:
                initNewStoryView((ListenItemNewStory) holder, position);
                break;
        }
    }

    /**
     * Adds at most getMaxCount tiles: with a maximum of 4, six works give 4 tiles and two works
     * give 2. Each tile is square and half the grid's inner width.
     */
    private void initCustomNumberView(ListenStoryWithCustomNumberView holder, int pos) {
        ListenStoryWithCustomEntity entity = (ListenStoryWithCustomEntity) data.get(pos);
        // A null or empty works list skips removeAllViews, so the grid keeps its previous tiles.
        if (entity.getWorksList() != null && entity.getWorksList().size() > 0) {
            holder.mFlex.removeAllViews();
            for (int i = 0; i < Math.min(entity.getMaxCount(), entity.getWorksList().size()); i++) {
                final Works works = entity.getWorksList().get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_listen_new_story, null, false);
                // Inner width is width minus start and end padding; a 720px grid with 20px on each
                // side gives 680, so tiles are 340 by 340.
                int width = holder.mFlex.getWidth() - holder.mFlex.getPaddingStart() - holder.mFlex.getPaddingEnd();
                view.setLayoutParams(new FrameLayout.LayoutParams(width / 2, width / 2));
                if (width <= 0) {
                    // Before the first layout the grid has no width yet, so size the tile once it does.
                    holder.mFlex.post(() -> {
                        int laidOut = holder.mFlex.getWidth() - holder.mFlex.getPaddingStart() - holder.mFlex.getPaddingEnd();
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        lp.width = laidOut / 2;
                        lp.height = laidOut / 2;
                        view.setLayoutParams(lp);
                    });
                }
                ImageView cover = (ImageView) view.findViewById(R.id.cover);
                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText(works.getStoryTitle());
                PictureLoadKit.loadImage(context, works.getCoverUrl(), cover);
                // A tap first fetches the story by the work's story id, parsed with
                // Integer.valueOf; only code 1 with a non-null result opens WorkDetailActivity
                // with the work, otherwise a toast is shown.
                view.setOnClickListener(v -> NetStoryHandler.getInstance().getStoryById(Integer.valueOf(works.getStoryId()), (code, result) -> {
                    if (code == 1 && result != null) {
                        Router.newIntent((Activity) context)
                                .putSerializable(Works.TAG, works)
                                .to(WorkDetailActivity.class)
                                .launch();
                    } else {
                        ToastUtils.showToast("作品对应的故事似乎不存在呢...");
                    }
                    return false;
                }));
                holder.mFlex.addView(view);
            }
        }
    }

    /**
     * Attaches the shared nested adapter as a horizontal list with refresh off, then requests the
     * current user's works, so every rebind of this row sends a new request.
     */
    private void initMyWorkView(final ListenItemMyWork holder) {
        holder.mContent.horizontalLayoutManager(context);
        holder.mContent.setRefreshEnabled(false);
        holder.mContent.setAdapter(getAdapter());
        loadMyWork(SpUtils.getInstance().getUserId());
    }

    /**
     * A click passes the entity, action 0 and the holder to the item-click listener, which is
     * checked at click time.
     */
    private void initNewStoryView(final ListenItemNewStory holder, final int position) {
        final ListenStoryNewStoryEntity entity = (ListenStoryNewStoryEntity) data.get(position);
        Works works = entity.getWorks();
        if (works != null) {
            // Only an empty-string URL skips the load; a null URL still reaches loadImage, because
            // Objects.equals(null, "") is false.
            if (!Objects.equals(works.getCoverUrl(), "")) {
                PictureLoadKit.loadImage(context, works.getCoverUrl(), holder.mCover);
            }
            holder.mTitle.setText(works.getStoryTitle());
        }
        holder.itemView.setOnClickListener(v -> {
            if (getRecItemClick() != null)
                getRecItemClick().onItemClick(position, entity, 0, holder);
        });
    }

    private void initStubView(ListenItemNormalStub holder, int position) {
        final ListenStoryStubEntity entity = (ListenStoryStubEntity) data.get(position);
        holder.mTitleStub.setText(entity.getTitle());
        // Only an exact VISIBLE shows the more button with the entity's listener; any other value
        // makes it INVISIBLE, which keeps its space.
        if (entity.getFuncMoreVisibility() == View.VISIBLE) {
            holder.mTitleStubFuncMore.setVisibility(View.VISIBLE);
            holder.mTitleStubFuncMore.setOnClickListener(entity.getFuncMoreListener());
        } else {
            holder.mTitleStubFuncMore.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The arguments 0 and 10 go to the request as given; code 1 with a non-empty result replaces
     * the nested adapter's data, while a failure or an empty result keeps the old data.
     */
    private void loadMyWork(int uid) {
        NetWorkHandler.getInstance().getWorksByUserId(uid,
                0,
                10, (code, result) -> {
                    if (code == 1) {
                        if (result.size() > 0) {
                            getAdapter().setData(result);
                        }
                    }
                    return false;
                });
    }

    @Override
    public int getItemViewType(int position) {
        // The entity class alone picks the type; the four instanceof checks run in order and the
        // first match wins.
        ListenStoryBaseEntity entity = data.get(position);
        if (entity instanceof ListenStoryMyWorkEntity) {
            return VIEW_MY_WORK;
        } else if (entity instanceof ListenStoryNewStoryEntity) {
            return VIEW_NEW_STORY;
        } else if (entity instanceof ListenStoryStubEntity) {
            return VIEW_STUB;
        } else if (entity instanceof ListenStoryWithCustomEntity) {
            return VIEW_CUSTOM_NUMBER;
        }
        return 0;
    }

    /*新故事小item占一半，返回1，其余为大item，占满，返回2*/
    public int getViewSpan(int position) {
        // New-story tiles take one span and everything else takes two.
        if (getItemViewType(position) == VIEW_NEW_STORY) return 1;
        else return 2;
    }

    /**
     * Returning the same instance each time lets loadMyWork's setData reach the adapter that
     * initMyWorkView attached.
     */
    public ListenStoryMyWorkAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ListenStoryMyWorkAdapter(context);
        }
        return adapter;
    }
}
