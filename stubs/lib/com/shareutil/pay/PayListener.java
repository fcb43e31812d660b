/*
 * Stand-in for the unserved library ShareUtil (com.shareutil): the payment result callbacks.
 */
package com.shareutil.pay;

public interface PayListener {

    void paySuccess();

    void payFailed(Exception error);

    void payCancel();
}
