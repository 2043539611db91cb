/*
 * Adapts a list of works into rows that show the title, the author as a suffix, a playing
 * indicator and a delete control. The list is used as passed, so its owner changes it directly and
 * then calls notifyDataSetChanged. The context is held weakly and used only to inflate rows.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;
import midavel.android.amstory.net.work.bean.Works;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class PlayingAdapter extends BaseAdapter {
    private WeakReference<Context> weakReference;
    private List<Works> workses;
    private DeleteItemListener deleteItemListener;

    public PlayingAdapter(Context context, List<Works> workses) {
        weakReference = new WeakReference<>(context);
        this.workses = workses;
    }

    @Override
    public int getCount() {
        return workses.size();
    }

    @Override
    public Works getItem(int position) {
        return workses.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Rows are inflated with no parent; if the context has already been collected,
            // weakReference.get() returns null here.
            convertView = LayoutInflater.from(weakReference.get()).inflate(R.layout.item_playing, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        Works works = workses.get(position);
        // The author is appended as a suffix, e.g. username "Ann" becomes " - Ann".
        viewHolder.authorTv.setText(String.format(Locale.CHINA, " - %s", works.getUsername()));

        // The click listener is replaced on each bind and captures this row's position, so a
        // recycled view reports its current position. If no listener has been set yet, a recycled
        // row keeps whatever listener an earlier bind gave it.
        if (deleteItemListener != null) {
            viewHolder.deleteRl.setOnClickListener(v -> deleteItemListener.delete(position));
        }

        // GONE rather than INVISIBLE, so rows that are not playing give no space to the indicator.
        viewHolder.playIv.setVisibility(works.isPlaying() ? View.VISIBLE : View.GONE);
        viewHolder.titleTv.setText(works.getStoryTitle());

        return convertView;
    }

    public void setDeleteItemListener(DeleteItemListener deleteItemListener) {
        this.deleteItemListener = deleteItemListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever items are inserted or removed.
        return position;
    }

    public interface DeleteItemListener {
        void delete(int position);
    }

    class ViewHolder {
        ImageView playIv;
        TextView titleTv;
        TextView authorTv;
        View deleteRl;

        public ViewHolder(View convertView) {
            playIv = (ImageView) convertView.findViewById(R.id.playIv);
            titleTv = (TextView) convertView.findViewById(R.id.titleTv);
            authorTv = (TextView) convertView.findViewById(R.id.authorTv);
            deleteRl = convertView.findViewById(R.id.deleteRl);
        }
    }
}
