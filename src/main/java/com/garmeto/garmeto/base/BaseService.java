/*
 * Abstract base for services that gives each subclass a TAG holding its runtime simple class name.
 */
package com.garmeto.garmeto.base;

import android.app.Service;

/**
 * 后台服务基类
 */

public abstract class BaseService extends Service {
	protected final String TAG = getClass().getSimpleName();

}
