/*
 * Shows a small popup with three choices (funcReThis, funcReAll, funcReCancel) and passes each tap
 * to a single ClickListener. The constructor inflates the layout, binds the three views and wires
 * their click handlers, so the listener can be set or replaced at any time afterwards. Taps made
 * while no listener is set do nothing. show() measures the content, places it above or below the
 * anchor in screen coordinates, shifts it left by the caller's offset and opens it there. The item
 * handlers never dismiss the window, so callers close it with dismiss().
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.utils.ScreenUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

public class RecordFunctionRePopupView {
    private Context context;
    private View convertView;

    private BasePopupWindow window;
    private ClickListener clickListener;

    @BindView(R.id.funcReThis)
    LinearLayout mFuncReThis;
    @BindView(R.id.funcReAll)
    LinearLayout mFuncReAll;
    @BindView(R.id.funcReCancel)
    LinearLayout mFuncReCancel;

    public RecordFunctionRePopupView(Context context) {
        this.context = context;
        init();
    }

    /**
     * 计算显示位置
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {

        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();
        // 获取屏幕的高宽
        int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // 测量contentView
        contentView.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs of size 0, so the measured size is the content's
        // natural wrap size, which is needed before the window has ever laid it out.
        int popHeight = contentView.getMeasuredHeight();
        final int popWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < popHeight);

        // Example: with screen height 1920, an anchor at top 1700 and height 100 leaves 120 px
        // below, and a 300 px popup does not fit, so it opens above at y = 1700 - 300 = 1400 with
        // its left edge at the anchor's horizontal centre; otherwise it sits just under the
        // anchor, flush with the screen's right edge (x = 1080 - popWidth on a 1080-wide screen).
        if (isNeedShowUp) {
            windowPos[0] = anchorLoc[0] + anchorWidth / 2;
            windowPos[1] = anchorLoc[1] - popHeight;
        } else {
            windowPos[0] = screenWidth - popWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    private void init() {
        // ButterKnife.bind must run before the listeners below are attached, because the three
        // fields stay null until it fills them from convertView.
        convertView = LayoutInflater.from(context).inflate(R.layout.popup_record_func_re, null, false);
        ButterKnife.bind(this, convertView);
        window = new BasePopupWindow(context);
        window.setContentView(convertView);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        RecordFunctionRePopupView popup = this;
        mFuncReThis.setOnClickListener(v -> {
            if (popup.clickListener != null) {
                popup.clickListener.onReThis(v);
            }
        });

        mFuncReAll.setOnClickListener(v -> {
            if (popup.clickListener != null) {
                popup.clickListener.onReAll(v);
            }
        });

        mFuncReCancel.setOnClickListener(v -> {
            if (popup.clickListener != null) {
                popup.clickListener.onCancel(v);
            }
        });
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    /**
     * A positive offsetX moves the popup left, because it is subtracted from the computed x;
     * START|TOP makes the pair the window's top-left corner.
     */
    public void show(View anchor, int offsetX) {
        if (window == null || anchor == null) {
            return;
        }
        // The position is recomputed on every call, so the anchor's current location and size are
        // used, not the values from the first show.
        int[] pos = calculatePopWindowPos(anchor, convertView);
        pos[0] = pos[0] - offsetX;
        window.showAtLocation(anchor, Gravity.START | Gravity.TOP, pos[0], pos[1]);
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onReThis(View v);

        void onReAll(View v);

        void onCancel(View v);
    }
}
