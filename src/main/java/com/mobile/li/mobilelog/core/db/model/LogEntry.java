/*
 * Holds one stored log row: a record id, a creation time and the text. The constructors set only
 * the text, or the text and time, so unset fields keep their defaults of 0 or null until a setter
 * fills them.
 */
package com.mobile.li.mobilelog.core.db.model;

/**
 * A log record stored in the database.
 * 
 *
 */
public class LogEntry {
	
	private int recordId;
	private long time;
	private String data;
	
	public LogEntry() {
	}
	
	public LogEntry(String data) {
		super();
		this.data = data;
	}
	
	public LogEntry(String data, long time) {
		super();
		this.data = data;
		this.time = time;
	}

	public int getRecordId() {
		return recordId;
	}

	public String getData() {
		return data;
	}

	public long getTime() {
		return time;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
