/*
 * Lists Works entries for an AdapterView, one row each with cover, story title and user name. Rows
 * are reused, but there is no holder, so every getView call finds its three views again with
 * findViewById. Item ids are the positions.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 播放列表中的作品：封面、标题和作者
 */
public class WorksAdapter extends BaseAdapter {

    private Context context;
    private List<Works> works;

    public WorksAdapter(Context context, List<Works> works) {
        this.context = context;
        this.works = works;
    }

    @Override
    public int getCount() {
        return works.size();
    }

    @Override
    public Works getItem(int position) {
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated. A reused row keeps its views, and the title, author and
        // cover below are all overwritten, so nothing from its old item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_playlist_work, parent, false);
        }
        Works item = works.get(position);
        ((TextView) convertView.findViewById(R.id.workTitle)).setText(item.getStoryTitle());
        ((TextView) convertView.findViewById(R.id.workAuthor)).setText(item.getUsername());
        PictureLoadKit.loadImage(context, item.getCoverUrl(), (ImageView) convertView.findViewById(R.id.workCover));
        return convertView;
    }
}
