/*
 * Models one day cell of a calendar grid: the day number, its Calendar, and flags for selected,
 * today colouring, selectable and exam day. Only the two Calendar constructors compute the exam
 * flag; the other two leave it false.
 */
package com.zenteza.gaokao.entity;

import java.util.Calendar;

public class GridItem {
	
	private int dayOfMonth;
	private boolean isSelected;
	private Calendar date;
	private boolean isTodayColor;
	/**
	 * Starts true, so a cell stays selectable unless setEnable(false) is called.
	 */
	private boolean isEnable = true;//是否可选
	private boolean isExam;//是否是考试日
	
	
	public GridItem() {
		
	}
	
	/**
	 * date stays null, so getDate returns null for cells built this way.
	 */
	public GridItem(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}
	
	public GridItem(int dayOfMonth, boolean isSelected, Calendar date) {
		super();
		this.dayOfMonth = dayOfMonth;
		this.isSelected = isSelected;
		this.date = date;
	}

	public GridItem(Calendar date) {
		super();
		this.date = date;
		int num = date.get(Calendar.DAY_OF_MONTH);
		setDayOfMonth(num);
		//六月份的考试日
		if(date.get(Calendar.MONTH) + 1 == 6 && (date.get(Calendar.DAY_OF_MONTH) == 7 || date.get(Calendar.DAY_OF_MONTH) == 8 || date.get(Calendar.DAY_OF_MONTH) == 9)){
			// Reached when Calendar.MONTH, which counts from 0, is 5, so the +1 gives 6, and the
			// day is 7, 8 or 9, in any year.
			isExam = true;
		}
	}
	
	public GridItem(Calendar date, int today) {
		super();
		this.date = date;
		int num = date.get(Calendar.DAY_OF_MONTH);
		setDayOfMonth(num);
		
		// Only the day number is compared: with today 15, a date on the 15th of any month or year
		// is marked selected and today-coloured.
		if(num == today){
			setSelected(true);
			setTodayColor(true);
		}
		//六月份的考试日
		if(date.get(Calendar.MONTH) + 1 == 6 && (date.get(Calendar.DAY_OF_MONTH) == 7 || date.get(Calendar.DAY_OF_MONTH) == 8 || date.get(Calendar.DAY_OF_MONTH) == 9)){
			isExam = true;
		}
	}
	
	public int getDayOfMonth() {
		return dayOfMonth;
	}
	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public Calendar getDate() {
		return date;
	}
	public void setDate(Calendar date) {
		this.date = date;
	}

	public boolean isEnable() {
		return isEnable;
	}

	/**
	 * Returns this so it can be chained onto a constructor, as in new
	 * GridItem(date).setEnable(false).
	 */
	public GridItem setEnable(boolean isEnable) {
		this.isEnable = isEnable;
		return this;
	}

	public boolean isTodayColor() {
		return isTodayColor;
	}

	public void setTodayColor(boolean isTodayColor) {
		this.isTodayColor = isTodayColor;
	}

	public boolean isExam() {
		return isExam;
	}

	public void setExam(boolean isExam) {
		this.isExam = isExam;
	}
	
}
