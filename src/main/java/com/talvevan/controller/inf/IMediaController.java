package com.talvevan.controller.inf;

import java.io.File;

/**
 * Codes: upload 1 → 2/3, resize 4 → 5/6; 0 means no network. The payload of 1 and 4 is
 * Object[]{File, String idImageView}.
 */
public interface IMediaController extends IMyBaseController {

    int NO_INTERNET = 0;
    int UPLOAD_IMAGE = 1;
    int UPLOAD_IMAGE_SUCCESS = 2;
    int UPLOAD_IMAGE_FAIL = 3;
    int RESIZE_IMAGE = 4;
    int RESIZE_IMAGE_SUCCESS = 5;
    int RESIZE_IMAGE_FAIL = 6;

    void uploadImage(File file, String idImageView);

    void resizeImage(File file, String imageViewID);
}
