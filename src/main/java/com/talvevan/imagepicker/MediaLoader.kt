/*
 * Loads image and PDF listings from device storage for a picker and returns each result as an
 * RxJava Flowable. Image albums come from a MediaStore query whose paths are grouped by folder,
 * and each folder is then re-read from disk. PDF albums come from walking the storage tree. Counts
 * and flat lists go through MediaStore, where getUri picks the images collection for a null
 * selection and the general files collection otherwise. The deferred queries run only on
 * subscription, and all except getAllAlbum switch to the IO scheduler and deliver on the main
 * thread.
 */
package com.talvevan.imagepicker

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FilenameFilter
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class MediaLoader {
    companion object {
        /**
         * Each entry is matched as a case-sensitive filename suffix with no dot required, so
         * "photo.JPG" is skipped.
         */
        private val FILE_FILTER = arrayOf("jpeg","jpg","png")

        /**
         * ANDROID_DIR and DATA_DIR are compared by File equality in getAllPDFFile to prune those
         * two subtrees from the walk.
         */
        internal val ROOT_DIR = Environment.getExternalStorageDirectory().absolutePath
        internal val ANDROID_DIR = File(ROOT_DIR + "/Android")
        internal val DATA_DIR = File(ROOT_DIR + "/data")

        /**
         * Returns "All Photos" first, holding every image row newest DATE_TAKEN first, then one
         * album per distinct folder. No scheduler is applied, so the query runs on the subscribing
         * thread. A null context gives no resolver and no cursor, so the result is one empty "All
         * Photos" album.
         */
        fun getAllAlbum(context: Context?): Flowable<List<AlbumEntity>> {
            return Flowable.defer{
                val fileUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val fields = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.ImageColumns.DATE_TAKEN)
                val order = MediaStore.Images.Media.DATE_TAKEN + " DESC"
                val contentResolver = context?.contentResolver

                val cursor = contentResolver?.query(
                        fileUri, fields, null, null, order)
                // The set keeps one entry per folder, and its iteration order decides the order of
                // the folder albums.
                val folderSet = HashSet<String>()
                val list = mutableListOf<MediaEntity>()
                if (cursor != null) {
                    val mediaPathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
                    var mediaPath: String? = null

                    var folderPath: String? = null
                    try {
                        while (cursor.moveToNext()) {
                            mediaPath = cursor.getString(mediaPathIndex)
                            val file = File(mediaPath)
                            // The id is the current time in milliseconds rather than the
                            // MediaStore id, so entities built in the same millisecond share an
                            // id.
                            val entity = MediaEntity(System.currentTimeMillis(), file.name,mediaPath,file.length(),false)
                            list.add(entity)

                            folderPath = AlbumEntity.getFolderUrl(mediaPath)
                            folderSet.add(folderPath)
                        }
                    } finally {
                        // Closing in finally releases the cursor even if reading a row or building
                        // a File throws.
                        cursor.close()
                    }
                }
                val albumList = ArrayList<AlbumEntity>()
                val allMedia = AlbumEntity()
                allMedia.medias.addAll(list)
                allMedia.setName("All Photos")
                albumList.add(allMedia)

                folderSet.forEach { folder ->
                    val album = AlbumEntity()
                    album.albumPath = folder
                    // Folder albums are rebuilt from a directory listing, not from the cursor
                    // rows, so their contents can differ from the entries under "All Photos".
                    val mediaInAlbum = fetchMediaFromAlbum(folder)
                    // A folder with no matching files is still added as an album with an empty
                    // media list.
                    if(!mediaInAlbum.isEmpty()){
                        album.medias.addAll(mediaInAlbum)
                    }
                    albumList.add(album)
                }
                Flowable.just(albumList)
            }
        }


        private val mMediaFilter = FilenameFilter { dir, filename ->
            return@FilenameFilter FILE_FILTER.any { filename != null && filename!!.endsWith(it) }
        }

        internal fun fetchMediaFromAlbum(folder: String): MutableList<MediaEntity>{
            val path = File(folder)
            // listFiles returns null when the path is not a readable directory, and that case
            // yields an empty list.
            val files = path.listFiles(mMediaFilter) ?: return mutableListOf()
            // File ordering compares path names, so "b.jpg" comes before "a.jpg" here; this is not
            // a date order.
            files.sortDescending()
            val list = mutableListOf<MediaEntity>()
            files.forEach{ file ->
                if(file.isFile){
                    val entity = MediaEntity(System.currentTimeMillis(), file.name,file.path,file.length(),false)
                    list.add(entity)
                }
            }
            return list
        }
        /**
         * getItemData reads these columns by position (0 id, 1 name, 2 path, 3 size), so
         * reordering this array changes which value lands in each field.
         */
        internal val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA, // File path of the image
                MediaStore.Images.Media.SIZE,
        )


        /**
         * Delegates with the fixed extension "pdf", without a dot.
         */
        fun countPDFFile(context: Context?) = countFileWithExtension(context,"pdf")

        fun countFileWithExtension(context: Context?, extension: String?): Flowable<Int> {
            if (context == null || extension.isNullOrEmpty()) {
                return Flowable.just(0)
            }
            // Single quotes are doubled for the SQL literal, so "pdf" becomes "_data LIKE '%.pdf'"
            // and "a'b" becomes "LIKE '%.a''b'".
            val selection: String = "${MediaStore.Files.FileColumns.DATA} LIKE '%." + extension.replace("'", "''") + "'"
            return countFile(context,selection)
        }
        /**
         * Emits "All PDF" first, holding every file, then one album per folder in the order the
         * walk first reaches it.
         */
        fun getAllPDFFile(): Flowable<List<AlbumEntity>> {
            return Flowable.defer<List<AlbumEntity>> {
                // Walk the storage tree, skipping hidden, system and .nomedia folders
                val listFiles: List<File> = File(ROOT_DIR).walk()
                        .onEnter { dir -> !dir.isHidden && dir != ANDROID_DIR && dir != DATA_DIR && !File(
                                dir,
                                ".nomedia"
                        ).exists() }
                        .filter{ fileItem -> fileItem.extension == "pdf" }
                        .toList()
                val albumList = ArrayList<AlbumEntity>()

                val folderUrlToAlbumMap = HashMap<String, AlbumEntity>()

                val allAlbum = AlbumEntity()
                allAlbum.setName("All PDF")
                albumList.add(allAlbum)

                // Each file is added twice: once to its folder album and once to the "All PDF"
                // album.
                if (!listFiles.isEmpty()) {
                    val size = listFiles.size
                    (0 until size).forEach{ index ->
                        val file = listFiles[index]
                        val mediaEntity = MediaEntity(System.currentTimeMillis(), file.name,file.absolutePath,file.length(),false)
                        val path = file.getAbsolutePath()
                        val folderUrl = AlbumEntity.getFolderUrl(path)


                        // The map ensures each folder gets one album. The first PDF in a folder
                        // creates and registers the album, and later PDFs are appended to it.
                        if (folderUrlToAlbumMap[folderUrl] == null) {
                            val folder = AlbumEntity()
                            folder.albumPath = folderUrl
                            folder.medias.add(mediaEntity)

                            folderUrlToAlbumMap[folderUrl] = folder
                            albumList.add(folder)
                        } else {
                            val folder: AlbumEntity? = folderUrlToAlbumMap[folderUrl]
                            if (folder != null && folder.medias != null) {
                                folder.medias.add(mediaEntity)
                            }
                        }
                        allAlbum.medias.add(mediaEntity)
                    }
                }
                Flowable.just(albumList)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * A null context or a null or empty extension returns an empty list at once, without
         * querying.
         */
        fun getAllFileFromExtension(context: Context?, extension: String?, limit:Int = 100, offset:Int=0): Flowable<List<MediaEntity>> {
            if (context == null || extension.isNullOrEmpty()) {
                return Flowable.just(mutableListOf())
            }
            val selection: String = "${MediaStore.Files.FileColumns.DATA} LIKE '%." + extension.replace("'", "''") + "'"
            return getAllFile(context,selection,limit,offset)
        }


        /**
         * A null selection makes getUri choose the images collection, so every image row is
         * counted.
         */
        fun countImageFile(context: Context?): Flowable<Int> {
            if (context == null ) {
                return Flowable.just(0)
            }
            return countFile(context,null)
        }

        fun getAllImage(context: Context?, limit:Int = 100, offset:Int=0): Flowable<List<MediaEntity>>{

            return getAllFile(context,null,limit,offset)
        }

        /**
         * The count is the cursor's row count with only _ID projected. A null cursor gives 0. Only
         * the application context is held, so the deferred work keeps no reference to an Activity.
         */
        fun countFile(context: Context?, selection: String?): Flowable<Int> {
            if (context == null || context.applicationContext == null ) {
                return Flowable.just(0)
            }
            val _context = context.applicationContext
            return Flowable.defer {
                var count = 0
                val cursor = _context.contentResolver.query(
                        getUri(selection),
                        arrayOf(MediaStore.Files.FileColumns._ID),
                        selection,
                        null,
                        MediaStore.Files.FileColumns.DATE_ADDED)
                if(cursor != null){
                    count = cursor.count
                    cursor.close()
                }
                Flowable.just(count)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * Rows are read newest DATE_TAKEN first, and each row becomes one MediaEntity through
         * getItemData. A null cursor produces an empty list.
         */
        fun getAllFile(context: Context?, selection: String?, limit:Int = 100, offset:Int=0): Flowable<List<MediaEntity>>{
            if (context == null || context.applicationContext == null ) {
                return Flowable.just(mutableListOf())
            }

            val _context = context.applicationContext
            return Flowable.defer<List<MediaEntity>> {
                val list = mutableListOf<MediaEntity>()
                val cursor = _context.contentResolver.query(
                        getUri(selection),
                        projection,
                        selection,
                        null,
                        "${MediaStore.Files.FileColumns.DATE_TAKEN} DESC")
                if(cursor != null){
                    try {
                        // moveToFirst returns false on an empty result, which skips the do-while
                        // so that no row is read.
                        if (cursor.moveToFirst()) {
                            do {
                                val item = getItemData(cursor!!)
                                list.add(item)
                            } while (cursor.moveToNext())
                        }
                    } finally {
                        cursor.close()
                    }
                }
                Flowable.just(list)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
        /**
         * A null selection means images only. Any selection, such as the extension LIKE clause,
         * queries the external files collection, which covers every media type.
         */
        internal fun getUri(selection: String?) : Uri{
            if(selection == null){
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            return MediaStore.Files.getContentUri("external")
        }
        internal fun getItemData(cursor: Cursor): MediaEntity {
            // Unlike the album loaders, this id is the MediaStore _ID taken from the row.
            val id = cursor.getLong(cursor.getColumnIndex(projection[0]))!!.toLong()
            val name = cursor.getString(cursor.getColumnIndex(projection[1]))
            val path = cursor.getString(cursor.getColumnIndex(projection[2]))
            val size = cursor.getLong(cursor.getColumnIndex(projection[3]))
            return MediaEntity(
                    id,
                    name,
                    path,
                    size,
                    false
            )
        }
    }
}
