package app.gallery.datasync

import kotlinx.coroutines.coroutineScope

/**
 * A full reload (a MediaStore change, a language change): MediaStore read again into the in-memory
 * lists and merged into the database.
 */
internal class ReloadAllJob(private val dataSource: DataSourceSync, private val startTime: Long) {
    suspend operator fun invoke() = coroutineScope {
        PreloadDataCoroutine(dataSource, startTime)
    }
}
