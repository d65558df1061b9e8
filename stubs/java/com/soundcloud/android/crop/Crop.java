// Stand-in for android-crop's Crop (com.soundcloud.android.crop); the served aar has no
// setCropType. pickImage opens the system image picker; start opens the system crop activity
// writing to the output Uri; the result comes back to the activity as REQUEST_PICK / REQUEST_CROP.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

public class Crop {
    public static final int REQUEST_CROP = 0x2302;
    public static final int REQUEST_PICK = 0x2301;
    public static final int RESULT_ERROR = 404;
    private static final String EXTRA_ERROR = "error";
    private static Uri lastOutput;

    private final Uri source;
    private Uri output;
    private boolean square;

    public Crop(Uri source) {
        this.source = source;
    }

    public Crop output(Uri output) {
        this.output = output;
        return this;
    }

    /** true: fixed 1:1 crop box; false: free crop box. */
    public Crop setCropType(boolean square) {
        this.square = square;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .putExtra("outputFormat", "JPEG")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (square) intent.putExtra("aspectX", 1).putExtra("aspectY", 1);
        lastOutput = output;
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** The crop's output: named in the result, else the output of the last started crop. */
    public static Uri getOutput(Intent result) {
        Uri u = result == null ? null : (Uri) result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (u == null) u = lastOutput;
        return u != null || result == null ? u : result.getData();
    }

    public static Throwable getError(Intent result) {
        Object e = result == null ? null : result.getSerializableExtra(EXTRA_ERROR);
        return e instanceof Throwable ? (Throwable) e : new Exception("crop failed");
    }
}
