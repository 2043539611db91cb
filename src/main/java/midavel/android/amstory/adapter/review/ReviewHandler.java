package midavel.android.amstory.adapter.review;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.utils.CustomHtml;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import org.xml.sax.Attributes;

/**
 * Makes the user names of a review line (the {@code <fromUser id=..>} and {@code <toUser id=..>}
 * tags written by ReviewKit) clickable: a tap opens that user's page. Other tags are left as text.
 */
public class ReviewHandler implements CustomHtml.TagHandler {

    private final Context context;
    private String userId;
    private int start;

    public ReviewHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
        if (!"fromuser".equals(tag) && !"touser".equals(tag)) {
            return;
        }
        if (opening) {
            start = output.length();
            userId = attributes.getValue("id");
            return;
        }
        // Each name gets its own span, holding the id read at its opening tag.
        final String id = userId;
        output.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
                    Router.newIntent((Activity) context)
                            .to(OthersActivity.class)
                            .putInt("otherId", Integer.parseInt(id))
                            .launch();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(context, R.color.normal_text_secondary));
                ds.setUnderlineText(false);
            }
        }, start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
