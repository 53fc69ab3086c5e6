/*
 * Device helpers for the game script: a network check, clipboard writes, opening a link in a
 * viewer app, and two background fetches against mConfigUrl. fetchConfig reads the whole response
 * body as UTF-8 text, and fetchNetworkTime reads only the Date header of a response from the same
 * URL. Each fetch runs on a new thread per call and answers only through script events: a Finish
 * event on success, or an Error event with the exception message. The caller therefore waits for
 * an event rather than a return value.
 */
package com.eldavo.thirdplatform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ThirdPlatformDevice {
    private ThirdPlatform mThirdPlatform;
    /** Read from the config_url resource at init; a run or a test may point it elsewhere. */
    public String mConfigUrl;

    public void init(ThirdPlatform thirdPlatform) {
        this.mThirdPlatform = thirdPlatform;
        this.mConfigUrl = thirdPlatform.mActivity.getString(R.string.config_url);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) this.mThirdPlatform.mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo gives null, which is read as not connected.
        return info != null && info.isConnected();
    }

    public void setClipBoard(final String text) {
        // The clipboard is written on the UI thread, so the tests idle the main looper before they
        // read it.
        this.mThirdPlatform.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) mThirdPlatform.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        });
    }

    public void openURL(String url) {
        // Runs on the calling thread; if no installed app handles the link, startActivity throws
        // ActivityNotFoundException.
        this.mThirdPlatform.mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void fetchConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(mConfigUrl).openConnection();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // getInputStream throws on a failed connection or an HTTP error status, which
                    // ends in the catch below as onFetchConfigError.
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        // read returns -1 at end of stream and 0 only for an empty buffer, so with
                        // a 4096-byte buffer "> 0" ends the loop exactly at the end of the body.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    // Decoding happens only after all bytes are in, so a multi-byte character
                    // split across two reads is still decoded whole.
                    String config = new String(body.toByteArray(), StandardCharsets.UTF_8);
                    mThirdPlatform.safeRunScript(String.format("cc.director.emit('onFetchConfigFinish', %s);", JSONObject.quote(config)));
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null", so quote always
                    // gets a string.
                    mThirdPlatform.safeRunScript(String.format("cc.director.emit('onFetchConfigError', %s);", JSONObject.quote(String.valueOf(e.getMessage()))));
                }
            }
        }).start();
    }

    public void fetchNetworkTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(mConfigUrl).openConnection();
                    // getDate connects and returns the Date header in epoch milliseconds, or 0
                    // when the header is missing; that 0 is turned into an error below.
                    long time = connection.getDate();
                    connection.disconnect();
                    if (time == 0) {
                        throw new IllegalStateException("no Date header");
                    }
                    // %d writes the milliseconds as a bare number with no quotes, which the time
                    // test strips down to digits.
                    mThirdPlatform.safeRunScript(String.format("cc.director.emit('onFetchNetworkTimeFinish', %d);", time));
                } catch (Exception e) {
                    mThirdPlatform.safeRunScript(String.format("cc.director.emit('onFetchNetworkTimeError', %s);", JSONObject.quote(String.valueOf(e.getMessage()))));
                }
            }
        }).start();
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
