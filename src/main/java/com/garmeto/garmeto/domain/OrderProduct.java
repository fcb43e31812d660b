/*
 * Per-item edit state: a delete-selection flag and state, either stateNormal or stateDel.
 */
package com.garmeto.garmeto.domain;

public class OrderProduct {
    public boolean isSelect; //是否选择删除
    public int state;          // 编辑状态：stateNormal 或 stateDel
    public static final int stateNormal = 0;
    public static final int stateDel = 1;
}
