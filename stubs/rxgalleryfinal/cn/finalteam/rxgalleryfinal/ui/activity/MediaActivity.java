// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): MediaActivity, the gallery screen.
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the image files on the device storage, newest first. Radio mode: a tap picks the image
 * (and crops it when asked). Multiple mode: taps tick up to maxSize images, the confirm button
 * hands them back.
 */
public class MediaActivity extends Activity {
    private static final int REQUEST_CROP = 1;
    private static final int MAX_DEPTH = 6;

    private RxGalleryFinal request;
    private final List<File> images = new ArrayList<>();
    private final List<String> picked = new ArrayList<>();
    private Button confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = RxGalleryFinal.getCurrent();
        if (request == null) {
            finish();
            return;
        }
        for (MediaBean bean : request.getSelected()) {
            picked.add(bean.getOriginalPath());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!request.isRadio()) {
            confirm = new Button(this);
            confirm.setOnClickListener(v -> confirmMultiple());
            root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            updateConfirm();
        }
        // The list holds image files only. The library's own grid also offers a camera tile unless
        // hideCamera is set, but this stub has no way to take a picture.
        ListView list = new ListView(this);
        adapter = new ImageAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onImageClick(images.get(position)));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // Images are found by walking the external storage folders up to six levels deep, skipping
        // names that start with a dot and matching only by file extension. RxGalleryFinal itself
        // reads its images from the media store.
        File storage = Environment.getExternalStorageDirectory();
        new Thread(() -> {
            List<File> found = new ArrayList<>();
            scan(storage, 0, found);
            Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            runOnUiThread(() -> {
                images.clear();
                images.addAll(found);
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    private static void scan(File dir, int depth, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    scan(f, depth + 1, out);
                }
            } else if (isImage(f.getName())) {
                out.add(f);
            }
        }
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp")
                || n.endsWith(".gif") || n.endsWith(".bmp");
    }

    private static MediaBean toBean(String path) {
        MediaBean bean = new MediaBean();
        bean.setOriginalPath(path);
        bean.setThumbnailSmallPath(path);
        return bean;
    }

    private void onImageClick(File file) {
        String path = file.getAbsolutePath();
        if (request.isRadio()) {
            request.deliver(new ImageRadioResultEvent(toBean(path)));
            IRadioImageCheckedListener listener = RxGalleryListener.getInstance().getRadioImageCheckedListener();
            if (request.isCrop() && listener != null) {
                UCrop crop = UCrop.of(Uri.fromFile(file),
                        Uri.fromFile(new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg")));
                AspectRatio ratio = request.getAspectRatio();
                if (ratio != null) {
                    crop.withAspectRatio(ratio.getAspectRatioX(), ratio.getAspectRatioY());
                }
                crop.start(this, REQUEST_CROP);
            } else {
                finish();
            }
            return;
        }
        if (picked.contains(path)) {
            picked.remove(path);
        } else if (picked.size() < request.getMaxSize()) {
            picked.add(path);
        }
        updateConfirm();
        adapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        confirm.setText(String.format(Locale.ROOT, "OK (%d/%d)", picked.size(), request.getMaxSize()));
    }

    private void confirmMultiple() {
        List<MediaBean> result = new ArrayList<>();
        for (String path : picked) {
            result.add(toBean(path));
        }
        request.deliver(new ImageMultipleResultEvent(result));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CROP) {
            return;
        }
        IRadioImageCheckedListener listener = RxGalleryListener.getInstance().getRadioImageCheckedListener();
        if (resultCode == RESULT_OK && data != null && listener != null) {
            RxGalleryListener.getInstance().setRadioImageCheckedListener(null);
            listener.cropAfter(new File(UCrop.getOutput(data).getPath()));
            if (listener.isActivityFinish()) {
                finish();
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72,
                        getResources().getDisplayMetrics());
                row = new LinearLayout(MediaActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView image = new ImageView(MediaActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(image, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(MediaActivity.this);
                name.setPadding(size / 6, 0, size / 6, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                CheckBox check = new CheckBox(MediaActivity.this);
                check.setClickable(false);
                check.setFocusable(false);
                check.setVisibility(request.isRadio() ? View.GONE : View.VISIBLE);
                row.addView(check);
            }
            File file = images.get(position);
            Glide.with(MediaActivity.this).load(file).into((ImageView) row.getChildAt(0));
            ((TextView) row.getChildAt(1)).setText(file.getName());
            ((CheckBox) row.getChildAt(2)).setChecked(picked.contains(file.getAbsolutePath()));
            return row;
        }
    }
}
