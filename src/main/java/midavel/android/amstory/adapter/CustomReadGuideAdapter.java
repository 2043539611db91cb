/*
 * Renders a read guide as a list of text, picture and video blocks, where each
 * CustomReadGuideBean's type chooses its holder. Text blocks are parsed as HTML, with inline
 * images fetched by Glide. Picture blocks load the bean's content as an image address. Video
 * blocks open InformationDetailActivity and pass the content under Discover.TAG. getItemViewType
 * returns the bean's own type, so creating and binding a row both branch on the same value.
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
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class CustomReadGuideAdapter extends RecyclerAdapter<CustomReadGuideBean, RecyclerView.ViewHolder> {


    public CustomReadGuideAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type that is neither PICTURE nor VIDEO gets the text holder.
        if (viewType == CustomReadGuideType.PICTURE.getType()){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_read_guide_picture, parent, false);
            return new CustomReadGuidePicture(v);
        }
        if (viewType == CustomReadGuideType.VIDEO.getType()){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_read_guide_video, parent, false);
            return new CustomReadGuideVideo(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_read_guide_text, parent, false);
        return new CustomReadGuideText(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomReadGuideBean bean = data.get(position);
        // The casts below rely on these case values matching the CustomReadGuideType values used
        // in onCreateViewHolder. A type outside 0 to 2 gets a text holder but is left unbound.
        switch (this.getItemViewType(position)){
            // text
            case 0:
                setSpannedText(bean, ((CustomReadGuideText)holder).mContent);
                break;
            // picture
            case 1:
                PictureLoadKit.loadImage(context, bean.getContent(), ((CustomReadGuidePicture)holder).mContent);
                break;
            // video
            case 2:
                ((CustomReadGuideVideo)holder).content.setOnClickListener(v -> {
                    // The bean's content is passed as a string extra under Discover.TAG. The
                    // adapter's context must be an Activity for this cast to succeed.
                    Router.newIntent((Activity) context)
                            .to(InformationDetailActivity.class)
                            .putString(Discover.TAG, bean.getContent())
                            .launch();
                });
                break;
        }
    }

    private void setSpannedText(CustomReadGuideBean bean, TextView textView){

        // LinkMovementMethod lets links in the parsed HTML respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The Observable emits the parsed Spanned once. Subscribing on the main thread runs the
        // HTML parse there, and the subscriber then sets the text.
        Observable.create(new Observable.OnSubscribe<Spanned>() {
            @Override
            public void call(Subscriber<? super Spanned> subscriber) {
                // Html.fromHtml calls this getter for each img tag and needs a Drawable back at
                // once. It gets an empty LevelListDrawable, which Glide fills in later.
                Spanned span = Html.fromHtml(bean.getContent(), source -> {
                    LevelListDrawable drawable = new LevelListDrawable();
                    Glide.with(textView).asBitmap().load(source)
                            .apply(new RequestOptions().placeholder(R.drawable.stub_loading))
                            .into(new SimpleTarget<Bitmap>() {
                                      @Override
                                      public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                          BitmapDrawable bitmapDrawable1 = new BitmapDrawable(resource);
                                          // The bitmap is added at level 1 and selected, then
                                          // scaled to screen width while keeping its aspect ratio.
                                          // For example, a 400 by 200 bitmap on a 1080 pixel wide
                                          // screen gets bounds of 1080 by 540.
                                          drawable.addLevel(1, 1, bitmapDrawable1);
                                          double imageHeight = resource.getHeight();
                                          double imageWidth = resource.getWidth();
                                          double height = DensityUtil.getScreenSize(context).x * (imageHeight / imageWidth);
                                          drawable.setBounds(0, 0, DensityUtil.getScreenSize(context).x, (int) height);
                                          drawable.setLevel(1);
                                          textView.invalidate();
                                          // Setting the same text again makes the TextView lay out
                                          // its content anew, so the resized drawable takes up its
                                          // space.
                                          textView.setText(textView.getText());
                                      }


                                  }
                            );


                    // This returns before the load finishes. Until the bitmap arrives the drawable
                    // has empty bounds, so the image takes no room in the text.
                    return drawable;
                }, null);


                subscriber.onNext(span);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(spanned -> {
                    textView.setText(spanned);
                }, Throwable::printStackTrace);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }
}
