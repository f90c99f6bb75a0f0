package app.gallery.datasync

import kotlinx.coroutines.coroutineScope
import prefs.PreferencesHolder

/**
 * 初始化软件配置、加载数据
 */
internal suspend fun DataSourceSync.initSync() {
    // Assigned before preloading, so prefs is set when preloadData runs.
    prefs = PreferencesHolder.getInstance(appContext)

    preloadData()
}

private suspend fun DataSourceSync.preloadData() = coroutineScope {
    PreloadDataCoroutine(this@preloadData, System.currentTimeMillis())
}

/**
 * The first sync, launched when DataSourceSync is made: MediaStore read into memory and the database,
 * then the database brought in step and the listeners told.
 */
internal class InitSyncCoroutine(private val dataSource: DataSourceSync) {
    suspend operator fun invoke() {
        dataSource.initSync()
        dataSource.syncData()
    }
}
