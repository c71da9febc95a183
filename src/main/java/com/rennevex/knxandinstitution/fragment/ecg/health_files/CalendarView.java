/*
 * Builds a year/month/day picker from three SpinnerView wheels in a horizontal row, with a
 * one-pixel divider, styled from CalendarViewStyle attributes. Only the (Context, AttributeSet)
 * constructor builds the wheels and the divider. setDate and the wheel callbacks share the
 * mSelectYear, mSelectMonth and mSelectDay fields. A year or month change rebuilds the day list
 * for that month and lowers the day until it exists, then the listener receives the three numbers.
 * Wheel items are matched by label text such as "05月", so every label is built with the same zero
 * padding.
 */
package com.rennevex.knxandinstitution.fragment.ecg.health_files;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.rennevex.knxandinstitution.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarView extends LinearLayout {

    /**
     * Horizontal row holding the three wheels. init creates it, and addViewData fills it.
     */
    private LinearLayout mLlDate;
    private SpinnerView mYearSpinnerView;
    private SpinnerView mMonthSpinnerView;
    private SpinnerView mDaySpinnerView;
    /**
     * Selected year, month (1 to 12) and day as plain numbers. setDate and the wheel callbacks
     * write them, and setDayAllDataAndCurrentData may lower mSelectDay.
     */
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;
    private int mTextColor;
    private int mSelectedLineColor;
    private int mSelectedTextColor;
    private int mTextSize;
    private OnDateSelectedListener mOnDateSelectedListener;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs,defStyleAttr,defStyleRes);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.mOnDateSelectedListener = listener;
    }

    /**
     * initStyle runs first because addViewData applies the colour and size fields to each wheel as
     * it is added. setListener runs last, once all three wheels exist.
     */
    private void init(Context context, AttributeSet attrs) {

        setOrientation(VERTICAL);

        // 样式
        initStyle(context, attrs);

        // 日期布局
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLlDate = new LinearLayout(context);
        mLlDate.setOrientation(HORIZONTAL);
        mLlDate.setLayoutParams(layoutParams);
        addView(mLlDate);

        // 选中的分隔线
        View planeView = new View(context);
        // Full width, 1 pixel high, painted in the selected-line colour.
        LayoutParams planeViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        planeView.setLayoutParams(planeViewLayoutParams);
        planeView.setBackgroundColor(mSelectedLineColor);
        addView(planeView);

        // 年月日view
        LayoutParams dateViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 400);
        mYearSpinnerView = new SpinnerView(context);
        addViewData(mYearSpinnerView, dateViewLayoutParams, getYearList(),"年");
        mMonthSpinnerView = new SpinnerView(context);
        addViewData(mMonthSpinnerView, dateViewLayoutParams, getMonthList(),"月");
        mDaySpinnerView = new SpinnerView(context);
        // The day wheel starts with no items. It gets them only when setDate, or a year or month
        // selection, calls setDayAllDataAndCurrentData.
        addViewData(mDaySpinnerView, dateViewLayoutParams, new ArrayList<String >(),"日");

        setListener();
    }

    private void initStyle(Context context, AttributeSet attrs) {
        // Attributes are read by position: 0 is the line colour, 1 the selected text colour, 2 the
        // text colour and 3 the text size. Each falls back to the default given here when unset,
        // and the size default is 55 pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarViewStyle);
        mTextColor = typedArray.getColor(2, Color.parseColor("#999999"));
        mSelectedTextColor = typedArray.getColor(1, Color.parseColor("#474747"));
        mSelectedLineColor = typedArray.getColor(0, Color.parseColor("#c1c1c1"));
        mTextSize = typedArray.getDimensionPixelSize(3, 55);

        // Returns the TypedArray to the framework's pool, so it must not be read after this line.
        typedArray.recycle();
    }

    private void setStyle(SpinnerView spinnerView) {
        spinnerView.setTextColor(mTextColor);
        spinnerView.setTextSize(mTextSize);
        spinnerView.setSelectedTextColor(mSelectedTextColor);
        spinnerView.setSelectLineColor(mSelectedLineColor);
        spinnerView.invalidate();
    }

    // 添加view数据
    private void addViewData(SpinnerView spinnerView, LayoutParams layoutParams, List<String> allDataList,String unit) {
        spinnerView.setLayoutParams(layoutParams);
        mLlDate.addView(spinnerView);
        spinnerView.setAllDataList(allDataList);
        spinnerView.setUnit(unit);
        setStyle(spinnerView);
    }

    // 设置监听
    private void setListener() {
        mYearSpinnerView.setOnDataSelectedListener(new SpinnerView.OnDataSelectedListener() {
            @Override
            public void onSelected(int index) {
                // The year and month callbacks rebuild the day list before notifying, so the
                // listener receives a day already lowered to fit the new month's length.
                mSelectYear = index;
                setDayAllDataAndCurrentData();
                if (mOnDateSelectedListener != null)
                    mOnDateSelectedListener.onDateSelected(mSelectYear, mSelectMonth, mSelectDay);
            }
        });

        mMonthSpinnerView.setOnDataSelectedListener(new SpinnerView.OnDataSelectedListener() {
            @Override
            public void onSelected(int index) {
                mSelectMonth = index;
                setDayAllDataAndCurrentData();
                if (mOnDateSelectedListener != null)
                    mOnDateSelectedListener.onDateSelected(mSelectYear, mSelectMonth, mSelectDay);
            }
        });

        mDaySpinnerView.setOnDataSelectedListener(new SpinnerView.OnDataSelectedListener() {
            @Override
            public void onSelected(int index) {
                // A day change cannot change the month length, so no rebuild is needed before
                // notifying.
                mSelectDay = index;
                if (mOnDateSelectedListener != null)
                    mOnDateSelectedListener.onDateSelected(mSelectYear, mSelectMonth, mSelectDay);
            }
        });
    }

    public void setDate(String date) {
        // Accepts "y-m-d", "y-m" or a lone day. With fewer parts, the fields not given keep their
        // previous values. Integer.valueOf throws NumberFormatException on a non-numeric part.
        String[] split = date.split("-");

        switch (split.length) {
            case 3:
                mSelectYear = Integer.valueOf(split[0]);
                mSelectMonth = Integer.valueOf(split[1]);
                mSelectDay = Integer.valueOf(split[2]);
                break;
            case 2:
                mSelectYear = Integer.valueOf(split[0]);
                mSelectMonth = Integer.valueOf(split[1]);
                break;
            case 1:
                mSelectDay = Integer.valueOf(split[0]);
                break;
        }

        mYearSpinnerView.setCurrentData(mSelectYear + "年");
        // A month below 10 gets a leading "0" so the text matches the labels from getMonthList.
        // For example, 5 becomes "05月".
        mMonthSpinnerView.setCurrentData((mSelectMonth > 9 ? mSelectMonth : "0" + mSelectMonth) + "月");
        setDayAllDataAndCurrentData();
    }

    // 设置日期的所有数据 和 当前选中值
    private void setDayAllDataAndCurrentData() {
        // Padding the month produces the "yyyy-MM" shape that getDate parses.
        List<String> dayList = getDayList(mSelectYear + "-" + (mSelectMonth > 9 ? mSelectMonth : "0" + mSelectMonth));
        mDaySpinnerView.setAllDataList(dayList);
        // The day is lowered before setCurrentData, so the wheel is only asked for a label that
        // exists in the new list.
        checkDayIsExist(dayList);
        mDaySpinnerView.setCurrentData((mSelectDay > 9 ? mSelectDay : "0" + mSelectDay) + "日");
    }

    // 检测选中日是否存在,不存在 mSelectDay - 1
    private void checkDayIsExist(List<String> dayList) {
        // Recursively lowers mSelectDay by one until its label is in dayList. With mSelectDay 31
        // in a 30-day month it stops at 30, and in a 28-day February it stops at 28.
        if (dayList.contains((mSelectDay > 9 ? mSelectDay : "0" + mSelectDay) + "日")) {
            return;
        } else {
            mSelectDay = mSelectDay - 1;
            checkDayIsExist(dayList);
        }
    }

    /**
     * 获取年数据
     */
    private List<String> getYearList() {
        List<String> yearList = new ArrayList<>();

        // The list covers 1900 through 2034, so no label matches a year that setDate stores
        // outside that range.
        for (int i = 1900; i < 2035; i++) {
            yearList.add(i+"年");
        }
        return yearList;
    }

    /**
     * 获取月数据
     */
    private List<String> getMonthList() {
        List<String> monthList = new ArrayList<>();

        for (int i = 1; i <= 12; i++) {
            monthList.add((i > 9 ? i : "0" + i)+"月");
        }
        return monthList;
    }

    /**
     * 获取日数据
     */
    private List<String> getDayList(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDate(date, "yyyy-MM"));
        // getActualMaximum gives the real length of the parsed month, including 29 for a leap-year
        // February.
        int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> dayList = new ArrayList<>();
        for (int i = 1; i <= day; i++) {
            dayList.add((i > 9 ? i : "0" + i)+"日");
        }
        return dayList;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    /**
     * string转date
     */
    private Date getDate(String date, String pattern) {
        // Uses the default locale and time zone. On a ParseException, the stack trace is printed
        // and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

}
