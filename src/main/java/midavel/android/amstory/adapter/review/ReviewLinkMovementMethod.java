package midavel.android.amstory.adapter.review;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method of the review lines: a tap on a user name runs that name's link and not the
 * line's own click; a tap anywhere else is left to the line (reply, long press).
 */
public class ReviewLinkMovementMethod extends LinkMovementMethod {

    private static ReviewLinkMovementMethod sInstance;

    public static ReviewLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ReviewLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            // The line's own click was posted before this runs; the link replaces it.
            widget.cancelPendingInputEvents();
            links[0].onClick(widget);
        }
        return true;
    }
}
