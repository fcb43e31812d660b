/*
 * Contract every presenter implements: a start call and a destroy call.
 */
package com.garmeto.garmeto.common.base;

/**
 * Presenter基类接口
 */
public interface BasePresenter {
    void start();

    void destroy();
}
