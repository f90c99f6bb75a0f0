package app.gallery.datasync

/**
 * After a sync: the addresses of located items decoded (all of them again when a refresh was asked).
 */
internal class SyncNotifyJob(private val dataSource: DataSourceSync, private val refresh: Boolean) {
    suspend operator fun invoke() = dataSource.decodeAddress(refresh)
}
