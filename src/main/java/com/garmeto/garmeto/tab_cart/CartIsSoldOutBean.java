package com.garmeto.garmeto.tab_cart;

import com.garmeto.garmeto.domain.BaseResponse;

/**
 * Reply of the settlement check: error 14 = a selected line is sold out or over stock.
 */
public class CartIsSoldOutBean extends BaseResponse {
}
