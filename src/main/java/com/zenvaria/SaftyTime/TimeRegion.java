/*
 * Holds a time span as a start and an end Calendar plus an int kuadu. Its tests compare instants
 * with Calendar.compareTo: containment includes both ends, while before-start and after-end are
 * strict.
 */
package com.zenvaria.SaftyTime;

import java.util.Calendar;

public class TimeRegion {
	public Calendar startTime;//该对象用于存储一个区间的起止时间及相应区间的状态(正常,例假,安全期,危险期等)
	public Calendar endTime;
	public int kuadu;
	public TimeRegion(Calendar startTime,Calendar endTime,int kuadu){
		this.startTime=startTime;
		this.endTime=endTime;
		this.kuadu=kuadu;
	}
	/**
	 * Leaves both bounds null, so the tests throw until they are assigned.
	 */
	public TimeRegion(){	
	}
	
	// 判断某个时间是否在本区间内(如果与起始时间以及结束时间其中之一相等也认为是在该区间内)
	public boolean isInRegion(Calendar c) {
		return ((c.compareTo(startTime) >= 0) && (c.compareTo(endTime) <= 0));
	}

	// 判断某个时间是否在本区间起始时间之前
	public boolean isBeforeStart(Calendar c) {
		return c.compareTo(startTime) < 0;
	}
	
	// 判断某个时间是否在本区间结束时间之后
	public boolean isAfterEnd(Calendar c) {
		return c.compareTo(endTime) > 0;
	}
}
