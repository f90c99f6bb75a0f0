package app.gallery.datasync

import settings.PreferencesHolder

/**
 * 初始化软件配置、加载数据
 */
internal suspend fun DataSourceSync.initSync() {
    // Assigned before preloading, so prefs is set when preloadData runs.
    prefs = PreferencesHolder.getInstance(appContext)

    preloadData()
}
