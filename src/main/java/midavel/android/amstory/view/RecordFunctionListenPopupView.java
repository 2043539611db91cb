/*
 * A popup for the recording screen with three rows: listen-this, listen-all and cancel. The
 * constructor inflates the content, binds the rows and wraps them in a wrap-content popup window.
 * Each row's click is routed to the one ClickListener set through setClickListener. show()
 * computes a screen position from the anchor and the measured content and opens the window there.
 * dismiss() closes the window only while it is showing.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.ScreenUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

public class RecordFunctionListenPopupView {
    private Context context;
    private BasePopupWindow window;
    private View convertView;
    private ClickListener clickListener;

    @BindView(R.id.funcListenThis)
    LinearLayout mFuncListenThis;
    @BindView(R.id.funcListenAll)
    LinearLayout mFuncListenAll;

    @BindView(R.id.funcReCancel)
    LinearLayout mFuncReCancel;



    public RecordFunctionListenPopupView(Context context) {
        this.context = context;
        init();
    }

    // 计算整个录音功能弹框显示的位置。
    private static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int windowPos[] = new int[2];
        int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // Passing 0 for both specs means UNSPECIFIED, so the content reports its natural size
        // before it is ever shown.
        contentView.measure(0, 0);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();

        // The popup opens above the anchor when the space below it is smaller than the popup. For
        // example, a screen height of 2000, an anchor top of 1800 and an anchor height of 100
        // leave 100 px below, so a 300 px popup goes to y = 1500. Above the anchor, its right edge
        // sits at the anchor's left plus half of the anchor width plus 27 dp. Below the anchor, it
        // is flush with the right screen edge.
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = anchorLoc[0] +(anchorWidth + DensityUtil.dip2px(27))/2-windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    private void init() {
        convertView = LayoutInflater.from(context).inflate(R.layout.popup_record_func_listen, null, false);
        // Binding targets the inflated content, because this class is not itself a view.
        ButterKnife.bind(this, convertView);

        //popupWindow
        window = new BasePopupWindow(context);
        window.setContentView(convertView);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mFuncListenThis.setOnClickListener(v -> {
            // Clicks that arrive before a listener is set are ignored.
            if (clickListener != null) {
                clickListener.onListenThis(v);
            }
        });
        mFuncListenAll.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onListenAll(v);
            }
        });
        mFuncReCancel.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCancel(v);
            }
        });
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void show(View anchorView, int maxXOffset) {
        if (window == null || anchorView == null) {
            return;
        }

        int[] windowPos = calculatePopWindowPos(anchorView, convertView);
        // The caller's offset moves the popup left in both placement cases.
        windowPos[0] = windowPos[0] - maxXOffset;
        // START|TOP makes the coordinates the popup's top-left corner on screen.
        window.showAtLocation(anchorView, Gravity.START | Gravity.TOP, windowPos[0], windowPos[1]);
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public interface ClickListener {
        void onListenThis(View v);

        void onListenAll(View v);

        void onCancel(View v);
    }

}
