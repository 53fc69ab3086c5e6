// Stand-in for the Cocos2d-x script bridge: there is no script engine here, so each script the game
// script would run is logged under this class's name, which shows what the script receives.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
        return 0;
    }
}
