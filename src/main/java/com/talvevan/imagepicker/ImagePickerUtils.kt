/*
 * Reads picked media back out of a result Intent and classifies files or URLs as images by their
 * extension. getDataFromIntent returns the parcelable MediaEntity list stored under
 * MEDIA_PICKER_RESULT, while the isImage overloads and isImageFromUrl compare an extension against
 * jpg, jpeg and png.
 */
package com.talvevan.imagepicker

import android.content.Intent
import java.io.File

object ImagePickerUtils {
    const val MEDIA_REQUEST_CODE = 1911
    const val MEDIA_PICKER_RESULT = "media_picker_result"

    const val EXTENSION_PNG = "png"
    const val EXTENSION_JPEG = "jpeg"
    const val EXTENSION_JPG = "jpg"
    const val EXTENSION_PDF = "pdf"
    const val EXTENSION_DOC = "doc"
    const val EXTENSION_DOCX = "docx"
    const val EXTENSION_PPT = "ppt"
    const val EXTENSION_PPTX = "pptx"
    const val EXTENSION_XLS = "xls"
    const val EXTENSION_XLSX = "xlsx"

    fun getDataFromIntent(intent: Intent?): ArrayList<MediaEntity>? {
        // Returns null both when no intent is given and when the intent lacks the result extra.
        if (intent != null && intent.hasExtra(MEDIA_PICKER_RESULT)) {
            return intent.getParcelableArrayListExtra(MEDIA_PICKER_RESULT)
        }
        return null
    }

    fun isImage(file: File): Boolean {
        val extension = getExtensionFromFile(file).toLowerCase()
        return (extension == EXTENSION_JPG
                || extension == EXTENSION_PNG
                || extension == EXTENSION_JPEG)

    }

    /**
     * Compares the text as given, so "JPG" yields false here, while the File overload lowercases
     * first.
     */
    fun isImage(extension: String): Boolean {
        return (extension == EXTENSION_JPG
                || extension == EXTENSION_JPEG
                || extension == EXTENSION_PNG)
    }

    fun getExtensionFromFile(file: File): String {
        return file.extension
    }

    fun getExtensionFromUrl(url: String): String {
        // Takes everything after the last dot; with no dot, lastIndexOf gives -1 and the whole
        // string is kept. For example, "photos/cat.PNG" gives "png".
        val extension = url.substring(url.lastIndexOf(".") + 1)
        return extension.toLowerCase()
    }

    fun isImageFromUrl(url: String): Boolean {
        return isImage(getExtensionFromUrl(url))
    }

}
