/*
 * Fills a FlexboxLayout with one 90dp square thumbnail per URL in a JSON string array, each with
 * 3dp margins and loaded with center crop through PictureLoadKit. Tapping a thumbnail opens
 * PictureDetailActivity with the whole list and that thumbnail's index. An empty string returns
 * false and leaves the layout untouched.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.ui.activity.PictureDetailActivity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FlexBoxLoadKit {

  public static boolean loadImage(Context context, FlexboxLayout flexboxLayout, String urls) {
    if (TextUtils.isEmpty(urls)) {
      return false;
    } else {
      Gson gson = new Gson();
      java.lang.reflect.Type type = new TypeToken<List<String>>() {
      }.getType();
      final ArrayList<String> pictureUrls = gson.fromJson(urls, type);
      // Old views are removed only after the parse, so empty input keeps the previous thumbnails.
      flexboxLayout.removeAllViews();
      int margnin = DensityUtil.dip2px(3);
      for (int i = 0, size = pictureUrls.size(); i < size; i++) {
        final String url = pictureUrls.get(i);
        final ImageView imageView = new ImageView(context);

        final FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(DensityUtil.dip2px(90), DensityUtil.dip2px(90));
        params.setMargins(margnin, margnin, margnin, margnin);
        PictureLoadKit.loadImage(context, url, imageView, true);
        // Each listener gets its own copy of the loop index. The cast means the caller must pass
        // an Activity as context.
        final int finalI = i;
        imageView.setOnClickListener(v -> {
          Router.newIntent((Activity) context)
                  .to(PictureDetailActivity.class)
                  .putStringArrayList(PictureDetailActivity.TAG, pictureUrls)
                  .putInt(PictureDetailActivity.POSITION, finalI)
                  .launch();
        });
        flexboxLayout.addView(imageView, params);
      }
      return true;
    }
  }
}
