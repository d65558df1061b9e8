/*
 * Lets the user set the family background from a packaged default, an album picture or a new
 * photo, all shown with rounded corners. Tapping rl_change_bg opens a three-item dialog whose
 * position selects the source. Album picks and camera shots both return through onActivityResult
 * and go to a crop step. The cropped file's path is stored in imgPath and loaded into familyBg. On
 * Android M and later the camera path first checks WRITE_EXTERNAL_STORAGE and continues in
 * onRequestPermissionsResult when it has to ask.
 */
package com.sylarex.newthinker.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.PictureCropUtils;
import com.sylarex.newthinker.utils.RoundCornersTransformation;
import com.sylarex.newthinker.utils.ToastUtils;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
    family background
 */

public class FamilyBackgroundActivity extends BaseActivity {

    private ImageView familyBg;
    /**
     * Rounded-corner transform built once in initView with 20 and CornerType.ALL, and applied to
     * every image shown here.
     */
    private RoundCornersTransformation transformation;
    /**
     * Dialog labels, built on first use; their order must match cases 0, 1 and 2 in the click
     * handler.
     */
    private List<String> actionTypes;

    private final String TAG = "FamilyBackgroundAty";
    // take picture param
    private String imgPath;
    /**
     * Uri returned by PictureCropUtils.openCamera, handed to the crop step when the camera result
     * comes back.
     */
    private Uri takePicUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_background_layout);
        initView();
    }

    @Override
    public void initView() {
        familyBg = (ImageView) findViewById(R.id.family_bg);

        transformation = new RoundCornersTransformation(
                context, 20, RoundCornersTransformation.CornerType.ALL);

        // set default image as background
        setDefaultBg();

        findViewById(R.id.rl_change_bg).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }


    /**
     * Loads the packaged default drawable without disk caching, through the same rounded-corner
     * transform.
     */
    private void setDefaultBg() {
        // The URI names the package literally, so it resolves only while the application id is
        // com.sylarex.newthinker.
        Glide.with(this)
                .load("android.resource://com.sylarex.newthinker/drawable/defaul_backbround")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(transformation)
                .into(familyBg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_change_bg:
                if (actionTypes == null) {
                    actionTypes = new ArrayList<>();
                    actionTypes.add(getResources().getString(R.string.text_default_photo));
                    actionTypes.add(getResources().getString(R.string.text_choose_from_album));
                    actionTypes.add(getResources().getString(R.string.text_take_photo));
                }
                DialogUtils.showItemDialog(context, actionTypes, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        super.onItemClick(view, position);
                        switch (position) {
                            case 0: // default photo
                                setDefaultBg();
                                break;
                            case 1: // choose from album
                                Crop.pickImage(context);
                                break;
                            case 2: // take photo, should crop image
                                applyWritePermission();
                                break;
                        }
                    }
                });
                break;
        }
    }

    // 检查动态权限
    public void applyWritePermission() {
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Below M, permissions are granted at install time, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查是否有相关权限
            if (ContextCompat.checkSelfPermission(context, perms[0]) != PackageManager.PERMISSION_GRANTED) {
                //判断是否需要向用户解释，为什么要申请该权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // When a rationale is due, the toast is shown and the permission is requested
                    // again.
                    ToastUtils.show(context, "请允许应用获取文件读取权限");
                }
                // Request code 1 is the value onRequestPermissionsResult checks before opening the
                // camera.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                takePicUri = PictureCropUtils.openCamera(context);
            }
        } else {
            takePicUri = PictureCropUtils.openCamera(context);
        }
    }

    // 权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request code 1 opens the camera; a denial or an empty result array
        // shows the toast instead.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicUri = PictureCropUtils.openCamera(context);
        } else {
            //用户不同意，自行处理即可
            ToastUtils.show(this, "需要存储权限");
        }
    }

    @Override
    public void onMyReceive(Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored and leave the current background in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // An album pick is not shown directly; its Uri goes to the crop step, whose result
                // returns as REQUEST_CROP.
                case Crop.REQUEST_PICK:
                    Log.e("FamilyBackground", "path:" + data.getData().getPath());
                    PictureCropUtils.beginCrop(context, data.getData());
                    break;
                case Crop.REQUEST_CROP:
                    Log.e("FamilyBackground", "REQUEST_CROP:");
                    // The previous crop file is removed before handleCrop stores the new path.
                    if(imgPath != null) {
                        File file = new File(imgPath);
                        if(file.exists())
                            file.delete();
                    }
                    imgPath = PictureCropUtils.handleCrop(context, resultCode, data);
                    Glide.with(this)
                            .load("file://" + imgPath)
                            .bitmapTransform(transformation)
                            .into(familyBg);
                    break;
                case 1458: // camera
                    // takePicUri is null if openCamera was never reached in this instance, and
                    // then nothing is cropped.
                    if (takePicUri != null) {
                        PictureCropUtils.beginCropPicture(context, takePicUri);
                    }
                    break;
            }
        }
    }
}
