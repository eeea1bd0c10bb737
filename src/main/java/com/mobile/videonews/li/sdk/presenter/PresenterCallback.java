/*
 * Receiver for presenter output: generic results, lists with title and header flags, single
 * objects, and pages given by URL and title.
 */
package com.mobile.videonews.li.sdk.presenter;

import java.util.List;

public interface PresenterCallback {

    void onResult2(Object result, int id, int index);

	void onList(List<Object> result, boolean hasTitle, boolean text_calculated, boolean hasStikyHeader);

	void onObject(Object result, boolean text_calculated);

	void onPage(String url, String title, boolean hasTitle);

}
