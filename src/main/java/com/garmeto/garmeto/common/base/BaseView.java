/*
 * Generic view contract through which a view receives its presenter of type T.
 */
package com.garmeto.garmeto.common.base;

/**
 * View 基类泛型接口
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
