// Stand-in for the channel SDK's start-up listener.
package com.huosdk.gamesdk.listener;

public interface OnInitSdkListener {
    void initError(String error, String msg);

    void initSuccess(String msg, String token);
}
