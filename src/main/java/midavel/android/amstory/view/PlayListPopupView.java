/*
 * Shows a small popup with rename and delete actions next to an anchor view and forwards taps to a
 * ClickListener. The content is inflated and bound once in the constructor. show measures the
 * popup and places it below the anchor, or above it when it would not fit, then displays it at
 * that screen point.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.utils.ScreenUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PlayListPopupView {
    @BindView(R.id.funcRename)
    TextView mFuncRename;
    @BindView(R.id.funcDelete)
    TextView mFuncDelete;
    private View convertView;
    private Context context;

    private BasePopupWindow window;

    private ClickListener clickListener;

    public PlayListPopupView(Context context) {
        this.context = context;
        init();
    }


    public interface ClickListener {
        void onRename(View view);

        void onDelete(View view);
    }

    /**
     * Returns the screen x and y for the popup's top-left corner. The content is measured without
     * constraints to get its size before it is shown.
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {

        final int[] xy = new int[2];

        final int anchorLoc[] = new int[2];

        anchorView.getLocationOnScreen(anchorLoc);

        final int anchorHeight = anchorView.getHeight();

        int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());

        int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());

        contentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        final int windowHeight = contentView.getMeasuredHeight();

        final int windowWidth = contentView.getMeasuredWidth();

        // Flags above when the space below the anchor is less than the popup's height. With a 1920
        // px screen, an anchor top of 1700, an anchor height of 100 and a popup height of 200:
        // 1920-1700-100-200 = -80, so y = 1700-200 = 1500.
        int above = screenHeight - anchorLoc[1] - anchorHeight - windowHeight < 0 ? 1 : 0;

        if (above == 1) {

            // x is the same in both branches: half of the screen width plus the popup width, e.g.
            // (1080+300)/2 = 690. show then moves it left by the caller's offset.
            xy[0] = (screenWidth + windowWidth) / 2;

            xy[1] = anchorLoc[1] - windowHeight;
        } else {
            xy[0] = (screenWidth + windowWidth) / 2;

            xy[1] = anchorLoc[1] + anchorHeight;
        }
        return xy;

    }

    private void init() {
        convertView = LayoutInflater.from(context).inflate(R.layout.popup_playlist, null, false);
        ButterKnife.bind(this, convertView);
        window = new BasePopupWindow(context);
        window.setContentView(convertView);
        window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Taps are ignored until a listener is set, and the listener can be set or replaced at any
        // time after construction.
        mFuncRename.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onRename(v);
            }
        });
        mFuncDelete.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onDelete(v);
            }
        });
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    /**
     * Does nothing for a null anchor. Otherwise x is reduced by offset, e.g. 690 - 100 = 590, and
     * the point is applied with top-start gravity.
     */
    public void show(View anchor, int offset) {
        if (window == null || anchor == null) {
            return;
        }
        int xy[] = calculatePopWindowPos(anchor, convertView);
        xy[0] = xy[0] - offset;
        window.showAtLocation(anchor, Gravity.TOP | Gravity.START, xy[0], xy[1]);
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
