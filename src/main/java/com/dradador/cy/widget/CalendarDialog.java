package com.dradador.cy.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Picks a day. The listener gets the day and, when setTime asked for it, the half of the day of
 * the time set ("上午" or "下午"), else "".
 */
public class CalendarDialog extends DatePickerDialog implements DatePickerDialog.OnDateSetListener {
	public interface DateSelectListener {
		void selectedDate(java.util.Date date, String morOrAftnoon);
	}

	private DateSelectListener listener;
	private String halfDay = "";

	public CalendarDialog(Context context) {
		super(context);
		setOnDateSetListener(this);
	}

	public void setSelectListener(DateSelectListener listener) {
		this.listener = listener;
	}

	public void setTime(long millis, boolean withHalfDay) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		halfDay = !withHalfDay ? "" : calendar.get(Calendar.HOUR_OF_DAY) < 12 ? "上午" : "下午";
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		if (listener != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(year, month, dayOfMonth);
			listener.selectedDate(calendar.getTime(), halfDay);
		}
	}
}
