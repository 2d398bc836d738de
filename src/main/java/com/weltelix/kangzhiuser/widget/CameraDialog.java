package com.weltelix.kangzhiuser.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Asks for a picture: from the gallery (request 0, an image Uri back) or from the camera
 * (request 1, a Bitmap in extra "data").
 */
public class CameraDialog extends AlertDialog.Builder {

    public CameraDialog(final Activity activity, int theme) {
        super(activity, theme);
        setTitle("添加图片");
        setItems(new String[]{"从相册选择", "拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
                } else {
                    activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
                }
            }
        });
        setNegativeButton("取消", null);
    }
}
