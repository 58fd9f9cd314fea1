/*
 * Lets the user choose a square part of an image and returns that part as a JPEG. onCreate either
 * loads a given source Uri or first starts a camera or gallery app, whose answer comes back
 * through onActivityResult into loadSource. loadSource decodes a reduced bitmap and hands it to
 * the nested CropImageView, which owns the image layout and the on-screen frame. On Done, saveCrop
 * asks that view for the square in bitmap pixels and writes it to OUTPUT or to a new cache file.
 * mCameraFile and mSourceUri go into the saved state so a recreated screen can still find the
 * photo or show the image again.
 */
package com.talvevan.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.talvevan.R;
import com.fenrotor.activities.BaseFragmentActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Square crop screen.
 * <ul>
 * <li>Started with "SOURCE" (and usually "OUTPUT") Uris, as SelectOrTakePhotoUtility does: the
 * source image is shown, and on done the crop is written as JPEG to OUTPUT.</li>
 * <li>Started with only "ACTION" = "action-camera" or "action-gallery": the picture is taken or
 * picked first, then cropped into a file in the cache folder.</li>
 * </ul>
 * RESULT_OK carries the written file's path in "image-path" (when it is a file) and the output Uri
 * as data. A failure returns RESULT_FIRST_USER with "error_msg"; backing out returns
 * RESULT_CANCELED.
 */
public class ImageCropActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate; OUTPUT is also written back into the result Intent
     * beside setData.
     */
    public static final String EXTRA_ACTION = "ACTION";
    public static final String EXTRA_SOURCE = "SOURCE";
    public static final String EXTRA_OUTPUT = "OUTPUT";
    /**
     * Result extra keys; the path is null whenever the output Uri is not a file Uri.
     */
    public static final String RESULT_IMAGE_PATH = "image-path";
    public static final String RESULT_ERROR_MSG = "error_msg";

    private static final String ACTION_CAMERA = "action-camera";
    private static final String ACTION_GALLERY = "action-gallery";
    /**
     * Request codes that tell camera and gallery results apart in onActivityResult; results with
     * any other code are ignored there.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    /** Longest side the source is decoded to; enough for avatars and attachments. */
    private static final int MAX_DECODE_SIZE = 2048;
    /**
     * Bundle keys for the camera temp file path and the last loaded source Uri, both read back in
     * onCreate.
     */
    private static final String STATE_CAMERA_FILE = "camera_file";
    private static final String STATE_SOURCE = "source";

    private CropImageView mCropView;
    private Uri mOutputUri;
    /**
     * File the camera app writes into; it is created before the camera starts and is kept in the
     * saved state so the photo can be found if the screen is recreated while the camera runs.
     */
    private File mCameraFile;
    /**
     * Last Uri given to loadSource; saved because the picker flows have no SOURCE extra to reload
     * from after recreation.
     */
    private Uri mSourceUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        // The crop view is built in code and fills the layout's container.
        mCropView = new CropImageView(this);
        ((FrameLayout) findViewById(R.id.cropContainer)).addView(mCropView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvRotate).setOnClickListener(this);
        findViewById(R.id.tvDone).setOnClickListener(this);

        // Restored before anything else so that an onActivityResult arriving after recreation
        // still knows the camera file.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_FILE) != null) {
            mCameraFile = new File(savedInstanceState.getString(STATE_CAMERA_FILE));
        }

        Intent intent = getIntent();
        mOutputUri = intent.getParcelableExtra(EXTRA_OUTPUT);
        Uri source = intent.getParcelableExtra(EXTRA_SOURCE);
        // In the camera and gallery flows the intent has no SOURCE, so the image loaded before
        // recreation comes from the saved state.
        if (source == null && savedInstanceState != null) {
            source = savedInstanceState.getParcelable(STATE_SOURCE);
        }
        if (source != null) {
            loadSource(source);
        } else if (savedInstanceState == null) {
            // "ACTION" may also be an int when it comes from SelectOrTakePhotoUtility; only the two
            // strings start a picker.
            Object action = intent.getExtras() != null ? intent.getExtras().get(EXTRA_ACTION) : null;
            if (ACTION_CAMERA.equals(action)) {
                startCamera();
            } else if (ACTION_GALLERY.equals(action)) {
                startGallery();
            } else {
                // Neither a source nor a known action: the screen ends at once with an error
                // result.
                finishWithError(getString(R.string.dialog_error));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, mCameraFile.getPath());
        }
        if (mSourceUri != null) {
            outState.putParcelable(STATE_SOURCE, mSourceUri);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {
            // Cancel goes through onBackPressed so both share the RESULT_CANCELED path.
            onBackPressed();
        } else if (id == R.id.tvRotate) {
            mCropView.rotate();
        } else if (id == R.id.tvDone) {
            saveCrop();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the base class, already called above.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        // The user backed out of the camera or picker, so the crop screen closes as cancelled too.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The camera photo is read from the file passed as EXTRA_OUTPUT, not from data; the
        // gallery gives its pick as data's Uri. Any other outcome, such as a null mCameraFile,
        // ends with an error.
        if (requestCode == REQUEST_CAMERA && mCameraFile != null && mCameraFile.exists()) {
            loadSource(Uri.fromFile(mCameraFile));
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            loadSource(data.getData());
        } else {
            finishWithError(getString(R.string.dialog_error));
        }
    }

    private void startCamera() {
        try {
            // Created in the cache folder before launch, so its path exists and can be saved while
            // the camera app runs.
            mCameraFile = File.createTempFile("crop_camera_", ".jpg", getCacheDir());
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, "com.example.provider", mCameraFile)
                    : Uri.fromFile(mCameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The camera app needs write access to the content Uri to store the photo.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // No app can take the picture: an error result instead of an
            // ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) == null) {
                finishWithError(getString(R.string.dialog_error));
                return;
            }
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            finishWithError(getString(R.string.dialog_error));
        }
    }

    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // CATEGORY_OPENABLE limits the choice to items that openInputStream can read, which
        // decodeSampled relies on.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            finishWithError(getString(R.string.dialog_error));
            return;
        }
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void loadSource(Uri source) {
        // Stored first so onSaveInstanceState can reload this image after recreation.
        mSourceUri = source;
        Bitmap bitmap = decodeSampled(source);
        if (bitmap == null) {
            finishWithError(getString(R.string.dialog_error));
        } else {
            mCropView.setImageBitmap(bitmap);
        }
    }

    /**
     * Decodes the image halved as often as needed to keep its longest side within
     * MAX_DECODE_SIZE. Returns null when the Uri cannot be read or is not an image.
     */
    private Bitmap decodeSampled(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the size, allocating no pixels; the stream is opened a
            // second time for the real decode because the first one has been consumed.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            // Doubles until the longest side fits, using integer division. Example 5000×3000: 5000
            // > 2048 gives 2, 2500 > 2048 gives 4, 1250 stops, so the bitmap comes out about
            // 1250×750. If the size cannot be read, outWidth and outHeight are -1, the loop ends
            // at 1 and the decode below yields null.
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A power of two, which the decoder uses as given.
            options.inSampleSize = sample;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void saveCrop() {
        // Null when no image is loaded yet; Done then does nothing.
        Bitmap cropped = mCropView.getCroppedBitmap();
        if (cropped == null) {
            return;
        }
        try {
            Uri output = mOutputUri;
            String path = null;
            // Without OUTPUT a new cache file is made and its path is returned.
            if (output == null) {
                File file = File.createTempFile("crop_", ".jpg", getCacheDir());
                output = Uri.fromFile(file);
                path = file.getPath();
            } else if ("file".equals(output.getScheme())) {
                path = output.getPath();
            }
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                // A null stream and a failed compress both become an IOException so they end in
                // the same error result below. JPEG quality is 90.
                if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("cannot write " + output);
                }
            }
            Intent result = new Intent();
            result.setData(output);
            // The Uri is returned both as data and under the OUTPUT key.
            result.putExtra(EXTRA_OUTPUT, output);
            result.putExtra(RESULT_IMAGE_PATH, path);
            setResult(RESULT_OK, result);
            finish();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            finishWithError(getString(R.string.dialog_error));
        }
    }

    private void finishWithError(String message) {
        Intent result = new Intent();
        result.putExtra(RESULT_ERROR_MSG, message);
        // RESULT_FIRST_USER lets the caller tell a failure from a cancel.
        setResult(RESULT_FIRST_USER, result);
        finish();
    }

    /**
     * Shows the image fitted to the view with a square crop frame over it. The frame is moved by
     * dragging and resized by pinching; it always stays inside the image.
     */
    static class CropImageView extends View {
        /**
         * Smallest frame side in dp, turned into pixels in the constructor; a smaller image caps
         * it lower in resizeFrame.
         */
        private static final float MIN_FRAME_DP = 48f;

        private Bitmap mBitmap;
        /**
         * Maps bitmap pixels to view coordinates: scaled to fit, then centred.
         */
        private final Matrix mImageMatrix = new Matrix();
        /**
         * The displayed image in view coordinates; mFrame uses the same coordinates and
         * getCroppedBitmap converts back to bitmap pixels.
         */
        private final RectF mImageRect = new RectF();
        private final RectF mFrame = new RectF();
        private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint mShadePaint = new Paint();
        private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Reused and reset on each draw.
         */
        private final Path mShadePath = new Path();
        private final ScaleGestureDetector mScaleDetector;
        /**
         * Last touch position; drags are applied as the change from it.
         */
        private float mLastX;
        private float mLastY;
        private final float mMinFrame;

        CropImageView(Context context) {
            super(context);
            mShadePaint.setColor(Color.argb(150, 0, 0, 0));
            mFramePaint.setColor(Color.WHITE);
            mFramePaint.setStyle(Paint.Style.STROKE);
            mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            mMinFrame = MIN_FRAME_DP * getResources().getDisplayMetrics().density;
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The pinch factor is applied to the current frame on each scale event, so
                    // changes build up by multiplying.
                    resizeFrame(detector.getScaleFactor());
                    return true;
                }
            });
        }

        void setImageBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            // A new bitmap always resets the frame.
            layoutImage(true);
        }

        /**
         * Turns the image a quarter clockwise and resets the frame.
         */
        void rotate() {
            if (mBitmap == null) return;
            Matrix m = new Matrix();
            m.postRotate(90);
            // Rotating by 90 swaps width and height, so the layout is redone and the frame reset,
            // as the old frame coordinates no longer fit.
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
            layoutImage(true);
        }

        /**
         * The part of the image under the frame, at the image's own resolution, or null with no
         * image.
         */
        Bitmap getCroppedBitmap() {
            // mImageRect still has zero width before the first layout.
            if (mBitmap == null || mImageRect.width() <= 0) return null;
            // Bitmap pixels per view pixel. Example: a 1250 px wide bitmap shown 1080 px wide
            // gives about 1.157; a frame left 100 px inside the image starts at bitmap x 116, and
            // a 583 px frame covers about 675 pixels.
            float scale = mBitmap.getWidth() / mImageRect.width();
            int left = clamp(Math.round((mFrame.left - mImageRect.left) * scale), 0, mBitmap.getWidth() - 1);
            int top = clamp(Math.round((mFrame.top - mImageRect.top) * scale), 0, mBitmap.getHeight() - 1);
            int size = Math.round(mFrame.width() * scale);
            // Rounding can push the square past the bitmap edge by a pixel, so it is cut to fit
            // from (left, top) and kept at least 1, since createBitmap throws for a size of 0.
            size = Math.max(1, Math.min(size, Math.min(mBitmap.getWidth() - left, mBitmap.getHeight() - top)));
            return Bitmap.createBitmap(mBitmap, left, top, size, size);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Any size change, the first layout included, refits the image and resets the frame.
            layoutImage(true);
        }

        private void layoutImage(boolean resetFrame) {
            // Before a bitmap or a size exists there is nothing to fit; onSizeChanged or
            // setImageBitmap lays out later.
            if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
                invalidate();
                return;
            }
            // Fit-centre. Example: view 1080×1500, bitmap 1250×750: min(0.864, 2.0) = 0.864, shown
            // as 1080×648 with dx 0 and dy 426.
            float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            float dw = mBitmap.getWidth() * scale;
            float dh = mBitmap.getHeight() * scale;
            float dx = (getWidth() - dw) / 2f;
            float dy = (getHeight() - dh) / 2f;
            mImageMatrix.setScale(scale, scale);
            mImageMatrix.postTranslate(dx, dy);
            mImageRect.set(dx, dy, dx + dw, dy + dh);
            if (resetFrame) {
                // The largest centred square, less a small margin.
                float side = Math.min(dw, dh) * 0.9f;
                float cx = mImageRect.centerX();
                float cy = mImageRect.centerY();
                mFrame.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
            }
            invalidate();
        }

        private void resizeFrame(float factor) {
            float maxSide = Math.min(mImageRect.width(), mImageRect.height());
            // The side stays between min(mMinFrame, maxSide) and maxSide. Example: maxSide 648, 48
            // dp at density 3 is 144 px; a 583.2 frame pinched by 1.2 gives 699.8, cut to 648.
            float side = Math.max(Math.min(mFrame.width() * factor, maxSide), Math.min(mMinFrame, maxSide));
            float cx = mFrame.centerX();
            float cy = mFrame.centerY();
            // Resized about its centre, then pushed back inside the image.
            mFrame.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
            keepFrameInImage();
            invalidate();
        }

        private void moveFrame(float dx, float dy) {
            mFrame.offset(dx, dy);
            keepFrameInImage();
            invalidate();
        }

        /**
         * Shifts the frame back without resizing it; this works because the side never exceeds the
         * image's smaller side, so at most one edge per axis is outside.
         */
        private void keepFrameInImage() {
            float dx = 0;
            float dy = 0;
            if (mFrame.left < mImageRect.left) dx = mImageRect.left - mFrame.left;
            if (mFrame.right > mImageRect.right) dx = mImageRect.right - mFrame.right;
            if (mFrame.top < mImageRect.top) dy = mImageRect.top - mFrame.top;
            if (mFrame.bottom > mImageRect.bottom) dy = mImageRect.bottom - mFrame.bottom;
            mFrame.offset(dx, dy);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returns false with no image, so touches are not consumed.
            if (mBitmap == null) return false;
            // Every event goes to the detector first so it sees each pointer come and go.
            mScaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                // True on DOWN so this view receives the rest of the gesture.
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getX();
                    mLastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Drags move the frame only with one finger and no pinch in progress, so a
                    // pinch does not also shift it.
                    if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        moveFrame(event.getX() - mLastX, event.getY() - mLastY);
                    }
                    mLastX = event.getX();
                    mLastY = event.getY();
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                    // Continue dragging from the finger that stays down.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    mLastX = event.getX(remaining);
                    mLastY = event.getY(remaining);
                    return true;
                default:
                    return true;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mBitmap == null) return;
            canvas.drawBitmap(mBitmap, mImageMatrix, mBitmapPaint);
            // Darken everything outside the frame.
            mShadePath.reset();
            // EVEN_ODD leaves the area covered by both rectangles, the frame, unfilled, so only
            // the image outside the frame is darkened.
            mShadePath.setFillType(Path.FillType.EVEN_ODD);
            mShadePath.addRect(mImageRect, Path.Direction.CW);
            mShadePath.addRect(mFrame, Path.Direction.CW);
            canvas.drawPath(mShadePath, mShadePaint);
            canvas.drawRect(mFrame, mFramePaint);
        }

        private static int clamp(int value, int min, int max) {
            return Math.max(min, Math.min(max, value));
        }
    }
}
