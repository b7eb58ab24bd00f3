/*
 * Hooks for receiving a selected ContactPersonInfo and a bare onRefresh signal.
 */
package com.elnoren.mobile.contacts;

public interface ContactSelectListener {

	void onPersonSelected(ContactPersonInfo info);
	
	void onRefresh();
}
