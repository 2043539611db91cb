/*
 * Shows one row per BadgeType: a title, plus a container filled asynchronously with that type's
 * badges, fetched through NetBadgeHandler by type id. Each bind tags the container with its
 * BadgeType so that a late response for a recycled row can be recognised and dropped. When a
 * response has a retCode of 1 and a valid result, the container is cleared and one inflated cell
 * per badge is added. Earned badges are fully opaque and the others half transparent. A tap on a
 * badge reports the badge's index together with the whole BadgeType, not the Badge.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.BadgeHolder;
import midavel.android.amstory.net.badge.NetBadgeHandler;
import midavel.android.amstory.net.badge.bean.Badge;
import midavel.android.amstory.net.badge.bean.BadgeType;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import java.util.List;

/**
 * 功能: 勋章列表页面的Adapter
 */
public class BadgeAdapter extends RecyclerAdapter<BadgeType, BadgeHolder> {

    public BadgeAdapter(Context context) {
        super(context);
    }

    @Override
    public BadgeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BadgeHolder(LayoutInflater.from(context).inflate(R.layout.item_badge, parent, false));
    }

    @Override
    public void onBindViewHolder(BadgeHolder holder, int position) {
        BadgeType badgeType = data.get(position);
        holder.mBudgeTypeTitle.setText(badgeType.getName());
        holder.mBudgeContent.setTag(badgeType);
        NetBadgeHandler.getInstance().getBadgeListByTypeId((retCode, result) -> {
            // Reference comparison: if the holder was rebound to another type while the request
            // was pending, this response is ignored.
            if (holder.mBudgeContent.getTag() != badgeType) {
                return false;
            }
            if (!NetResponseKit.checkResultValid(result)) {
                return false;
            }
            List<Badge> data = result.getObj();
            switch (retCode) {
                case 1:
                    holder.mBudgeContent.removeAllViews();
                    if (data != null && data.size() > 0) {
                        for (int index = 0; index < data.size(); index++) {
                            Badge badge = data.get(index);
                            View view = LayoutInflater.from(context).inflate(R.layout.item_badge_content, null, false);
                            // Width is read when the response arrives, and cells are square. For
                            // example, a 300px container gives 100x100 cells, three per row's
                            // width.
                            view.setLayoutParams(new FrameLayout.LayoutParams(holder.mBudgeContent.getWidth() / 3,
                                    holder.mBudgeContent.getWidth() / 3));
                            ImageView icon = view.findViewById(R.id.icon);
                            TextView name = view.findViewById(R.id.name);
                            name.setText(badge.getName());
                            PictureLoadKit.loadImage(context, badge.getIcon(), icon);
                            if (badge.isHasGet()) {
                                icon.setAlpha(1f);
                            } else {
                                icon.setAlpha(0.5f);
                            }
                            if (getRecItemClick() != null) {
                                // Copies the loop index so the lambda captures a value that does
                                // not change.
                                int index1 = index;
                                view.setOnClickListener(view1 -> getRecItemClick().onItemClick(index1, badgeType, 0, null));
                            }
                            holder.mBudgeContent.addView(view);
                        }
                    }
                    break;
            }
            return false;
        }, badgeType.getId());
    }
}
