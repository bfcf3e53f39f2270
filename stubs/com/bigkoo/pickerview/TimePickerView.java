// Stand-in for Android-PickerView 3.x's TimePickerView (com.bigkoo.pickerview): a date / time picker
// built by its Builder. Columns year, month, day, hour, minute, second (setType says which are
// shown, setLabel gives each its label); the years, months and days offered stay within the range
// of setRangDate (days follow the chosen month); it starts at setDate (else now), kept in the range.
// "确定" calls the OnTimeSelectListener with the chosen Date (columns not shown keep the start
// value; milliseconds 0) and the button.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePickerView extends PickerDialog {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener timeSelectListener;
    private boolean[] type = {true, true, true, true, true, true};
    private String[] labels = {"", "", "", "", "", ""};
    private Calendar date = Calendar.getInstance();
    private Calendar startDate;
    private Calendar endDate;
    /** Chosen value per field (month 0-based) and the range offered for it. */
    private final int[] value = new int[6];
    private final int[] min = new int[6];
    private final int[] max = new int[6];
    private final Column[] columns = new Column[6];

    private TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.timeSelectListener = listener;
    }

    @Override
    void addColumns(LinearLayout row) {
        Calendar start = date;
        if (startDate != null && start.before(startDate)) {
            start = startDate;
        }
        if (endDate != null && start.after(endDate)) {
            start = endDate;
        }
        for (int i = 0; i < 6; i++) {
            value[i] = start.get(FIELDS[i]);
            if (type[i]) {
                final int field = i;
                columns[i] = new Column(row, labels[i], new Runnable() {
                    @Override
                    public void run() {
                        value[field] = min[field] + columns[field].getSelected();
                        fill();
                    }
                });
            }
        }
        fill();
        for (Column column : columns) {
            if (column != null) {
                column.scrollToSelected();
            }
        }
    }

    /** Works out each field's range from the fields before it, keeps the values in range, shows them. */
    private void fill() {
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                min[0] = startDate != null ? startDate.get(Calendar.YEAR) : 1900;
                max[0] = endDate != null ? endDate.get(Calendar.YEAR) : 2100;
            } else {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(value[0], value[1], 1);
                min[i] = month.getActualMinimum(FIELDS[i]);
                max[i] = month.getActualMaximum(FIELDS[i]);
                // The range start / end bounds the month and day while the fields before equal it.
                if (i <= 2 && startDate != null && sameUpTo(startDate, i - 1)) {
                    min[i] = startDate.get(FIELDS[i]);
                }
                if (i <= 2 && endDate != null && sameUpTo(endDate, i - 1)) {
                    max[i] = endDate.get(FIELDS[i]);
                }
            }
            value[i] = Math.max(min[i], Math.min(value[i], max[i]));
        }
        for (int i = 0; i < 6; i++) {
            if (columns[i] != null) {
                List<String> items = new ArrayList<>();
                for (int v = min[i]; v <= max[i]; v++) {
                    items.add(i == 0 ? String.valueOf(v) : String.format(Locale.US, "%02d", i == 1 ? v + 1 : v));
                }
                columns[i].setItems(items, value[i] - min[i]);
            }
        }
    }

    private boolean sameUpTo(Calendar bound, int last) {
        for (int i = 0; i <= last; i++) {
            if (value[i] != bound.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    void returnData(View v) {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(value[0], value[1], value[2], value[3], value[4], value[5]);
        timeSelectListener.onTimeSelect(chosen.getTime(), v);
    }

    public static class Builder {
        private final TimePickerView picker;

        public Builder(Context context, OnTimeSelectListener listener) {
            picker = new TimePickerView(context, listener);
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            picker.type = type;
            return this;
        }

        public Builder setLabel(String label_year, String label_month, String label_day,
                                String label_hours, String label_mins, String label_seconds) {
            picker.labels = new String[]{label_year, label_month, label_day, label_hours, label_mins, label_seconds};
            return this;
        }

        /** true: a column's label only beside the selected item; false: beside every item. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            picker.centerLabel = isCenterLabel;
            return this;
        }

        public Builder setTitleText(String textContentTitle) {
            picker.titleText = textContentTitle;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            picker.dividerColor = dividerColor;
            return this;
        }

        /** Colour of the items not selected. */
        public Builder setTextColorOut(int textColorOut) {
            picker.textColorOut = textColorOut;
            return this;
        }

        public Builder setContentSize(int textSizeContent) {
            picker.contentSize = textSizeContent;
            return this;
        }

        public Builder setDate(Calendar date) {
            picker.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            picker.startDate = startDate;
            picker.endDate = endDate;
            return this;
        }

        /** Colour of the mask around the picker. */
        public Builder setBackgroundId(int backgroundId) {
            picker.backgroundId = backgroundId;
            return this;
        }

        /** The view to show the picker in; null: a dialog of its own. */
        public Builder setDecorView(ViewGroup decorView) {
            picker.decorView = decorView;
            return this;
        }

        public Builder setSubmitColor(int textColorConfirm) {
            picker.submitColor = textColorConfirm;
            return this;
        }

        public Builder setCancelColor(int textColorCancel) {
            picker.cancelColor = textColorCancel;
            return this;
        }

        public TimePickerView build() {
            return picker;
        }
    }
}
