// Stand-in for com.bigkoo.pickerview.TimePickerView (2.x API): date/time wheels; 确定 reports the Date and leaves dismissing to the caller.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};
    // The wheel per field; null for the fields this type does not show.
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private int startYear = 1990;
    private int endYear = 2100;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        int from = type == Type.HOURS_MINS ? 3 : type == Type.MONTH_DAY_HOUR_MIN ? 1 : 0;
        int to = type == Type.YEAR_MONTH_DAY ? 2 : type == Type.YEAR_MONTH ? 1 : 4;
        for (int i = from; i <= to; i++) {
            wheels[i] = addWheel();
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillDays();
                }
            });
        }
        setTime(new Date());
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        setTime(getTime());
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date != null ? date : new Date());
        int year = Math.max(startYear, Math.min(endYear, c.get(Calendar.YEAR)));
        int[] max = {endYear - startYear, 11, 30, 23, 59};
        int[] values = {year - startYear, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) - 1,
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                String[] texts = new String[max[i] + 1];
                for (int k = 0; k < texts.length; k++) {
                    texts[k] = (i == 0 ? startYear + k : i == 1 || i == 2 ? k + 1 : k) + UNITS[i];
                }
                setTexts(wheels[i], texts);
                wheels[i].setValue(values[i]);
            }
        }
        fillDays();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /** Limits the day wheel to the days of the chosen month. */
    private void fillDays() {
        if (wheels[2] == null) {
            return;
        }
        Calendar c = getCalendar();
        c.set(Calendar.DAY_OF_MONTH, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] texts = new String[days];
        for (int k = 0; k < days; k++) {
            texts[k] = (k + 1) + UNITS[2];
        }
        setTexts(wheels[2], texts);
    }

    /** Now, with the shown fields from the wheels and the finer fields below them at their minimum. */
    private Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        boolean shown = false;
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                int v = wheels[i].getValue();
                c.set(FIELDS[i], i == 0 ? startYear + v : i == 2 ? v + 1 : v);
                shown = true;
            } else if (shown) {
                c.set(FIELDS[i], i == 2 ? 1 : 0);
            }
        }
        return c;
    }

    private Date getTime() {
        return getCalendar().getTime();
    }

    @Override
    protected void onConfirm() {
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(getTime());
        }
    }
}
