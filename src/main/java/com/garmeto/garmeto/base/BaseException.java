package com.garmeto.garmeto.base;

/**
 * 自定义Exception, 仅仅
 * 作为自定义错误类的基类
 * 其他类可以继承该类
 */

public class BaseException extends Exception{
	/**
	 * Fixed id keeps the serialized form of this class and its subclasses stable.
	 */
	private static final long serialVersionUID = -7157241910640575948L;
}
