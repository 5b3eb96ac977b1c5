// Stand-in for com.bigkoo.pickerview.OptionsPickerView (2.x API): two linked option wheels showing toString(); 确定 reports and dismisses.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private ArrayList<T> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    wheel2.setValue(0);
                    fillSecond();
                }
            }
        });
    }

    /** options2Items.get(i) are the second-column items under options1Items.get(i). */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items != null ? options1Items : new ArrayList<T>();
        this.options2Items = options2Items;
        this.linkage = linkage;
        setTexts(wheel1, texts(this.options1Items));
        fillSecond();
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    private void fillSecond() {
        if (options2Items == null || options2Items.isEmpty()) {
            wheel2.setVisibility(android.view.View.GONE);
            return;
        }
        int i = linkage ? Math.min(wheel1.getValue(), options2Items.size() - 1) : 0;
        setTexts(wheel2, texts(options2Items.get(i)));
    }

    private String[] texts(List<T> items) {
        String[] texts = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }

    @Override
    protected void onConfirm() {
        if (optionsSelectListener != null && !options1Items.isEmpty()) {
            // The third index is always 0 because this stub builds only two wheels, while the
            // library's options picker can also carry a third column.
            optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0);
        }
        dismiss();
    }
}
