/*
 * Shows a bottom-sheet dialog with a fixed grid of four voice presets and reports the chosen
 * SoundTouchBean when the OK text is tapped; each preset pairs an icon and a label with a bean.
 * The constructor runs one setup chain: it inflates and binds the layout, installs it as content,
 * hooks the sheet behavior, builds the preset list, wires the adapter and buttons, and then checks
 * the preset that matches the given bean. Tapping a grid item only records its bean in
 * currentBean. On OK, the callback set through setSoundTouchCallback receives that value, and both
 * buttons close the dialog.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.adapter.SoundTouchViewAdapter;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.data.SoundTouchBean;
import midavel.android.amstory.data.SoundTouchItem;
import midavel.android.amstory.holder.SoundTouchHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yalantis.ucrop.R;

import java.util.ArrayList;

public class SoundTouchView extends BottomSheetDialog {

    public static final String TAG = "SoundTouchView";
    @BindView(R.id.content)
    XRecyclerView mContent;
    @BindView(midavel.android.amstory.R.id.func_cancel)
    TextView mFuncCancel;
    @BindView(midavel.android.amstory.R.id.func_ok)
    TextView mFuncOk;

    private ArrayList<SoundTouchItem> soundTouchItems;
    /**
     * Bean of the last tapped grid item. Only item clicks set it; the initial check mark applied
     * by loadData does not.
     */
    private SoundTouchBean currentBean;

    private SoundTouchViewAdapter adapter;
    private SoundTouchCallback soundTouchCallback;

    public SoundTouchView(@NonNull Context context, SoundTouchBean bean) {
        super(context);
        init(context, bean);
    }

    public SoundTouchView(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Themed variant: with no bean passed, loadData checks the first preset.
        init(context, null);
    }

    private void init(Context context, SoundTouchBean bean) {
        View view = LayoutInflater.from(context).inflate(midavel.android.amstory.R.layout.view_sound_touch, null);
        ButterKnife.bind(this, view);
        // setContentView must come before resetBehavior. Only once the view is placed in the
        // dialog does it get the parent that carries the bottom sheet behavior; before that,
        // getParent returns null.
        setContentView(view);
        resetBehavior(view);
        // initData must run before initView, which hands the list to the adapter. loadData runs
        // last because it edits those items and refreshes the adapter.
        initData();
        initView();
        loadData(bean);
    }

    /**
     * With a null bean the first preset is checked. Otherwise every item whose bean equals the
     * given one is checked, so a bean that matches no preset leaves all items unchecked. In both
     * cases the adapter is told to redraw.
     */
    private void loadData(SoundTouchBean bean) {
        if (bean == null) {
            soundTouchItems.get(0).setCheck(true);
            adapter.notifyDataSetChanged();
        } else {
            for (SoundTouchItem item : soundTouchItems) {
                if (item.getBean().equals(bean)) {
                    item.setCheck(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the four presets in display order, all unchecked; the first one is the fallback
     * selection in loadData.
     */
    private void initData() {
        soundTouchItems = new ArrayList<>();
        soundTouchItems.add(new SoundTouchItem(false, midavel.android.amstory.R.drawable.ic_sound_touch_normal, "原声", new SoundTouchBean(1f, 1f)));
        soundTouchItems.add(new SoundTouchItem(false, midavel.android.amstory.R.drawable.ic_sound_touch_boy, "小男孩", new SoundTouchBean(1.35f, -2.7f)));
        soundTouchItems.add(new SoundTouchItem(false, midavel.android.amstory.R.drawable.ic_sound_touch_girl, "小女孩", new SoundTouchBean(1.5f, 17f)));
        soundTouchItems.add(new SoundTouchItem(false, midavel.android.amstory.R.drawable.ic_sound_touch_ghost, "小魔怪", new SoundTouchBean(0.5f, -7f)));
    }

    private void initView() {
        mContent.setAdapter(getAdapter());
        mContent.gridLayoutManager(getContext(), 4);
        adapter.setData(soundTouchItems);
        adapter.setRecItemClick(new RecyclerItemCallback<SoundTouchItem, SoundTouchHolder>() {
            @Override
            public void onItemClick(int position, SoundTouchItem model, int tag, SoundTouchHolder holder) {
                // Records only the tapped item's bean; nothing here changes any item's check flag.
                SoundTouchView.this.currentBean = model.getBean();
            }
        });
        mFuncCancel.setOnClickListener(v -> dismiss());
        // OK passes currentBean to the callback when one is set, and closes the dialog even when
        // none is set.
        mFuncOk.setOnClickListener(v -> {
            if (soundTouchCallback != null) soundTouchCallback.onPositiveButtonClick(currentBean);
            dismiss();
        });
    }

    /**
     * Dragging the sheet fully down hides it. The callback then dismisses the dialog and resets
     * the behavior to collapsed, so the sheet is not left hidden if the same dialog is shown
     * again.
     */
    private void resetBehavior(View view) {
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from(((View) view.getParent()));
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Creates the adapter on the first call and returns that same instance afterwards. initView
     * calls this before it uses the adapter field directly.
     */
    public SoundTouchViewAdapter getAdapter() {
        if (adapter == null) adapter = new SoundTouchViewAdapter(getContext());
        return adapter;
    }

    public void setSoundTouchCallback(SoundTouchCallback soundTouchCallback) {
        this.soundTouchCallback = soundTouchCallback;
    }

    /**
     * Receives the selected bean on OK; the bean is null if no grid item was tapped before OK.
     */
    public interface SoundTouchCallback {
        void onPositiveButtonClick(SoundTouchBean soundTouchBean);
    }
}
