/*
 * Uploads picked image files and makes resized copies of them. Each result is tagged with the id
 * of the image view it belongs to, so the receiver can match replies to views. handleMessage
 * defers by the shared controller delay, moves to the UI thread and checks connectivity. It then
 * unpacks a File and String array and calls uploadImage or resizeImage. Uploads go through
 * MediaApis, while resizing runs CommonUtils.getResizedBitmap on an RxJava io thread and delivers
 * on the main thread. Upload replies and successful resizes carry a MediaModel with the view id;
 * resize failures carry null.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.MediaApis;
import com.talvevan.apis.inf.IMediaApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IMediaController;
import com.talvevan.entities.models.MediaModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class MediaController extends MyBaseController implements IMediaController {
    private Context mContext;
    private IMediaApis mediaApis;


    public MediaController() {
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public MediaController(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initApis();
    }

    @Override
    public void initApis() {
        mediaApis = new MediaApis(mContext);
    }


    @Override
    public boolean handleMessage(final int what, Object o) {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // Non-Activity contexts, such as the application context from the no-argument
            // constructor, get no dispatch and no reply.
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {


                    // Resizing is local work, yet it is gated by this connectivity check just like
                    // uploads. When offline only NO_INTERNET is sent; unlike the other
                    // controllers, no alert is shown here.
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (what) {
                            case UPLOAD_IMAGE:
                                // Expected layout: element 0 is the File and element 1 is the
                                // image view id as a String; other types throw ClassCastException
                                // on the casts below.
                                if (o instanceof Object[]) {
                                    Object[] objects = (Object[]) o;
                                    File file = (File) objects[0];
                                    String imageViewID = (String) objects[1];
                                    uploadImage(file, imageViewID);
                                }
                                break;

                            case RESIZE_IMAGE:
                                if (o instanceof Object[]) {
                                    Object[] objects = (Object[]) o;
                                    File file = (File) objects[0];
                                    String imageViewID = (String) objects[1];
                                    resizeImage(file, imageViewID);
                                }
                                break;
                            default:
                                break;
                        }

                    } else {
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);

        return false;
    }

    @Override
    public void uploadImage(File file, String idImageView) {
        mediaApis.uploadImage(file, (mediaModel, errorModel) -> {

            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                // A new MediaModel that carries only the view id lets the receiver mark the right
                // view as failed, even though the server returned no model.
                MediaModel failedModel = new MediaModel();
                failedModel.setIdImageView(idImageView);
                notifyMessage(UPLOAD_IMAGE_FAIL, 0, 0, failedModel);
            } else {
                if (mediaModel != null) {
                    // The server model is given the view id and the local file that was uploaded
                    // before it is sent.
                    mediaModel.setIdImageView(idImageView);
                    mediaModel.setImageFile(file);
                    notifyMessage(UPLOAD_IMAGE_SUCCESS, 0, 0, mediaModel);
                } else {
                    MediaModel failedModel = new MediaModel();
                    failedModel.setIdImageView(idImageView);
                    notifyMessage(UPLOAD_IMAGE_FAIL, 0, 0, failedModel);
                }
            }
        });
    }

    @Override
    public void resizeImage(File file, String imageViewID) {
        // subscribeOn moves the resize to the io scheduler, and observeOn brings the result back
        // to the main thread, where the notify and dialog calls in both handlers run.
        CommonUtils.getResizedBitmap(file.getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resizeFile -> {
                    // Success wraps the resized file with the view id; a null result sends
                    // RESIZE_IMAGE_FAIL with a null payload and shows a generic error dialog.
                    if (resizeFile != null) {
                        MediaModel resizedModel = new MediaModel();
                        resizedModel.setIdImageView(imageViewID);
                        resizedModel.setImageFile(resizeFile);
                        notifyMessage(RESIZE_IMAGE_SUCCESS, 0, 0, resizedModel);
                    } else {
                        notifyMessage(RESIZE_IMAGE_FAIL, 0, 0, resizeFile);
                        DialogUtils.showCustomAlertOk(mContext, mContext.getString(R.string.dialog_title_oops), mContext.getString(R.string.dialog_error));
                    }
                }, throwable -> {
                    // An error thrown while resizing sends a code 6 reply and shows a dialog.
                    notifyMessage(RESIZE_IMAGE_FAIL, 0, 0, null);
                    DialogUtils.showCustomAlertOk(mContext, mContext.getString(R.string.dialog_title_oops), mContext.getString(R.string.dialog_error));
                });
    }

}
