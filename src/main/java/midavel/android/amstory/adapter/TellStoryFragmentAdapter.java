/*
 * Drives a list with mixed item types. Each TellStoryBaseEntity reports its getViewType, which
 * picks one of five layouts in onCreateViewHolder and the matching init method in
 * onBindViewHolder. Each init method casts the entity to its own subclass, so an entity's class
 * and its view type must agree. getSpanSize returns 2 for every type except normal items, so in a
 * two-column grid normal stories sit two per row and everything else fills a row. Normal items and
 * category tags report clicks to the registered callback. The custom-number grid and banner pages
 * launch activities through Router themselves, which needs an Activity context.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.entity.tellstory.TellStoryBannerEntity;
import midavel.android.amstory.entity.tellstory.TellStoryBaseEntity;
import midavel.android.amstory.entity.tellstory.TellStoryCategoryEntity;
import midavel.android.amstory.entity.tellstory.TellStoryItemEntity;
import midavel.android.amstory.entity.tellstory.TellStoryStubEntity;
import midavel.android.amstory.entity.tellstory.TellStoryWithCustomEntity;
import midavel.android.amstory.holder.tell.TellBaseHolder;
import midavel.android.amstory.holder.tell.TellStoryCategory;
import midavel.android.amstory.holder.tell.TellStoryHeadBanner;
import midavel.android.amstory.holder.tell.TellStoryNormalStub;
import midavel.android.amstory.holder.tell.TellStoryNormalView;
import midavel.android.amstory.holder.tell.TellStoryWithCustomNumberView;
import midavel.android.amstory.net.discover.bean.Discover;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.InformationDetailActivity;
import midavel.android.amstory.ui.activity.MoreStoryListActivity;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
import midavel.android.amstory.ui.activity.StorySetActivity;
import midavel.android.amstory.utils.PictureLoadKit;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import java.util.Objects;

/**
 * TellStoryFragment的数据Adapter，包含多种布局类型
 */
public class TellStoryFragmentAdapter extends RecyclerAdapter<TellStoryBaseEntity, TellBaseHolder> {
    /**
     * 标识item显示普通故事显示布局类型item_tell_normal_view
     */
    public static final int VIEW_NORMAL_ITEM = 1;
    /**
     * 标识item显示 顶部发现(Discover)轮播布局的类型
     */
    public static final int VIEW_HEAD_BANNER = 2;
    /**
     * 标识item显示 特定功能的stub
     */
    public static final int VIEW_STUB = 3;

    /**
     * A category row with four tag buttons, handled by initCateView.
     */
    public static final int VIEW_CATE = 4;

    /**
     * A grid of at most getMaxCount stories, or an empty-state view, built by
     * initCustomNumberView.
     */
    public static final int VIEW_CUSTOM_NUMBER_VIEW = 5;

    public TellStoryFragmentAdapter(Context context) {
        super(context);
    }

    @Override
    public TellBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_NORMAL_ITEM) {
            return new TellStoryNormalView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tell_normal_view, parent, false));
        } else if (viewType == VIEW_HEAD_BANNER) {
            return new TellStoryHeadBanner(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tell_story_discover_container, parent, false));
        } else if (viewType == VIEW_STUB) {
            return new TellStoryNormalStub(LayoutInflater.from(parent.getContext()).inflate(R.layout.stub_item_listen_story, parent, false));
        } else if (viewType == VIEW_CATE) {
            return new TellStoryCategory(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tell_story_cate, parent, false));
        } else if (viewType == VIEW_CUSTOM_NUMBER_VIEW) {
            return new TellStoryWithCustomNumberView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_custom_number, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(TellBaseHolder holder, int position) {
        // Dispatches on the same view type that onCreateViewHolder used, so each cast matches the
        // holder created for that position.
        switch (getItemViewType(position)) {
            case VIEW_NORMAL_ITEM:
                initNormalView((TellStoryNormalView) holder, position);
                break;
            case VIEW_HEAD_BANNER:
                initHeaderView((TellStoryHeadBanner) holder, position);
                break;
            case VIEW_STUB:
                initStubView((TellStoryNormalStub) holder, position);
                break;
            case VIEW_CATE:
                initCateView((TellStoryCategory) holder, position);
                break;
            case VIEW_CUSTOM_NUMBER_VIEW:
                initCustomNumberView((TellStoryWithCustomNumberView) holder, position);
            default:
                break;
        }
    }

    /**
     * Rebuilds the grid inside mFlex on every bind. When the story list is null nothing is
     * changed, and the recycled holder keeps its old children.
     */
    private void initCustomNumberView(TellStoryWithCustomNumberView holder, int position) {
        TellStoryWithCustomEntity entity = (TellStoryWithCustomEntity) data.get(position);
        if (entity.getStoryList() != null) {
            holder.mFlex.removeAllViews();
            if (entity.getStoryList().size() > 0) {
                // For example, maxCount 4 with 6 stories gives 4 cells, and maxCount 4 with 3
                // stories gives 3.
                for (int i = 0; i < Math.min(entity.getMaxCount(), entity.getStoryList().size()); i++) {
                    Story story = entity.getStoryList().get(i);
                    // The cell is inflated without a parent, so its layout params are set
                    // explicitly next.
                    View view = LayoutInflater.from(context).inflate(R.layout.item_tell_normal_view, null, false);
                    // Each cell is sized to half of mFlex's width. At the first bind mFlex may not
                    // be measured yet, so this size can be 0 until the posted runnable below runs.
                    view.setLayoutParams(new FrameLayout.LayoutParams(holder.mFlex.getWidth() / 2, holder.mFlex.getWidth() / 2));
                    ImageView cover = view.findViewById(R.id.iv_cover);
                    TextView title = view.findViewById(com.cjj.R.id.title);
                    TextView author = view.findViewById(R.id.author);
                    title.setText(story.getTitle());
                    author.setText(story.getAuthor());
                    PictureLoadKit.loadImage(context, story.getCoverUrl(), cover);
                    view.setOnClickListener(v -> {
                        // A story with isSet 0 opens StoryDetailActivity under Story.TAG; any
                        // other value opens StorySetActivity under its own TAG.
                        if (story.getIsSet() == 0) {
                            Router.newIntent((Activity) context)
                                    .to(StoryDetailActivity.class)
                                    .putSerializable(Story.TAG, story)
                                    .launch();
                        } else {
                            Router.newIntent((Activity) context)
                                    .to(StorySetActivity.class)
                                    .putSerializable(StorySetActivity.TAG, story)
                                    .launch();
                        }
                    });
                    holder.mFlex.addView(view);
                    // Runs after layout, when mFlex has a real width, and resizes the cell to
                    // square halves. For example, a width of 1000px gives 500x500 cells, two per
                    // row.
                    holder.mFlex.post(() -> {
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        lp.width = holder.mFlex.getWidth() / 2;
                        lp.height = holder.mFlex.getWidth() / 2;
                        view.setLayoutParams(lp);
                    });
                }
            } else {
                // An empty list shows a placeholder. Tapping it opens MoreStoryListActivity with
                // the new-story type and a fixed title.
                View v = LayoutInflater.from(context).inflate(R.layout.view_tell_collection_empty, null, false);
                v.setOnClickListener(view -> Router.newIntent((Activity) context)
                        .to(MoreStoryListActivity.class).putInt("type", MoreStoryListActivity.TYPE_NEW_STORY).putString("title", "最新故事").launch());
                holder.mFlex.addView(v);
            }
        }
    }

    /**
     * The four tags report indexes 0 to 3 as the callback's position argument instead of the
     * adapter position. The type VIEW_CATE tells the listener to read it that way.
     */
    private void initCateView(TellStoryCategory holder, int position) {
        TellStoryCategoryEntity entity = (TellStoryCategoryEntity) data.get(position);
        holder.mTagShuiqiangushi.setOnClickListener(view -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(0, entity, VIEW_CATE, holder);
            }
        });
        holder.mTagJiankangjiaoyu.setOnClickListener(view -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(1, entity, VIEW_CATE, holder);
            }
        });
        holder.mTagPingejiaoyu.setOnClickListener(view -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(2, entity, VIEW_CATE, holder);
            }
        });
        holder.mTagAllCate.setOnClickListener(view -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(3, entity, VIEW_CATE, holder);
            }
        });
    }

    /**
     * When the entity holds no story, nothing is bound and the recycled holder's texts and
     * listener stay as they were.
     */
    private void initNormalView(TellStoryNormalView holder, int i) {
        final TellStoryItemEntity entity = (TellStoryItemEntity) data.get(i);
        Story story = entity.getStory();
        if (story != null) {
            holder.mTitle.setText(story.getTitle());
            holder.mAuthor.setText(story.getAuthor());
            // The image load is skipped for a null or empty URL, so the cover keeps whatever image
            // it already shows.
            if (story.getCoverUrl() != null && !Objects.equals(story.getCoverUrl(), "")) {
                PictureLoadKit.loadImage(context, story.getCoverUrl(), holder.mCover);
            }
            holder.itemView.setOnClickListener(view -> {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(i, entity, VIEW_NORMAL_ITEM, holder);
                }
            });
        }
    }

    /**
     * Only an exact VISIBLE shows the more button with the entity's listener. Any other value,
     * GONE included, gives INVISIBLE, which keeps the button's space in the layout.
     */
    private void initStubView(TellStoryNormalStub stub, int position) {
        TellStoryStubEntity entity = (TellStoryStubEntity) data.get(position);
        stub.mTitleStub.setText(entity.getTitle());
        if (entity.getFuncMoreVisibility() == View.VISIBLE) {
            stub.mTitleStubFuncMore.setVisibility(View.VISIBLE);
            stub.mTitleStubFuncMore.setOnClickListener(entity.getFuncMoreListener());
        } else {
            stub.mTitleStubFuncMore.setVisibility(View.INVISIBLE);
        }
    }

    private void initHeaderView(TellStoryHeadBanner holder, int position) {
        final TellStoryBannerEntity entity = (TellStoryBannerEntity) data.get(position);
        // A new PagerAdapter is set on every bind and captures this entity, so the banner pages
        // always reflect the entity at its current position.
        holder.mTellStoryDiscoverContent.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null discover list yields zero pages, so instantiateItem never reads it.
                return entity.getDiscoverList() == null ? 0 : entity.getDiscoverList().size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_tell_story_discover, container, false);
                ImageView icon = view.findViewById(R.id.discover_bg);
                TextView title = view.findViewById(R.id.discover_title);
                TextView subTitle = view.findViewById(R.id.discover_sub_title);
                Discover discover = entity.getDiscoverList().get(position);
                if (discover != null) {
                    title.setText(discover.getTitle());
                    subTitle.setText(discover.getDescription());
                    if (discover.getPictureUrl() != null && !Objects.equals(discover.getPictureUrl(), "")) {
                        PictureLoadKit.loadImage(context, discover.getPictureUrl(), icon);
                    }
                    view.setOnClickListener(v -> {
                        Router.newIntent((Activity) context)
                                .to(InformationDetailActivity.class)
                                .putString("url", discover.getWebUrl())
                                .launch();
                    });
                }
                // The page view is added to the container and returned as its own key.
                // isViewFromObject then matches it by identity, and destroyItem removes it.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType();
    }

    /**
     * Returns 2 for every type except normal items and 1 for normal items. This suits a grid of
     * two columns, where that means a full row versus half a row.
     */
    public int getSpanSize(int position) {
        if (getItemViewType(position) != VIEW_NORMAL_ITEM) {
            return 2;
        } else {
            return 1;
        }
    }
}
