/*
 * Wraps the view_grid layout, which holds a title, a "more" label and a GridView, inside this
 * LinearLayout. Text and click listeners are forwarded to those inner views. Every constructor
 * calls init, so the three fields are set before any setter can run.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class MGridView extends LinearLayout{

    TextView titleTv;
    TextView moreTv;
    GridView gridView;

    public MGridView(Context context) {
        super(context);
        init();
    }

    public MGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflated with a null parent, so the XML root's layout_ attributes are dropped and
        // addView gives it this LinearLayout's default layout params instead.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_grid, null, false);
        // findViewById returns null when an id is absent, and the matching setter would then throw
        // a NullPointerException.
        titleTv = inflate.findViewById(R.id.titleTv);
        moreTv = inflate.findViewById(R.id.moreTv);
        gridView = inflate.findViewById(R.id.gridView);
        addView(inflate);
    }

    public void setTitle(String title) {
        this.titleTv.setText(title);
    }

    public void setMore(String more) {
        this.moreTv.setText(more);
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        this.moreTv.setOnClickListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Passed straight to the inner GridView, which reports the position and id of the tapped
        // cell.
        this.gridView.setOnItemClickListener(listener);
    }
}
