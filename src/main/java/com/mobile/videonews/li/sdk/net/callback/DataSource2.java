package com.mobile.videonews.li.sdk.net.callback;

import java.io.Serializable;

/**
 * Extends Serializable, so every non-transient field of an implementation must be serializable
 * too, or writing it throws NotSerializableException.
 */
public interface DataSource2 extends Serializable {

	/**
	 * 操作数据。
	 */
	void operateData();

	/**
	 * Invalidates this data source.
	 */
	void invalidate();
}
