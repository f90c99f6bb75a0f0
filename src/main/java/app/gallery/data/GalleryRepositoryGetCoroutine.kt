package app.gallery.data

import android.content.Context

/**
 * The shared repository, as the view models fetch it (GalleryRepository.get).
 */
internal suspend fun GalleryRepositoryGetCoroutine(context: Context): GalleryRepository = GalleryRepository.get(context)
