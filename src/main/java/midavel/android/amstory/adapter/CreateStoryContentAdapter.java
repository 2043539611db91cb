/*
 * Backs a list of editable story sentences with one row per Sentence. Each row shows a cover
 * image, an EditText holding the sentence text, and add-image and delete buttons. getView reuses
 * row views through a ViewHolder kept in the view's tag and refills the row from the Sentence at
 * that position. It then rebinds listeners that write the edited text back into that same Sentence
 * object, so the caller's list always holds the latest typed text. Picking an image and deleting a
 * row are handed to a ChoosePicCallback, which receives the row position.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.net.story.bean.Sentence;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.ref.WeakReference;
import java.util.List;

public class CreateStoryContentAdapter extends BaseAdapter {

    public static final String TAG = "CreateStoryContentAdapter";

    /**
     * The Context is held weakly so the adapter does not keep it alive; every use goes through
     * weakReference.get().
     */
    private WeakReference<Context> weakReference;
    private List<Sentence> sentences;

    ChoosePicCallback choosePicCallback;

    public CreateStoryContentAdapter(Context context, List<Sentence> sentences) {
        weakReference = new WeakReference<>(context);
        this.sentences = sentences;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so getItem is never asked for a position.
        return sentences == null ? 0 : sentences.size();
    }

    @Override
    public Sentence getItem(int position) {
        return sentences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder is stored in the view's tag, so later calls that pass this recycled view
            // skip the view lookups in the else branch.
            convertView = LayoutInflater.from(weakReference.get()).inflate(R.layout.item_create_story_content, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 重新设置前先将其未初始化状态
        holder.backIv.setImageResource(0);
        Sentence sentence = getItem(position);
        // A recycled row may still show the previous sentence's cover, so the image is cleared
        // above and reloaded only when this sentence has a cover URL.
        if (!TextUtils.isEmpty(sentence.getCoverUrl())) {
            PictureLoadKit.loadRoundImage(weakReference.get(), sentence.getCoverUrl(), holder.backIv, DensityUtil.px2dip(4), true);
        } else {
            holder.backIv.setImageResource(0);
        }

        // The previous binding's watcher still writes into that older Sentence. Removing it before
        // setText keeps the text filled in for this position from overwriting the other sentence's
        // content.
        if (holder.contentWatcher != null) {
            holder.contentTv.removeTextChangedListener(holder.contentWatcher);
        }
        if (TextUtils.isEmpty(sentence.getContent())) {
            // Empty content shows a hint built from the current user's nickname, and the text is
            // reset so a recycled row does not keep older text.
            holder.contentTv.setHint(SpUtils.getInstance().getUser().getNickname() + "的原创故事");
            holder.contentTv.setText("");
        } else {
            holder.contentTv.setText(sentence.getContent());
        }

        // holder is assigned in two branches, so it is not effectively final; the lambdas below
        // capture this copy instead.
        final ViewHolder finalHolder = holder;
        // Edited text reaches the Sentence here when the field gains or loses focus, and through
        // the text watcher below on every change.
        holder.contentTv.setOnFocusChangeListener((v, hasFocus) -> {
            Log.i(TAG, "onFocusChange() called with: v = [" + v + "], hasFocus = [" + hasFocus + "]");
            String content = finalHolder.contentTv.getText().toString();
            Log.i(TAG, "getView: position = [ " + position + " ] ; content = [ " + content + " ]");
            sentence.setContent(content);
        });
        // The watcher is stored on the holder so the next binding of this row can detach it. It is
        // attached only after setText, so filling the field does not trigger it.
        holder.contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sentence.setContent(s.toString());
            }
        };
        holder.contentTv.addTextChangedListener(holder.contentWatcher);
        // Both buttons first copy the field's text into the Sentence, so the callback sees the
        // current text. They then report the position captured when the row was bound.
        holder.addImageIv.setOnClickListener(v -> {
            //点击编辑时缓存当前编辑的内容
            String content = finalHolder.contentTv.getText().toString();
            sentence.setContent(content);
            if (choosePicCallback != null) {
                choosePicCallback.pickImage(position);
            }
        });
        holder.deleteIv.setOnClickListener(v -> {
            //点击删除时缓存当前编辑的内容
            String content = finalHolder.contentTv.getText().toString();
            sentence.setContent(content);
            if (choosePicCallback != null) {
                choosePicCallback.delete(position);
            }
        });

        return convertView;
    }

    public void setChoosePicCallback(ChoosePicCallback choosePicCallback) {
        this.choosePicCallback = choosePicCallback;
    }

    public interface ChoosePicCallback {

        void pickImage(int index);

        void delete(int index);
    }

    /**
     * ButterKnife fills the four view fields in the constructor. contentWatcher is set by the
     * adapter and tracks the listener currently attached to contentTv.
     */
    static class ViewHolder {

        @BindView(R.id.backIv)
        ImageView backIv;
        @BindView(R.id.contentTv)
        EditText contentTv;
        @BindView(R.id.addImageIv)
        ImageView addImageIv;
        @BindView(R.id.deleteIv)
        ImageView deleteIv;
        TextWatcher contentWatcher;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
