/*
 * Feeds a list or grid view from a List of Answer. It inflates one item_answer view per row,
 * reuses that view through a ViewHolder stored in its tag, and shows each answer's name, optional
 * icon and chosen marker.
 */
package midavel.android.amstory.test;

import midavel.android.amstory.R;
import midavel.android.amstory.net.question.bean.Answer;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class GridAdapter extends BaseAdapter {

    public static final String TAG = "GridAdapter";

    /**
     * Held weakly, so the adapter does not keep the context alive.
     */
    private WeakReference<Context> weakReference;
    private List<Answer> answers;

    /**
     * The list is stored as given, not copied. It must not be null, because getCount reads its
     * size.
     */
    public GridAdapter(Context context, List<Answer> answers) {
        Log.i(TAG, "GridAdapter() called with: context = [" + context + "], answers = [" + answers + "]");
        weakReference = new WeakReference<Context>(context);
        this.answers = answers;

    }

    @Override
    public int getCount() {
        Log.i(TAG, "getCount() called size is: " + answers.size());
        return answers.size();
    }

    @Override
    public Answer getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions and change when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so layout params on the item layout's root are not applied.
            convertView = LayoutInflater.from(weakReference.get()).inflate(R.layout.item_answer, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Answer answer = answers.get(position);
        viewHolder.answerTv.setText(answer.getAnswerName());
        // When an answer has no icon, the image view keeps whatever a recycled row last loaded
        // into it.
        if (!TextUtils.isEmpty(answer.getIcon())){
            PictureLoadKit.loadImage(weakReference.get(), answer.getIcon(), viewHolder.answerIv);
        }

        // INVISIBLE keeps the marker's space, so the row keeps its size when the state toggles.
        viewHolder.chosenIv.setVisibility(answer.isChosen()? View.VISIBLE: View.INVISIBLE);

        return convertView;
    }

    class ViewHolder {
        ImageView answerIv;
        ImageView chosenIv;
        TextView answerTv;

        ViewHolder(View convertView) {
            this.answerIv = convertView.findViewById(R.id.answerIv);
            this.chosenIv = convertView.findViewById(R.id.chosenIv);
            this.answerTv = convertView.findViewById(R.id.answerTv);
        }


    }
}
