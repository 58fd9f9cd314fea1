/*
 * Keeps an album's folder path, its media list and a display name, and derives the name from the
 * path's last segment whenever a path is set.
 */
package com.talvevan.imagepicker

import java.io.File

class AlbumEntity {
    var albumPath: String = ""
    val medias: MutableList<MediaEntity> by lazy { ArrayList<MediaEntity>() }
    private var albumName: String = ""

    companion object {
        /**
         * Returns the path up to and including its last separator, for example "/a/b/c.jpg"
         * becomes "/a/b/".
         */
        fun getFolderUrl(path: String): String {
            val p = File(path).path
            val index = p.lastIndexOf(File.separator) + 1
            val name = p.substring(index, p.length)
            return p.removeSuffix(name)
        }
    }

    /**
     * A non-empty path overrides any name given to setName, for example "/x/Camera/" gives
     * "Camera".
     */
    fun getAlbumName(): String {
        if (albumPath.isNotEmpty()) {
            var path = if (albumPath.endsWith(File.separator)) albumPath.removeSuffix(File.separator) else albumPath
            this.albumName = path.substring(path.lastIndexOf(File.separator) + 1, path.length)
        }
        return albumName
    }

    fun setName(name: String) {
        this.albumName = name
    }
}
