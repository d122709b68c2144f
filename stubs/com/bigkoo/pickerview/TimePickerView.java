/*
 * Stand-in for the wheel time picker library (com.bigkoo.pickerview, not served from Maven
 * Central). A dialog with one number wheel per shown field (year, month, day, hour, minute,
 * second), a label after each, and OK / Cancel; OK hands the chosen date to the listener.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final boolean cyclic;
    private final boolean centerLabel;
    private Calendar date;
    private AlertDialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private LinearLayout content;

    private TimePickerView(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.type = builder.type;
        this.labels = builder.labels;
        this.cyclic = builder.cyclic;
        this.centerLabel = builder.centerLabel;
        this.date = builder.date == null ? Calendar.getInstance() : (Calendar) builder.date.clone();
    }

    /**
     * Sets the date the wheels show when the picker opens next (or now, when it is open).
     */
    public void setDate(Calendar calendar) {
        this.date = calendar == null ? Calendar.getInstance() : (Calendar) calendar.clone();
        if (content != null) {
            fillWheels();
        }
    }

    /**
     * The picker is built from the platform's NumberPicker wheels inside an AlertDialog. This
     * differs from the library, which draws its own wheel views in its own layout.
     */
    public void show() {
        if (dialog == null) {
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            for (int i = 0; i < 6; i++) {
                if (!type[i]) continue;
                NumberPicker wheel = new NumberPicker(context);
                wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        readWheels();
                        fillWheels();
                    }
                });
                wheels[i] = wheel;
                content.addView(wheel);
                if (labels[i] != null && labels[i].length() > 0) {
                    TextView label = new TextView(context);
                    label.setText(labels[i]);
                    label.setGravity(centerLabel ? Gravity.CENTER : Gravity.TOP);
                    content.addView(label);
                }
            }
            dialog = new AlertDialog.Builder(context)
                    .setView(content)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            readWheels();
                            if (listener != null) {
                                listener.onTimeSelect(date.getTime(), content);
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
        fillWheels();
        dialog.show();
    }

    private void readWheels() {
        int day = wheels[2] != null ? wheels[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        // The day goes last, after year and month, so a short month cannot push the date on.
        date.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null || i == 2) continue;
            int value = wheels[i].getValue();
            date.set(FIELDS[i], i == 1 ? value - 1 : value);
        }
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private void fillWheels() {
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) continue;
            int min;
            int max;
            int value = date.get(FIELDS[i]);
            switch (i) {
                case 0:
                    // The year wheel is fixed to 1970–2100 here, and the Builder has no way to
                    // change it. The library lets the caller set the year range.
                    min = 1970;
                    max = 2100;
                    break;
                case 1:
                    min = 1;
                    max = 12;
                    value += 1;
                    break;
                case 2:
                    min = 1;
                    max = date.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case 3:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setValue(Math.max(min, Math.min(max, value)));
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private boolean cyclic = false;
        private boolean centerLabel = true;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Which wheels to show: year, month, day, hour, minute, second.
         */
        public Builder setType(boolean[] type) {
            if (type != null && type.length == 6) this.type = type.clone();
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
