/*
 * Shows a mixed list of text, picture and video entries. Each entry's own type number picks which
 * row holder is created and how the row is filled. Text becomes HTML with a line break and indent
 * per paragraph, pictures are loaded from the entry's content, and video rows open a detail screen
 * when tapped.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.data.CustomReadGuideBean;
import midavel.android.amstory.data.CustomReadGuideType;
import midavel.android.amstory.holder.readguide.CustomReadGuidePicture;
import midavel.android.amstory.holder.readguide.CustomReadGuideText;
import midavel.android.amstory.holder.readguide.CustomReadGuideVideo;
import midavel.android.amstory.net.discover.bean.Discover;
import midavel.android.amstory.ui.activity.InformationDetailActivity;
import midavel.android.amstory.utils.PictureLoadKit;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

/**
 * 图文适配器
 */
public class PictureMixTextAdapter extends RecyclerAdapter<CustomReadGuideBean, RecyclerView.ViewHolder> {

    public PictureMixTextAdapter(Context context) {
        super(context);
    }

    /**
     * Picture and video types get their own layouts; any other type number, including unknown
     * ones, falls through to the text layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == CustomReadGuideType.PICTURE.getType()) {
            return new CustomReadGuidePicture(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_read_guide_picture, parent, false));
        } else if (viewType == CustomReadGuideType.VIDEO.getType()) {
            return new CustomReadGuideVideo(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_read_guide_video, parent, false));
        } else {
            return new CustomReadGuideText(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_read_guide_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomReadGuideBean item = data.get(position);

        // The case labels are raw numbers, and each case casts the holder to the class made for
        // that type in onCreateViewHolder. The numbers must therefore equal the values getType
        // returns for text, picture and video, or the cast fails.
        switch (getItemViewType(position)) {
            case 0:
                CustomReadGuideText textView = (CustomReadGuideText) holder;
                // Starts the text with a break and four tabs and turns every CRLF into the same
                // pair. For example, "a\r\nb" becomes "<br />\t\t\t\ta<br />\t\t\t\tb" before HTML
                // parsing.
                textView.mContent.setText(Html.fromHtml("<br />\t\t\t\t" + item.getContent().replaceAll("\r\n","<br />\t\t\t\t")));
                break;
            case 1:
                CustomReadGuidePicture pictureView = (CustomReadGuidePicture) holder;
                PictureLoadKit.loadImage(context, item.getContent(), pictureView.mContent);
                break;
            case 2:
                CustomReadGuideVideo videoView = (CustomReadGuideVideo) holder;
                // Casts context to Activity, so this adapter must be built with an Activity when
                // video rows can appear. The entry's content is passed to the detail screen under
                // Discover.TAG.
                videoView.content.setOnClickListener(view -> Router.newIntent((Activity) context)
                        .to(InformationDetailActivity.class)
                        .putString(Discover.TAG,item.getContent())
                        .launch());
                break;
            default:
                break;
        }
    }

    /**
     * The view type is read straight from the entry, so it must be one of the values
     * onCreateViewHolder and onBindViewHolder recognise.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

}
