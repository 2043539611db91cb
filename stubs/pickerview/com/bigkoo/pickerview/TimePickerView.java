// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): TimePickerView.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Wheels for the date/time fields that setType turns on (year, month, day, hours, minutes,
 * seconds), starting at setDate and kept inside setRangDate. returnData() reports the date.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;
    private final NumberPicker[] pickers = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, true);
        listener = builder.listener;
        // In the library this colour paints the lines marking each wheel's selected row; here it
        // becomes a 2-pixel divider drawn only between wheels.
        if (builder.dividerColor != 0) {
            GradientDrawable line = new GradientDrawable();
            line.setColor(builder.dividerColor);
            line.setSize(2, 1);
            wheels.setDividerDrawable(line);
            wheels.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        start = builder.start;
        end = builder.end;
        current = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        clamp();
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            final int field = FIELDS[i];
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                // The library keeps the day inside the new month; here the lenient Calendar rolls
                // over instead, so 31 January moved to February (28 days) becomes 3 March.
                current.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                clamp();
                refresh();
            });
            pickers[i] = picker;
            wheels.addView(picker, wheelParams());
        }
        refresh();
    }

    private void clamp() {
        if (start != null && current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void refresh() {
        for (int i = 0; i < 6; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = current.getActualMinimum(field) + offset;
            int max = current.getActualMaximum(field) + offset;
            if (field == Calendar.YEAR) {
                // With no range the library's year wheel runs 1900 to 2100; this stub spans 100
                // years either side of the shown date.
                min = start != null ? start.get(Calendar.YEAR) : current.get(Calendar.YEAR) - 100;
                max = end != null ? end.get(Calendar.YEAR) : current.get(Calendar.YEAR) + 100;
            }
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(current.get(field) + offset);
        }
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(new Date(current.getTimeInMillis()), null);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private boolean[] type = {true, true, true, true, true, true};
        private int dividerColor;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /** Which of year, month, day, hours, minutes, seconds get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** The wheels carry no unit labels, so where labels would go changes nothing. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** Colour of the lines between the wheels. */
        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
