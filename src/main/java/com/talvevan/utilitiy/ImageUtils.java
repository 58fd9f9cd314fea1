package com.talvevan.utilitiy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds resize URLs for server images and reads the size and orientation of images fetched by
 * URL.
 */
public class ImageUtils {
  /**
   * Get image by size
   *
   * @param url    image url
   * @param width  width
   * @param height height
   * @param mode   example fill
   * @return url
   */
  public static String getImageBySize(String url, int width, int height, String mode) {
    // Appends the size query to the url as given: ("a.jpg", 100, 100, "fill") gives
    // "a.jpg?width=100&height=100&mode=fill".
    return url
            + "?width="
            + String.valueOf(width)
            + "&height="
            + String.valueOf(height)
            + "&mode="
            + mode;
  }

  /**
   * getUserAvatarUrl
   *
   * @param avatarUrl avatarUrl
   * @return url
   */
  public static String getUserAvatarUrl(String avatarUrl) {
    return getImageBySize(avatarUrl, Constants.ImageSize.USER_AVATAR_WIDTH, Constants.ImageSize.USER_AVATAR_HEIGHT, "fill");
  }

  /**
   * getChatSmallImage
   *
   * @param imgUrl imgUrl
   * @return url
   */
  public static String getChatSmallImage(String imgUrl) {
    return getImageBySize(imgUrl, Constants.ImageSize.CHAT_WIDTH, Constants.ImageSize.CHAT_HEIGHT, "fill");
  }

  /**
   * getProofImgUrl
   *
   * @param imgUrl imgUrl
   * @return url
   */
  public static String getProofImgUrl(String imgUrl) {
    return getImageBySize(imgUrl, Constants.ImageSize.PROOF_IMG_WIDTH, Constants.ImageSize.PROOF_IMG_HEIGHT, "fill");
  }

  /**
   * getCondoImgUrl
   *
   * @param imgUrl imgUrl
   * @return url
   */
  public static String getCondoImgUrl(String imgUrl) {
    return getImageBySize(imgUrl, Constants.ImageSize.CONDO_IMG_WIDTH, Constants.ImageSize.CONDO_IMG_HEIGHT, "fill");
  }

  /**
   * getWhatOnImage
   *
   * @param imgUrl image
   * @return url
   */
  public static String getWhatOnImage(String imgUrl) {
    return getImageBySize(imgUrl, 720, 720, "fill");
  }

  /**
   * getChatImage
   *
   * @param imgUrl image
   * @return url
   */
  public static String getChatImage(String imgUrl) {
    return getImageBySize(imgUrl, Constants.ImageSize.CHAT_IMAGE_WIDTH, Constants.ImageSize.CHAT_IMAGE_HEIGHT, "fill");
  }

  /**
   * getAdvertiseImage
   *
   * @param imgUrl image
   * @return url
   */
  public static String getAdvertiseImage(String imgUrl) {
    return getImageBySize(imgUrl, Constants.ImageSize.ADVERTISE_IMG_WIDTH, Constants.ImageSize.ADVERTISE_HEIGHT, "fill");
  }

  /**
   * Get image by with and height
   *
   * @param url    image url
   * @param width  width
   * @param height height
   * @return link
   */
  public static String getImageBySize(String url, int width, int height) {
    // Same as the four-argument form with mode "fill".
    return getImageBySize(url, width, height, "fill");
  }

  /**
   * Get with of image
   *
   * @param imgUrl url
   * @return with
   */
  public static int getWithOfImageByURL(String imgUrl) {
    // Fetches and decodes the whole image over the network, blocking the calling thread; returns 0
    // when the URL is malformed or the fetch throws IOException.
    int w = 0;
    try {
      URL url = new URL(imgUrl);
      InputStream in = (InputStream) url.getContent();
      try {
        Bitmap imgBitmap = BitmapFactory.decodeStream(in);
        if (imgBitmap != null) {
          w = imgBitmap.getWidth();
        }
      } finally {
        in.close();
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return w;
  }

  /**
   * Get height of image by url
   *
   * @param imgUrl url of image
   * @return height
   */
  public static int getHeightOfImageByURL(String imgUrl) {
    int h = 0;
    try {
      URL url = new URL(imgUrl);
      InputStream in = (InputStream) url.getContent();
      try {
        Bitmap imgBitmap = BitmapFactory.decodeStream(in);
        if (imgBitmap != null) {
          h = imgBitmap.getHeight();
        }
      } finally {
        in.close();
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return h;
  }

  /**
   * Get orientation of image in Landscape or Portrait
   *
   * @param imgWidth  width
   * @param imgHeight height
   * @return status orientation
   */
  public static String getOrientationImageWidthAndHeight(int imgWidth, int imgHeight) {
    // Equal sides count as "Portrait".
    return imgWidth > imgHeight ?
            "Landscape" :
            "Portrait";
  }

  /**
   * Get orientation img
   *
   * @param imgWidth  image width
   * @param imgHeight image height
   * @return status
   */
  public static String getOrientationImageWidthAndHeight(String imgWidth, String imgHeight) {
    // Integer.parseInt throws NumberFormatException for non-numeric or empty strings; it is not
    // caught here.
    return Integer.parseInt(imgWidth) > Integer.parseInt(imgHeight) ?
            "Landscape" :
            "Portrait";
  }

  /**
   * Get landscape or portrait of image by url
   *
   * @param imgUrl url of image
   * @return orientation
   */
  public static String getOrientationOfImageByURL(String imgUrl) {
    // Stays "" when the URL is malformed or the fetch throws IOException.
    String orientationImg = "";
    try {
      URL url = new URL(imgUrl);
      InputStream in = (InputStream) url.getContent();
      try {
        Bitmap imgBitmap = BitmapFactory.decodeStream(in);
        if (imgBitmap != null) {
          orientationImg = (imgBitmap.getWidth() > imgBitmap.getHeight()) ? "Landscape" : "Portrait";
        }
      } finally {
        in.close();
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return orientationImg;
  }


  /**
   * Get ratio of image
   *
   * @param imgWdt Width image
   * @param imgHgt Height image
   * @return Value ration
   */
  public static int getRatioImage(int imgWdt, int imgHgt) {
    // Integer division truncates: 1920x1080 gives 1 and 300x1000 gives 3; both sides must be
    // positive or the division by zero throws ArithmeticException.
    if (imgWdt > imgHgt) {
      return imgWdt / imgHgt;
    } else {
      return imgHgt / imgWdt;
    }
  }

  /**
   * Process set bitmap of image by with of list screen and keep max-height of image
   *
   * @param bitmap bitmap
   * @return Bitmap
   */
  public static Bitmap getBitmapOfImageByWithScreen(Bitmap bitmap) {
    // The height keeps the image's aspect ratio: a 1000x1500 image on a 1080-pixel screen becomes
    // 1080x1620, and a 2000x1000 one 1080x540.
    int widthScreen = Resources.getSystem().getDisplayMetrics().widthPixels;
    return Bitmap.createScaledBitmap(bitmap, widthScreen, bitmap.getHeight() * widthScreen / bitmap.getWidth(), false);
  }

  /**
   * Creates a Bitmap by size of image on chatterBox
   *
   * @param bitmap bitmap
   * @return Bitmap
   */
  public static Bitmap getBitmapOfImageByWithScreenOnChatterbox(Bitmap bitmap) {
    int originalWidth = bitmap.getWidth();
    int originalHeight = bitmap.getHeight();
    int screenWidth = AppConfig.getInstance().getScreenWidth();
    // Multiplying before dividing keeps precision: 600x400 on a 1080-pixel screen gives 400 * 1080
    // / 600 = 720; originalWidth must not be 0.
    int heighToWidthScale = originalHeight * screenWidth / originalWidth;

    // Falls back to the unscaled bitmap while the screen width is unknown (0) or the scaled height
    // rounds down to 0.
    if (screenWidth > 0 && heighToWidthScale > 0) {
      return Bitmap.createScaledBitmap(bitmap, screenWidth, heighToWidthScale, false);
    }
    return bitmap;
  }

  /**
   * Creates a Bitmap by size of image on chatterBox
   *
   * @param bitmap bitmap
   * @return bitmap
   */
  public static Bitmap getSquareBitmapOfImageByWithScreenOnChatterbox(Bitmap bitmap) {
    int displayWidth = AppConfig.getInstance().getScreenWidth();
    // Scales to the screen width, keeping the aspect ratio.
    int displayHeight = bitmap.getHeight() * displayWidth / bitmap.getWidth();
    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, displayWidth, displayHeight, false);
    // Only images taller than wide after scaling are cropped; shorter ones come back unsquared.
    if (resizedBitmap.getHeight() > displayWidth) {
      // Centers the square: 1080x1620 gives y = 270, keeping rows 270 to 1349.
      int y = (resizedBitmap.getHeight() - displayWidth) / 2;
      return Bitmap.createBitmap(resizedBitmap, 0, y, displayWidth, displayWidth);
    }
    return resizedBitmap;
  }

  public static boolean isNeedToCropIfExceedHeight(int image_w, int image_h) {
    boolean isNeedToCrop = false;
    // A zero width cannot be scaled to the screen width
    if (image_w != 0) {
      // Example: 1000x2000 on a 1080-pixel screen scales to 2160, which is above the 2000 limit,
      // so cropping is needed.
      int heightToWidthScale = image_h * AppConfig.getInstance().getScreenWidth() / image_w;
      if (heightToWidthScale > ImageUtils.Config.HEIGHT_CROP_LIMIT) {
        isNeedToCrop = true;
      }
    }

    return isNeedToCrop;
  }

  interface Config {
    /**
     * Largest scaled height, in pixels, allowed before an image must be cropped.
     */
    int HEIGHT_CROP_LIMIT = 2000;
  }

  /**
   * Checks if the resource identified by the identifier exists or not
   *
   * @param ctx        ctx
   * @param identifier identifier
   * @return boolean
   */
  public static boolean checkIdentifierOnMipmap(Context ctx, String identifier) {
    // getIdentifier returns 0 when no mipmap with that name exists in this package.
    return (ctx.getResources().getIdentifier(identifier, "mipmap", ctx.getPackageName()) != 0);
  }
}
