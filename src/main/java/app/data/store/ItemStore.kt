/*
 * Declares the storage contract for albums, folders, images and videos: single and bulk insert,
 * update and delete calls, plus lookups by id and queries by album, folder, time and location
 * state. Single-record lookups are typed nullable, so callers must handle a missing record, while
 * list queries hand back an ArrayList.
 */
package app.data.store

import java.util.ArrayList

import model.Album
import model.Folder
import model.ImageItem
import model.MediaItem
import model.VideoItem

interface ItemStore {

    fun saveAlbums(albums: ArrayList<Album>)

    fun updateAlbum(album: Album)

    fun getAlbum(id: Int): Album?

    fun deleteAlbum(albums: Album)

    fun deleteAlbums(albums: ArrayList<Album>)

    fun clearAlbums(albums: ArrayList<Album>)

    fun getAllAlbums(): ArrayList<Album>

    fun getAllImages(): ArrayList<ImageItem>

    fun getImage(id: Int): ImageItem?

    fun getImagesInFolder(parent: Int): ArrayList<ImageItem>

    fun deleteImages(imageItems: ArrayList<ImageItem>)

    fun deleteImage(image: ImageItem)

    fun insertImages(images: List<ImageItem>)

    fun insertImage(image: ImageItem)

    fun updateImage(image: ImageItem)

    fun updateImages(imageItems: ArrayList<ImageItem>)

    fun removeImages(images: ArrayList<ImageItem>)

    fun insertImageList(items: List<ImageItem>)

    /**
     * Takes only a start position, so the page size is left to the implementation, and the result
     * is typed as MediaItem rather than as one subtype.
     */
    fun getPagedItems(start: Int): ArrayList<MediaItem>

    /**
     * Takes a Long id, unlike getImage, which takes an Int, so callers must pick the lookup that
     * matches the id type they hold.
     */
    fun getImageById(id: Long): ImageItem?

    fun getVideo(id: Int): VideoItem?

    fun deleteVideos(videoItems: ArrayList<VideoItem>)

    fun getAllVideos(): ArrayList<VideoItem>

    fun updateVideos(videoItems: ArrayList<VideoItem>)

    fun insertVideos(list: List<VideoItem>)

    fun updateVideo(item: VideoItem)

    fun getVideoById(id: Long): VideoItem?

    fun insertVideo(item: VideoItem)

    fun insertVideoList(list: List<VideoItem>)

    fun deleteVideo(item: VideoItem)

    fun insertFolders(folders: ArrayList<Folder>)

    fun getAllFolders(): ArrayList<Folder>

    fun getFolder(id: Int): Folder?

    fun updateFolder(folder: Folder)

    fun deleteFolders(folders: ArrayList<Folder>)

    fun insertFolder(folder: Folder)

    fun getFoldersByTime(time: Long): ArrayList<Folder>

    fun queryImagesByTime(time: Long): ArrayList<ImageItem>

    fun getFavorites(): ArrayList<MediaItem>

    fun getRecentItems(): ArrayList<MediaItem>

    fun updateAlbums(albums: ArrayList<Album>)

    fun updateFolders(folders: ArrayList<Folder>)

    /** Writes unchanged items back as they are (a sync pass's rows the diff kept). */
    fun refreshImages(images: ArrayList<ImageItem>)

    fun refreshVideos(videos: ArrayList<VideoItem>)

    fun updateVideoList(videos: ArrayList<VideoItem>)

    /** The pictures and videos of one album (bucket). */
    fun queryImages(albumId: Int): ArrayList<ImageItem>

    fun queryVideos(albumId: Int): ArrayList<VideoItem>

    /** Pictures with no coordinates yet, whose EXIF may hold some. */
    fun getImagesToLocate(): ArrayList<ImageItem>

    /**
     * Counterpart of getImagesToLocate; the video queries below have no matching to-locate call.
     */
    fun getLocatedImages(): ArrayList<ImageItem>

    fun getImagesWithoutAddress(): ArrayList<ImageItem>

    fun getLocatedVideos(): ArrayList<VideoItem>

    fun getVideosWithoutAddress(): ArrayList<VideoItem>
}
