/*
 * Registers one object as the change listener of an array of check boxes and of a radio group,
 * keeping a reference to the schedule rows. Both callbacks have empty bodies, so checks change
 * nothing in the rows.
 */
package com.app.owon.hvac.schedule;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import owon.sdk.entity.ScheduleRowBean;

public class CheckBoxGroupListener implements CompoundButton.OnCheckedChangeListener,RadioGroup.OnCheckedChangeListener {

	/**
	 * Holds the most recent install; each call replaces it.
	 */
	static 	CheckBoxGroupListener instance=null;
	ArrayList<ScheduleRowBean> scheduleRows;
	private CheckBoxGroupListener(CheckBox[] checkBoxs,RadioGroup radioGroup ,ArrayList<ScheduleRowBean> scheduleRows){
		this.scheduleRows=scheduleRows;
		for(int i=0;i<checkBoxs.length;i++){
			checkBoxs[i].setOnCheckedChangeListener(this);
		}
		radioGroup.setOnCheckedChangeListener(this);
	}
	/**
	 * Replaces any listeners already set on these views; every array element must be non-null.
	 */
	public static  void install(CheckBox[] checkBoxs,RadioGroup radioGroup ,ArrayList<ScheduleRowBean> scheduleRows){
	
		instance=new CheckBoxGroupListener(checkBoxs, radioGroup, scheduleRows);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	
		
	}

}
