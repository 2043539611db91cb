/*
 * Routes all image loading through Glide behind static loadImage, loadRoundImage, loadResizeImage
 * and loadCircleImage wrappers, which only fill in default arguments. Three private load overloads
 * build the actual request: one for a string path, one for a drawable resource id, and one for a
 * path with placeholder and error drawables. Each skips the crossfade for CircleImageView, may
 * override the decoded size, picks circle or rounded-corner cropping from the radius, and may add
 * center crop before loading into the view.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @Description: 处理图片加载 为了方便后期切换图片加载框架
 */
public class PictureLoadKit {


  /**
   * --------------------------Glide----------------------------------
   */
  private static void load(@NonNull Context context, String path, @NonNull ImageView iv, int radius, int resizeWidth, int resizeHeight, boolean needcenterCrop) {
    // The request is created first; all options collect in a separate RequestOptions that is
    // applied in one step at the end.
    final RequestBuilder<Drawable> request = Glide.with(context).load(path);
    // This path overload always uses stub_failed as its error image and adds no placeholder.
    RequestOptions requestOptions = new RequestOptions().error(R.drawable.stub_failed);
    if (!(iv instanceof CircleImageView)) {
      request.transition(DrawableTransitionOptions.withCrossFade(200));//动画渐进时长 用于过渡前后图片
    }
    // The size override applies only when both dimensions are non-zero; a zero in either one keeps
    // Glide's own sizing.
    if (resizeHeight != 0 && resizeWidth != 0) {
      requestOptions = requestOptions.override(resizeWidth, resizeHeight);
    }
    // 半径为宽度一半时裁成圆形 否则圆角
    if (radius != 0) {
      // The choice compares the radius with half the view's current width in pixels. A 100px wide
      // view with radius 50 gets circleCrop, and radius 49 gets RoundedCorners(49). Before layout
      // the width is 0, so any non-zero radius gives rounded corners.
      if (radius == iv.getWidth() / 2) {
        requestOptions = requestOptions.circleCrop();
      } else {
        requestOptions = requestOptions.transform(new RoundedCorners(radius));
      }
    }
    requestOptions = needcenterCrop ? requestOptions.centerCrop() : requestOptions;
    request.apply(requestOptions).into(iv);
  }

  private static void load(@NonNull Context context, int resId, @NonNull ImageView iv, int radius, int resizeWidth, int resizeHeight, boolean needcenterCrop) {
    //处理为空的情况
    if (resId == 0) {
      return;
    }
    final RequestBuilder<Drawable> request = Glide.with(context).load(resId);
    // Resource images start from centerInside, always use stub_failed on error, and have no size
    // override.
    RequestOptions requestOptions = new RequestOptions().centerInside();
    requestOptions = requestOptions.error(R.drawable.stub_failed);
    if (!(iv instanceof CircleImageView)) {
      request.transition(DrawableTransitionOptions.withCrossFade(200));//动画渐进时长 用于过渡前后图片
    }
    if (radius != 0) {
      if (radius == iv.getWidth() / 2) {
        requestOptions = requestOptions.circleCrop();
      } else {
        requestOptions = requestOptions.transform(new RoundedCorners(radius));
      }
    }
    requestOptions = needcenterCrop ? requestOptions.centerCrop() : requestOptions;
    request.apply(requestOptions).into(iv);
  }

  private static void load(@NonNull Context context, String filePath, @NonNull ImageView iv, @DrawableRes int placeholderDrawableRes, @DrawableRes int errorDrawableRes, int radius,
                           int resizeWidth, int resizeHeight) {
    // Delegates with center crop turned off.
    load(context,filePath,iv,placeholderDrawableRes,errorDrawableRes,radius,resizeWidth,resizeHeight,false);

  }
  private static void load(@NonNull Context context, String filePath, @NonNull ImageView iv, @DrawableRes int placeholderDrawableRes, @DrawableRes int errorDrawableRes, int radius,
                           int resizeWidth, int resizeHeight, boolean needCenterCrop) {
    final RequestBuilder<Drawable> request = Glide.with(context).load(filePath);
    RequestOptions requestOptions = new RequestOptions().centerInside();
    //先添加占位图 然后的出的项目在加载图片 会隐藏占位图
    if (!(iv instanceof CircleImageView)) {
      request.transition(DrawableTransitionOptions.withCrossFade(200));//动画渐进时长 用于过渡前后图片
      // The placeholder is set only for views that are not CircleImageView, so circle views show
      // no placeholder while loading.
      requestOptions = requestOptions.placeholder(placeholderDrawableRes);
    }
    // The error drawable is set only when it is non-zero; unlike the other path overload, this one
    // has no stub_failed default.
    if (errorDrawableRes != 0) {
      requestOptions = requestOptions.error(errorDrawableRes);
    }
    if (resizeHeight != 0 && resizeWidth != 0) {
      requestOptions = requestOptions.override(resizeWidth, resizeHeight);
    }
    if (radius != 0) {
      if (radius == iv.getWidth() / 2) {
        requestOptions = requestOptions.circleCrop();
      } else {
        requestOptions = requestOptions.transform(new RoundedCorners(radius));
      }
    }
    requestOptions = needCenterCrop ? requestOptions.centerCrop() : requestOptions;
    request.apply(requestOptions).into(iv);
  }

  public static void loadImage(@NonNull Context context, String url, @NonNull ImageView iv) {
    // Plain load: no radius, no resize and no center crop.
    load(context, url, iv, 0, 0, 0, false);
  }


  public static void loadImage(@NonNull Context context, @DrawableRes int configLoadDrawable, @NonNull ImageView iv) {
    load(context, configLoadDrawable, iv, 0, 0, 0, false);
  }

  public static void loadImage(@NonNull Context context, @DrawableRes int configLoadDrawable, @NonNull ImageView iv, boolean centerCrop) {
    load(context, configLoadDrawable, iv, 0, 0, 0, centerCrop);
  }

  public static void loadImage(@NonNull Context context, String url, @DrawableRes int configLoadDrawable, @NonNull ImageView iv) {
    // Placeholder only, with no error drawable and no rounding.
    load(context, url, iv, configLoadDrawable, 0, 0, 0, 0);
  }

  public static void loadImage(@NonNull Context context, String url, @DrawableRes int configLoadDrawable, @DrawableRes int errorDrawable, @NonNull ImageView iv) {
    load(context, url, iv, configLoadDrawable, errorDrawable, 0, 0, 0);
  }

  public static void loadImage(@NonNull Context context, String url, @DrawableRes int configLoadDrawable, @DrawableRes int errorDrawable,
                               @NonNull ImageView iv, int radius) {
    // Center crop defaults to off.
    loadImage(context, url, configLoadDrawable, errorDrawable, iv, radius, false);
  }

  public static void loadImage(@NonNull Context context, String url, @DrawableRes int configLoadDrawable, @DrawableRes int errorDrawable,
                               @NonNull ImageView iv, int radius, boolean centerCrop) {
    // This chain never resizes; only the placeholder, error drawable, radius and center crop are
    // passed through.
    load(context, url, iv, configLoadDrawable, errorDrawable, radius, 0, 0, centerCrop);
  }

  public static void loadRoundImage(@NonNull Context context, String url, @NonNull ImageView iv, int radius) {
    // The radius is in pixels, the unit that RoundedCorners and getWidth both use.
    load(context, url, iv, radius, 0, 0, false);
  }

  public static void loadRoundImage(@NonNull Context context, String url, @NonNull ImageView iv, int radius, boolean centerCrop) {
    load(context, url, iv, radius, 0, 0, centerCrop);
  }

  public static void loadRoundImage(@NonNull Context context, @DrawableRes int ResId, @NonNull ImageView iv, int radius) {
    load(context, ResId, iv, radius, 0, 0, false);
  }

  public static void loadResizeImage(@NonNull Context context, String url, @NonNull ImageView iv, int width, int height) {
    // The resize takes effect only when width and height are both non-zero.
    load(context, url, iv, 0, width, height, false);
  }

  public static void loadCircleImage(@NonNull Context context, String url, @NonNull ImageView iv) {
    // The radius is half the current width, so load picks circleCrop whenever the width is
    // non-zero. At width 0 the radius is 0 and no crop is applied.
    load(context, url, iv, iv.getWidth() / 2, 0, 0, false);
  }

  public static void loadCircleImage(@NonNull Context context, String url, @NonNull ImageView iv, boolean centerCrop) {
    load(context, url, iv, iv.getWidth() / 2, 0, 0, centerCrop);
  }
  public static void loadImage(@NonNull Context context, String filePath, @NonNull ImageView iv,boolean centerCrop) {
    // Same as the plain string loadImage, except that the caller chooses center crop.
    load(context,filePath,iv,0,0,0,centerCrop);
  }

}
