/*
 * Gets one image from the camera or from the Matisse gallery picker into a new timestamped JPEG in
 * an app folder on external storage, and can pass it on to ImageCropActivity. onImgCamera or
 * onImgGetPhoto first generate the target file, recorded in mediaFile and picUri. The host then
 * forwards its activity result to handleDataIntent, which for a gallery pick copies the chosen
 * image into that file and, when cropping is on, launches the crop screen. Each result goes to the
 * fragment if one was given, otherwise to the context, which must then be an Activity. Only picUri
 * and the crop settings are parceled.
 */
package com.talvevan.utilitiy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.view.activity.ImageCropActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

public class SelectOrTakePhotoUtility implements Parcelable {
  public static final int REQUEST_CODE_UPDATE_PIC = 1;
  private static final long serialVersionUID = 1L;
  /**
   * Rebuilds an instance from a Parcel; the context, fragment, image view and media file are not
   * restored.
   */
  public static final Creator<SelectOrTakePhotoUtility> CREATOR = new Creator<SelectOrTakePhotoUtility>() {
    @Override
    public SelectOrTakePhotoUtility createFromParcel(Parcel in) {
      return new SelectOrTakePhotoUtility(in);
    }

    @Override
    public SelectOrTakePhotoUtility[] newArray(int size) {
      return new SelectOrTakePhotoUtility[size];
    }
  };
  private Fragment mContextFrag;
  private transient Context mContext;
  private Uri picUri;
  private ImageView imgView;
  private int aspectX = 1, aspectY = 1;
  boolean isNeedToCrop = false;
  boolean isAllowMultiple = false;
  private File mediaFile;
  private String mediafilePath;
  private boolean isSquare = true;

  public SelectOrTakePhotoUtility(Context context, Fragment fragment, ImageView imgView) {
    this.mContextFrag = fragment;
    this.mContext = context;
    this.imgView = imgView;
  }

  public SelectOrTakePhotoUtility(Context context) {
    this.mContext = context;
  }

  public SelectOrTakePhotoUtility(Context context, ImageView imgView) {
    this.mContext = context;
    this.imgView = imgView;
  }

  /**
   * The context is taken from the fragment, so this constructor is only usable once the fragment
   * is attached.
   */
  public SelectOrTakePhotoUtility(Fragment fragment) {
    this.mContextFrag = fragment;
    this.mContext = fragment.getContext();
  }

  /**
   * Fields are read in exactly the order writeToParcel writes them; changing one side without the
   * other misaligns every later value.
   */
  protected SelectOrTakePhotoUtility(Parcel in) {
    picUri = in.readParcelable(Uri.class.getClassLoader());
    aspectX = in.readInt();
    aspectY = in.readInt();
    isNeedToCrop = in.readByte() != 0;
    isAllowMultiple = in.readByte() != 0;
    isSquare = in.readByte() != 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(picUri, flags);
    dest.writeInt(aspectX);
    dest.writeInt(aspectY);
    dest.writeByte((byte) (isNeedToCrop ? 1 : 0));
    dest.writeByte((byte) (isAllowMultiple ? 1 : 0));
    dest.writeByte((byte) (isSquare ? 1 : 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public void setNeedToCrop(boolean needToCrop) {
    isNeedToCrop = needToCrop;
  }

  public boolean isNeedToCrop() {
    return isNeedToCrop;
  }

  public void setIsAllowMultiple(boolean isAllowMultiple) {
    this.isAllowMultiple = isAllowMultiple;
  }

  /**
   * setImageView Display image
   *
   * @param imgView Imageview
   */
  public void setImageView(ImageView imgView) {
    this.imgView = imgView;
  }

  /**
   * onImgCamera Start the camera to capture a picture into the media file
   */
  public void onImgCamera() {
    //capture picture
    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // A new target file is generated on each call. If the storage folder cannot be created, the
    // Uri is null and no camera is started.
    picUri = getOutputMediaFileUri();
    if (picUri != null) {
      captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
      captureIntent.setPackage(CommonUtils.getDefaultPackageNameByAction(mContext, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, ""));
      // The package set above is replaced by the first activity that handles ACTION_IMAGE_CAPTURE;
      // if none is found, nothing is launched.
      List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
      if (list != null && list.size() > 0) {
        ResolveInfo resolveInfo = list.get(0);
        captureIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
        captureIntent.setPackage(resolveInfo.activityInfo.packageName);

        // Without a fragment, the context is cast to Activity, so the context constructors need an
        // Activity here.
        if (mContextFrag == null) {
          ((Activity) mContext).startActivityForResult(captureIntent, REQUEST_CODE_UPDATE_PIC);
        } else {
          mContextFrag.startActivityForResult(captureIntent, REQUEST_CODE_UPDATE_PIC);
        }
      }
    }
  }

  /**
   * onImgGetPhoto Select a picture from the gallery
   */
  public void onImgGetPhoto() {
    // The target file is created before picking because handleDataIntent later copies the chosen
    // image into mediaFile.
    picUri = getOutputMediaFileUri();
    if (mContextFrag == null) {
      Matisse.from((Activity) mContext)
              .choose(MimeType.ofImage())
              .countable(true)
              .maxSelectable(1)
              .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
              .thumbnailScale(0.85f)
              .imageEngine(new GlideEngine())
              .theme(R.style.Matisse_Dracula)
              .forResult(Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST);
    } else {
      Matisse.from(mContextFrag)
              .choose(MimeType.ofImage())
              .countable(true)
              .maxSelectable(1)
              .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
              .thumbnailScale(0.85f)
              .imageEngine(new GlideEngine())
              .theme(R.style.Matisse_Dracula)
              .forResult(Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST);
    }
  }

  /**
   * getOutputMediaFileUri
   *
   * @return Uri
   */
  private Uri getOutputMediaFileUri() {
    File fileProfilePic = getOutputMediaFile();
    if (fileProfilePic != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        return FileProvider.getUriForFile(mContext, "com.example.provider", fileProfilePic);
      } else {
        // This generates a second timestamped path and updates mediaFile again, so mediaFile
        // matches the returned Uri.
        return Uri.fromFile(getOutputMediaFile());
      }
    } else {
      return null;
    }
  }

  /**
   * @return Create a media file, or null if its directory cannot be created
   */
  private File getOutputMediaFile() {
    //Create the folder named in the res/strings folder, if the directory does not exist.
    File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), mContext.getString(R.string.folder_name));
    if (!mediaStorageDir.exists()) {
      if (!mediaStorageDir.mkdirs()) {
        Log.d(mContext.getString(R.string.folder_name), mContext.getString(R.string.create_directory_fail));
        return null;
      }
    }

    //Create a media file name from current time stamp
    mediaFile = new File(mediaStorageDir.getPath() + File.separator + System.currentTimeMillis() + ".jpeg");
    mediafilePath = mediaFile.getPath();
    return mediaFile;
  }


  /**
   * Process when capture and select image
   *
   * @param requestCode code
   * @param resultCode  code result
   * @param data        intent data
   */
  public void handleDataIntent(int requestCode, int resultCode, Intent data) {
    // For the camera, resultCode and data are ignored: the photo is detected by the target file
    // existing, so a cancelled capture does nothing. A null mediaFile raises an exception that is
    // caught and logged.
    if (requestCode == REQUEST_CODE_UPDATE_PIC) {
      try {
        if (mediaFile.exists()) {
          if (isNeedToCrop) {
            performCrop(mediaFile);
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } else if (requestCode == Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST && data != null) {
      try {
        try {
          List<Uri> list = Matisse.obtainResult(data);
          if (list != null && list.size() > 0) {
            // Only the first pick is used, matching maxSelectable(1). The image is copied into
            // mediaFile, so both sources end up in the same kind of file.
            File source = new File(CommonUtils.getPathFromURi(mContext, list.get(0)));
            copyFile(source, mediaFile);
            if (mediaFile.exists()) {
              if (isNeedToCrop) {
                performCrop(mediaFile);
              }
            }
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void setInfoCrop(int aspect_x, int aspect_y) {
    aspectX = aspect_x;
    aspectY = aspect_y;

    // For example, 4 by 3 sets isSquare to false, and 2 by 2 sets it to true.
    isSquare = (aspect_x == aspect_y);
  }

  /**
   * performCrop
   *
   * @param file File show
   */
  private void performCrop(File file) {
    try {
      try {
        // This call creates a new destination and replaces mediaFile, so once cropping starts,
        // mediaFile names the crop output rather than the source photo.
        Uri uri_destination = getOutputMediaFileUri();

        if (uri_destination != null) {
          Uri src;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            src = FileProvider.getUriForFile(mContext, "com.example.provider", file);
          } else {
            src = Uri.fromFile(file);
          }

          actionProfilePic(src, uri_destination);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } catch (ActivityNotFoundException anfe) {
      anfe.printStackTrace();
    }
  }

  private void actionProfilePic(Uri source, Uri output) {
    Intent intent = new Intent(mContext, ImageCropActivity.class);
    intent.putExtra("ACTION", android.R.attr.action);
    intent.putExtra("OUTPUT", output);
    intent.putExtra("SOURCE", source);

    // The result returns with request code PIC_CROP to the fragment if one was given, otherwise to
    // the Activity.
    if (mContextFrag != null) {
      mContextFrag.startActivityForResult(intent, Constants.ActivityRequestCode.PIC_CROP);
    } else {
      ((Activity) mContext).startActivityForResult(intent, Constants.ActivityRequestCode.PIC_CROP);
    }
  }

  public File getMediaFile() {
    return mediaFile;
  }

  /**
   * Restores mediaFile from the last path generated in this instance, if one was recorded.
   */
  public void reInitMediaFile() {
    if (!TextUtils.isEmpty(mediafilePath)) {
      mediaFile = new File(mediafilePath);
    }
  }

  /**
   * Only drops the reference; the file on disk is kept.
   */
  public void deleteMediaFile() {
    mediaFile = null;
  }

  public Uri getPicUri() {
    return picUri;
  }

  public void setPicUri(Uri picUri) {
    this.picUri = picUri;
  }

  /**
   * Copy image
   *
   * @param sourceFile File
   * @param destFile   File
   * @throws IOException IOException
   */
  private void copyFile(File sourceFile, File destFile) throws IOException {
    // A missing source returns without creating the destination file.
    if (!sourceFile.exists())
      return;
    @SuppressWarnings("resource")
    FileChannel source = new FileInputStream(sourceFile).getChannel();
    @SuppressWarnings("resource")
    FileChannel destination = null;
    try {
      destination = new FileOutputStream(destFile).getChannel();
      if (destination != null && source != null) {
        // Copies the whole source in one transfer; opening the destination creates or truncates
        // it.
        destination.transferFrom(source, 0, source.size());
      }
    } finally {
      // Nested finally blocks close the destination even if closing the source throws.
      try {
        if (source != null) {
          source.close();
        }
      } finally {
        if (destination != null) {
          destination.close();
        }
      }
    }
  }
}
