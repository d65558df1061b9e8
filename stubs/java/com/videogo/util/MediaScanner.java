// Stand-in for the EZVIZ demo's MediaScanner: asks the media store to index a saved file.
package com.videogo.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    public void scanFile(String path, String extension) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/" + extension}, null);
    }
}
