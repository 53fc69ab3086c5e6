// Stand-in for the channel SDK's payment listener.
package com.huosdk.gamesdk.listener;

public interface OnPayListener {
    void paySuccess(String productId);

    void payError(String msg);
}
