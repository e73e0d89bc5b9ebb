/*
 * Builds a bottom popup in code with year, month and day NumberPickers under a cancel/OK bar, and
 * reports the chosen date to a listener. The constructor clamps the starting date. onValueChange
 * keeps the day wheel within the month's length. Either button dismisses the popup, and only OK
 * calls the listener, so it must be set before the user taps OK.
 */
package cn.valratia.zhibodateselector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom popup with year, month and day wheels to pick a birthday. OK hands the date to the
 * listener as yyyy-MM-dd.
 */
public class PopBirthHelper implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    /**
     * Lowest selectable year; the highest is the current year, read at construction.
     */
    private static final int MIN_YEAR = 1900;

    private Context context;
    private PopupWindow popupWindow;
    private NumberPicker np_year, np_month, np_day;
    private TextView tv_cancel, tv_ok;
    private OnClickOkListener onClickOkListener;

    public interface OnClickOkListener {
        public void onClickOk(String date);
    }

    /**
     * @param year  birth year shown first (the current year minus 20 when unknown)
     * @param month month shown first, 0 for January
     * @param day   day shown first, 0 for the 1st
     */
    public PopBirthHelper(Context context, int year, int month, int day) {
        this.context = context;
        int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        // An out-of-range year falls back to twenty years before the current one, e.g. 1850
        // becomes current minus 20. month is clamped into 0..11 because the wheels are 1-based and
        // show month + 1.
        if (year < MIN_YEAR || year > maxYear) {
            year = maxYear - 20;
        }
        month = Math.max(0, Math.min(11, month));

        np_year = newPicker(MIN_YEAR, maxYear, year);
        np_month = newPicker(1, 12, month + 1);
        int maxDay = daysOfMonth(year, month + 1);
        // The day is also shifted to 1-based and clamped to the month's length: year 2001, month
        // 1, day 30 gives February with 28 days, so the wheel starts at 28.
        np_day = newPicker(1, maxDay, Math.max(1, Math.min(maxDay, day + 1)));
        np_year.setOnValueChangedListener(this);
        np_month.setOnValueChangedListener(this);

        int pad = ZhiboUIUtils.dip2px(context, 12);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        tv_cancel = newButton("取消", pad);
        tv_ok = newButton("确定", pad);
        View space = new View(context);
        bar.addView(tv_cancel);
        // The zero-width space with weight 1 pushes OK to the right edge.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(tv_ok);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.addView(np_year, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(np_month, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(np_day, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheels);

        // Focusable so the wheels take touches; the transparent background with outside touch lets
        // a tap outside dismiss the popup.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.mystyle);
    }

    private NumberPicker newPicker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // No wrapping, so scrolling past the current year doesn't jump to 1900. Blocking
        // descendant focus keeps the picker's text field from taking focus and opening the
        // keyboard.
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private TextView newButton(String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(context.getResources().getColor(R.color.title));
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(this);
        return tv;
    }

    private static int daysOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // month is 1-based here. clear() drops the current time fields so only the given year and
        // month count, giving 29 for February 2000 and 28 for February 1900.
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only the year and month wheels call this. The day is lowered before the maximum so it
        // stays in range, e.g. 31 March becomes 30 when April is picked.
        int maxDay = daysOfMonth(np_year.getValue(), np_month.getValue());
        if (np_day.getValue() > maxDay) {
            np_day.setValue(maxDay);
        }
        np_day.setMaxValue(maxDay);
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    public void show(View parent) {
        popupWindow.showAtLocation(parent.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private String getDate() {
        // Locale.US keeps the digits ASCII, and values are zero-padded, e.g. 1995-03-07.
        return String.format(Locale.US, "%04d-%02d-%02d", np_year.getValue(), np_month.getValue(), np_day.getValue());
    }

    @Override
    public void onClick(View v) {
        if (v == tv_ok && onClickOkListener != null) {
            onClickOkListener.onClickOk(getDate());
        }
        dismiss();
    }
}
