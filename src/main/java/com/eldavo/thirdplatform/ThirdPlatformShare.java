package com.eldavo.thirdplatform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Not initialised by ThirdPlatform.init, so it reads the activity from ThirdPlatform.getInstance(). */
public class ThirdPlatformShare {

    public boolean canShare() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Asks the package manager for installed handlers of a plain-text send; none means no
        // sharing.
        return !ThirdPlatform.getInstance().mActivity.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public void share(String subject, String text, String path) {
        Activity activity = ThirdPlatform.getInstance().mActivity;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (path != null && !path.isEmpty()) {
            // The authority is the package name plus ".fileprovider". getUriForFile throws
            // IllegalArgumentException for a file outside the provider's configured paths.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The subject doubles as the chooser title.
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
