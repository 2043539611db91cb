/*
 * Presents a full-screen timer picker with a now item, five fixed minute delays and a custom
 * entry, and keeps the last choice in SpUtils under TAG. initView first marks the item matching
 * the saved value, then wires each item. The now item sets MyMediaPlayerUtil to MODE_ONCE and
 * saves 0. A fixed item calls TimingUtil.delayPlay with its minutes and saves them. The custom
 * item calls defineListener and saves CUSTOM. Each choice, the close control and the blank area
 * dismiss the dialog.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.audio.TimingUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.view.TimingItem;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TimingDialog extends FullScreenDialog {

    public static final String TAG = "TimingDialog";

    private View.OnClickListener defineListener;

    /**
     * Parallel to TIMES: the item at RES_ID[i] stands for TIMES[i] minutes, so both arrays must
     * keep the same length and order.
     */
    private static final int[] RES_ID = new int[]{
            R.id.tenTi,
            R.id.twentyTi,
            R.id.thirtyTi,
            R.id.hourTi,
            R.id.ninetyTi
    };

    private static final int[] TIMES = new int[]{
            10,
            20,
            30,
            60,
            90
    };

    /**
     * Saved instead of a minute count for the custom choice. It differs from 0, -1 and every TIMES
     * entry, which lets chooseItem tell the cases apart.
     */
    private static final int CUSTOM = 100001;

    /**
     * Filled in initView with the now item first, then the fixed items in RES_ID order.
     */
    private List<TimingItem> timingItems;

    public TimingDialog(@NonNull Context context) {
        super(context, true, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_timing;
    }

    @Override
    protected void initView(View view) {

        // 获取落地的数据进行展示
        int save = SpUtils.getInstance().getInt(TAG, -1);
        // -1 is the default when nothing was saved, and it leaves every item unmarked.
        chooseItem(save, view);

        timingItems = new ArrayList<>();

        TimingItem nowTi = view.findViewById(R.id.nowTi);
        timingItems.add(nowTi);
        nowTi.setOnClickListener(v -> {
            MyMediaPlayerUtil.getInstance().setMode(MyMediaPlayerUtil.MODE_ONCE);
            SpUtils.getInstance().save(TAG, 0);
            dismiss();
        });

        for (int i = 0; i < RES_ID.length; i++) {
            TimingItem timingItem = view.findViewById(RES_ID[i]);
            // Copied into an effectively final local so the lambda captures this iteration's
            // index.
            int finalI = i;
            timingItem.setOnClickListener(v -> {
                int min = TIMES[finalI];
                TimingUtil.delayPlay(min);
                SpUtils.getInstance().save(TAG, min);
                dismiss();
            });
            timingItems.add(timingItem);
        }

        View blackSpace = view.findViewById(R.id.blackSpace);
        View close = view.findViewById(R.id.closeTi);
        View define = view.findViewById(R.id.defineTi);
        blackSpace.setOnClickListener(v -> dismiss());
        close.setOnClickListener(v -> dismiss());
        define.setOnClickListener(v -> {
            if (defineListener != null) {
                // Passes the dialog's root view, not the clicked view; CUSTOM is saved even when
                // no listener is set.
                defineListener.onClick(view);
            }
            SpUtils.getInstance().save(TAG, CUSTOM);
            dismiss();
        });
    }

    /**
     * Maps a saved value to its item. CUSTOM and 0 mark fixed ids, -1 marks none, and any other
     * value is looked up in TIMES: 30 matches index 2 and marks thirtyTi, while 45 matches nothing
     * and marks no item.
     */
    private void chooseItem(int save, View view) {
        switch (save) {
            case CUSTOM: {
                TimingItem defineTi = view.findViewById(R.id.defineTi);
                defineTi.setChosen(true);
                break;
            }
            case 0: {
                TimingItem nowTi = view.findViewById(R.id.nowTi);
                nowTi.setChosen(true);
                break;
            }
            case -1:
                break;
            default: {
                for (int i = 0; i < RES_ID.length; i++) {
                    int id = RES_ID[i];
                    if (TIMES[i] == save) {
                        TimingItem item = view.findViewById(id);
                        item.setChosen(true);
                        break;
                    }
                }
            }
        }
    }


    public void setDefineListener(View.OnClickListener defineListener) {
        this.defineListener = defineListener;
    }
}
