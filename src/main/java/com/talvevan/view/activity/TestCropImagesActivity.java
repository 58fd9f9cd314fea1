/*
 * A test screen for image cropping. On start it requests write storage permission if it is
 * missing. When the mode dialog reports Camera or another choice, it launches ImageCropActivity
 * with the matching ACTION extra and decodes the returned image-path into loadPhoto.
 */
package com.talvevan.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvevan.R;
import com.talvevan.view.fragment.PicModeSelectDialogFragment;
import com.fenrotor.activities.BaseActivity;

public class TestCropImagesActivity extends BaseActivity implements PicModeSelectDialogFragment.IPicModeSelectListener {

    /**
     * Request code used to match the crop activity's result in onActivityResult.
     */
    public static final int REQUEST_CODE_UPDATE_PIC = 0x1;

    ImageView loadPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_crop_images);


        loadPhoto = findViewById(R.id.loadPhoto);

        loadPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });

        checkPermissions();


    }

    @SuppressLint("InlinedApi")
    private void checkPermissions() {

        // Requests the permission under code 1234 only when it is not already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1234);

        }

    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only the crop request is handled. RESULT_OK shows the image at image-path, a cancel does
        // nothing, and any other result code shows the error_msg extra as a toast.
        switch (reqCode) {
            case REQUEST_CODE_UPDATE_PIC:
                if (resultCode == RESULT_OK) {
                    String filePath = data.getStringExtra("image-path");
                    showCroppedImage(filePath);
                } else if (resultCode != RESULT_CANCELED) {
                    Toast.makeText(TestCropImagesActivity.this, data.getStringExtra("error_msg"), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    /**
     * A null path leaves the view unchanged. decodeFile returns null for an unreadable file, which
     * clears the ImageView.
     */
    private void showCroppedImage( String filePath) {
        if (filePath != null) {
            Bitmap myBitmap = BitmapFactory.decodeFile(filePath);
            loadPhoto.setImageBitmap(myBitmap);


        }
    }

    @Override
    public void onPicModeSelected(String name) {
        // The comparison ignores case, so "camera" also picks the camera; any other name picks the
        // gallery.
        if (name.equalsIgnoreCase("Camera")) {
            actionProfilePic("action-camera");
        } else {
            actionProfilePic("action-gallery");
        }

    }


    private void actionProfilePic(String action) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("ACTION", action);
        startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
    }
}
