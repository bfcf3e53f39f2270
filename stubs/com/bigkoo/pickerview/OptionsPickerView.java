// Stand-in for Android-PickerView 3.x's OptionsPickerView (com.bigkoo.pickerview): a picker of
// linked options, built by its Builder. setPicker gives the first column's items and, per first
// item, the second column's items (an item shows as its toString()); choosing a first item fills
// the second column with its items. "确定" calls the OnOptionsSelectListener with the selected
// indices (options3 is 0: there is no third column) and the button.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView extends PickerDialog {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener optionsSelectListener;
    private List<?> options1Items = new ArrayList<>();
    private List<? extends List<?>> options2Items;
    private int option1;
    private int option2;
    private Column column1;
    private Column column2;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.optionsSelectListener = listener;
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        if (column1 != null) {
            fill();
        }
    }

    @Override
    void addColumns(LinearLayout row) {
        column1 = new Column(row, "", new Runnable() {
            @Override
            public void run() {
                option1 = column1.getSelected();
                option2 = 0;
                fill();
            }
        });
        if (options2Items != null) {
            column2 = new Column(row, "", new Runnable() {
                @Override
                public void run() {
                    option2 = column2.getSelected();
                }
            });
        }
        fill();
        column1.scrollToSelected();
        if (column2 != null) {
            column2.scrollToSelected();
        }
    }

    /** Clamps the selection to the items and shows it. */
    private void fill() {
        option1 = clamp(option1, options1Items.size());
        column1.setItems(texts(options1Items), option1);
        if (column2 != null) {
            List<?> second = option1 < options2Items.size() ? options2Items.get(option1) : null;
            if (second == null) {
                second = new ArrayList<>();
            }
            option2 = clamp(option2, second.size());
            column2.setItems(texts(second), option2);
        }
    }

    @Override
    void returnData(View v) {
        optionsSelectListener.onOptionsSelect(option1, option2, 0, v);
    }

    private static int clamp(int index, int size) {
        return Math.max(0, Math.min(index, size - 1));
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            texts.add(String.valueOf(item));
        }
        return texts;
    }

    public static class Builder {
        private final OptionsPickerView picker;

        public Builder(Context context, OnOptionsSelectListener listener) {
            picker = new OptionsPickerView(context, listener);
        }

        public Builder setTitleText(String textContentTitle) {
            picker.titleText = textContentTitle;
            return this;
        }

        public Builder setContentTextSize(int textSizeContent) {
            picker.contentSize = textSizeContent;
            return this;
        }

        /** Text size (sp) of "确定" and "取消". */
        public Builder setSubCalSize(int textSizeSubmitCancel) {
            picker.subCalSize = textSizeSubmitCancel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            picker.dividerColor = dividerColor;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            picker.option1 = option1;
            picker.option2 = option2;
            return this;
        }

        public Builder setBgColor(int bgColorWheel) {
            picker.bgColor = bgColorWheel;
            return this;
        }

        public Builder setTitleBgColor(int bgColorTitle) {
            picker.titleBgColor = bgColorTitle;
            return this;
        }

        public Builder setTitleColor(int textColorTitle) {
            picker.titleColor = textColorTitle;
            return this;
        }

        public Builder setCancelColor(int textColorCancel) {
            picker.cancelColor = textColorCancel;
            return this;
        }

        public Builder setSubmitColor(int textColorConfirm) {
            picker.submitColor = textColorConfirm;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            picker.textColorCenter = textColorCenter;
            return this;
        }

        /** true: a column's label only beside the selected item; false: beside every item. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            picker.centerLabel = isCenterLabel;
            return this;
        }

        /** Colour of the mask around the picker. */
        public Builder setBackgroundId(int backgroundId) {
            picker.backgroundId = backgroundId;
            return this;
        }

        public OptionsPickerView build() {
            return picker;
        }
    }
}
