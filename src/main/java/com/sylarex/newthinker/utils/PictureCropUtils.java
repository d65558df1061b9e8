package com.sylarex.newthinker.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class PictureCropUtils {
    public static final int REQUEST_CODE_CAPTURE_CAMEIA = 1458;

    /**
     * The output goes to app-private storage under a millisecond-stamped name, so repeated crops
     * do not overwrite each other.
     */
    public static void beginCrop(AppCompatActivity activity,Uri source){
        String filePath = activity.getFilesDir().getAbsolutePath() + "/thumb_" + System.currentTimeMillis() + ".jpg";
        Uri destination = Uri.fromFile(new File(filePath));
        new Crop(source).output(destination).setCropType(false).start(activity);
    }

    /**
     * Returns the cropped file's path only for RESULT_OK; every other result code yields null.
     */
    public static String handleCrop(AppCompatActivity activity,int resultCode, Intent result) {
        String path = null;
        if (resultCode == Activity.RESULT_OK) {
            path = Crop.getOutput(result).getPath();
        } else if (resultCode == Crop.RESULT_ERROR) {
            if(resultCode == 404){
                ToastUtils.show(activity,Crop.getError(result).getMessage());
            }
        }
        return path;
    }

    /**
     * Returns a plain file path rather than the URI so the caller can open the photo later. The
     * file name has no extension.
     */
    public static String getImageFromCamera(AppCompatActivity activity) {
        File dir=    new File(Environment.getExternalStorageDirectory(),"Temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Log.e("PictureCropUtils", " temp+path:"+ dir.getPath());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String mCurrentPhotoPath="Temp_camera"+String.valueOf(System.currentTimeMillis());
        File photoFile = new File(dir,mCurrentPhotoPath);
        Uri destination;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            destination = FileProvider.getUriForFile(activity, "com.sylarex.newthinker.fileprovider", photoFile);
        } else {
            destination = Uri.fromFile(photoFile);
        }
        // Read and write grants let the camera app write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        mCurrentPhotoPath=photoFile.getPath();
        Log.e("PictureCropUtils", " mCurrentPhotoPath:"+ mCurrentPhotoPath);

        activity.startActivityForResult(intent,REQUEST_CODE_CAPTURE_CAMEIA);

        return mCurrentPhotoPath;
    }


    /**
     * First copies the captured photo into app-private storage, then crops source into that same
     * path, so the crop output replaces the copy. A failed copy is only logged, and the crop still
     * starts.
     */
    public static void cameraBeginCrop(AppCompatActivity activity,Uri source,String path){
        String filePath = activity.getFilesDir().getAbsolutePath() + "/thumb_" + System.currentTimeMillis() + ".jpg";
        try {
            fileCopy(new File(path),new File(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri destination = Uri.fromFile(new File(filePath));
        new Crop(source).output(destination).setCropType(false).start(activity);
    }


    /**
     * Like getImageFromCamera, but this names the file .jpg, grants only read access and returns
     * the URI instead of the path.
     */
    public static Uri openCamera(AppCompatActivity activity){
        File file = new File(Environment.getExternalStorageDirectory(), "/Temp/" + "Temp_camera" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        Uri imageUri;
        /**兼容Android7.0,不能直接使用fileUri*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, "com.sylarex.newthinker.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        Log.e("PictureCropUtils","fileUri路劲: "+imageUri.getPath());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent,REQUEST_CODE_CAPTURE_CAMEIA);
        return imageUri;
    }


    public static void beginCropPicture(AppCompatActivity activity,Uri source) {
        File file = new File(Environment.getExternalStorageDirectory(), "/Temp/" + "thumb_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
       Uri destination = Uri.fromFile(file);
        new Crop(source).output(destination).setCropType(false).start(activity);
    }


    /**
     * Copies the whole source through channel transfer. If the source cannot be opened, the
     * exception is thrown before the try block, so there is nothing to close. Otherwise both
     * channels are closed in the finally block, and any IOException is logged and rethrown.
     */
    public static void fileCopy(File src,File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

}
