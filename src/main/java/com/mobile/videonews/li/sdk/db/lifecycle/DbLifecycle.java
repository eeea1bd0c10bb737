/*
 * Contract to initialize with a context and to create or destroy tables.
 */
package com.mobile.videonews.li.sdk.db.lifecycle;

import android.content.Context;

public interface DbLifecycle {
	
	public void init(Context context);
	public void onCreateTables();
	public void onDestroyTables();

}
