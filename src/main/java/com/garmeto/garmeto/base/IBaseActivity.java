/*
 * Hooks a base activity implements: layout, view lookup, logic, resume, listener setup and
 * teardown.
 */
package com.garmeto.garmeto.base;

public interface IBaseActivity {
	void loadViewLayout();

	void intview();

	void findViewById();

	void processLogic();

	void resume();

	void setHeaderListener();

	void setBodyListener();

	void setBottomListener();

	void destroy();
}
