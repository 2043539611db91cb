// Stand-in for uCrop (com.yalantis.ucrop): UCropActivity, which does the crop.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the input image to the requested aspect ratio around its centre, scales it down to the
 * maximum size and writes it as JPEG to the output Uri. Result: RESULT_OK with the output Uri, or
 * RESULT_CANCELED when the image can't be read or written.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike uCrop, whose activity shows a crop screen for the user to adjust, this stub crops
        // around the centre at once in onCreate, with no UI, and finishes.
        Intent request = getIntent();
        Uri input = request.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IOException("not an image: " + input);
            }
            Bitmap cropped = crop(source,
                    request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                    request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                    request.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // uCrop reports a failed crop with its own RESULT_ERROR code and the Throwable in the
            // result; here failure gives only RESULT_CANCELED, with no extras.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    static Bitmap crop(Bitmap source, float ratioX, float ratioY, int maxWidth, int maxHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
            float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        return result;
    }
}
