/*
 * Adds a pick flag to each CartData line so a line can be toggled in place; the flag starts false.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.CartData;

/**
 * A cart line: the fields of CartData, and whether it is picked.
 */
public class OrderPickPhoto extends CartData {
    /**
     * Public as well as exposed by the accessors, and both paths read the same field.
     */
    public boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
