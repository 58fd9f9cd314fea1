package com.talvevan.utilitiy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.talvevan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests runtime permissions and, after a denial, offers to open this app's settings screen.
 */
public class ProcessRequestAppPermissions {

  /**
   * The two request codes differ so that the results of the call-phone request and the
   * camera/storage request can be told apart.
   */
  public static final int REQUEST_ID_PERMISSIONS_CALL_PHONE = 2;
  public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

  /**
   * Create a permission list that will be requested targeting the request ID.
   * Permissions add to list that will be requested
   * Check to see if permission is in permission list
   *
   * @param activity activity
   * @return boolean
   */
  public static boolean checkAndRequestPermissions(Activity activity) {
    int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
    // readStoragePermission holds the READ_EXTERNAL_STORAGE status and writeStoragePermission the
    // WRITE_EXTERNAL_STORAGE status; all three results are requested either way.
    int readStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    int writeStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    List<String> listPermissionsNeeded = new ArrayList<>();
    if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
      listPermissionsNeeded.add(Manifest.permission.CAMERA);
    }
    if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
      listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }
    if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
      listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    // Returns true only when all three permissions are already granted. Otherwise it starts the
    // asynchronous request and returns false; the answer arrives later in the activity's result
    // callback.
    if (!listPermissionsNeeded.isEmpty()) {
      String permissionArr[] = new String[listPermissionsNeeded.size()];
      ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(permissionArr), REQUEST_ID_MULTIPLE_PERMISSIONS);
      return false;
    }
    return true;
  }

  /**
   * Create a permission list that will be requested targeting the request ID.
   * Permissions add to list that will be requested
   * Check to see if permission is in permission list
   *
   * @param activity activity
   * @return boolean
   */
  public static boolean checkAndRequestPermissionsCallPhone(Activity activity) {
    int callPhonePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
    List<String> listPermissionsNeeded = new ArrayList<>();
    if (callPhonePermission != PackageManager.PERMISSION_GRANTED) {
      listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
    }
    if (!listPermissionsNeeded.isEmpty()) {
      String permissionArr[] = new String[listPermissionsNeeded.size()];
      ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(permissionArr), REQUEST_ID_PERMISSIONS_CALL_PHONE);
      return false;
    }
    return true;
  }

  /**
   * openAppPermissionSetting
   *
   * @param activity activity
   */
  private static void openAppPermissionSetting(Activity activity) {
    Intent intent = new Intent();
    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // A "package:" URI opens the details screen of this app only.
    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
    activity.startActivity(intent);
  }

  /**
   * showDialogPermission
   *
   * @param activity     activity
   * @param permissions  permissions
   * @param grantResults grantResults
   */
  public static void showDialogPermission(final Activity activity, String[] permissions,
                                          int[] grantResults) {
    // Permissions absent from the results keep 0, which equals PERMISSION_GRANTED, so only
    // permissions actually reported as denied bring up the dialog.
    Map<String, Integer> responses = new HashMap<>();
    responses.put(Manifest.permission.CAMERA, 0);
    responses.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
    responses.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
    // Empty results, as when the request is cancelled, show no dialog.
    if (grantResults.length > 0) {
      for (int i = 0; i < permissions.length; i++) {
        // Assumes permissions and grantResults have the same length and order.
        responses.put(permissions[i], grantResults[i]);
      }
      //Check permission
      if (responses.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
              || responses.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
              || responses.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        showDialogMessage(activity, activity.getString(R.string.permissions_messenger),
                (dialog, which) -> {
                  if (which == AlertDialog.BUTTON_POSITIVE) {
                    openAppPermissionSetting(activity);
                  }
                });
      }
    }
  }

  /**
   * Display of message if not complied state
   *
   * @param activity     activity
   * @param permissions  permissions
   * @param grantResults grantResults
   */
  public static void showDialogPermissionCallPhone(final Activity activity, String[] permissions, int[] grantResults) {
    Map<String, Integer> responses = new HashMap<>();
    // Defaults to 0 (PERMISSION_GRANTED), so the dialog only shows when CALL_PHONE is reported as
    // denied.
    responses.put(Manifest.permission.CALL_PHONE, 0);
    if (grantResults.length > 0) {
      for (int i = 0; i < permissions.length; i++) {
        responses.put(permissions[i], grantResults[i]);
      }
      //Check permission
      if (responses.get(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
        showDialogMessage(activity, activity.getString(R.string.permissions_messenger_call_phone),
                (dialog, which) -> {
                  if (which == AlertDialog.BUTTON_POSITIVE) {
                    openAppPermissionSetting(activity);
                  }
                });
      }
    }
  }

  /**
   * showDialogMessage
   *
   * @param activity   activity
   * @param message    message
   * @param okListener listener for both buttons
   */
  private static void showDialogMessage(final Activity activity, String message,
                                        DialogInterface.OnClickListener okListener) {
    // Both buttons share one listener; every listener here acts only on BUTTON_POSITIVE, so Cancel
    // just dismisses.
    new AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(activity.getString(R.string.goto_settings), okListener)
            .setNegativeButton(activity.getString(R.string.cancel), okListener)
            .create()
            .show();
  }

  /**
   * askGotoSettingPermission
   *
   * @param activity  activity
   * @param message   message
   */
  public static void askGotoSettingPermission(final Activity activity, String message) {
    // Same dialog with a caller-supplied message; the positive button opens the app settings.
    showDialogMessage(activity, message,
            (dialog, which) -> {
              if (which == AlertDialog.BUTTON_POSITIVE) {
                openAppPermissionSetting(activity);
              }
            });
  }
}
