// Stand-in for the channel SDK's sign-in listener.
package com.huosdk.gamesdk.listener;

public interface OnLoginListener {
    void loginSuccess(String uid);

    void loginError(String msg);
}
