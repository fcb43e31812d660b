/*
 * Hooks a base fragment implements: a layout id, finding views in the inflated root, logic,
 * listener setup and teardown.
 */
package com.garmeto.garmeto.base;

import android.view.View;

public interface IBaseFragment {
	int bindLayout();

	void initView();

	void findViewById(View view);

	void processLogic();

	void setHeaderListener();

	void setBodyListener();

	void setBottomListener();

	void destroy();
}
