// SuspendLambda and throwOnFailure are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.gallery.data

import android.net.Uri
import model.MediaItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * Fetches the item a Uri points at, together with its album's items, for an optional bucket path,
 * through the media manager's provideCameraAlbumChildList. The top-level function runs this in the
 * caller's coroutine and casts the outcome to Pair<Int, List<MediaItem>>.
 */
internal class ProvideCameraAlbumChildListCoroutine(
    private val repository: GalleryRepository,
    private val uri: Uri,
    private val bucketPath: String?,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), (Any?, Any?) -> Any? {
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> = ProvideCameraAlbumChildListCoroutine(
        repository = repository,
        uri = uri,
        bucketPath = bucketPath,
        completion = completion,
    )
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as Continuation<*>) as ProvideCameraAlbumChildListCoroutine).invokeSuspend(
        Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        val mediaManager = repository.mediaManager
        // The call is started on the caller's continuation, so a suspended call later resumes the
        // caller directly with the pair, and this invokeSuspend does not run again.
        val suspendResult = suspend { mediaManager.provideCameraAlbumChildList(
            uri,
            bucketPath
        ) }.startCoroutineUninterceptedOrReturn(completion!!)
        // The value goes back unchanged. A pair is handed back at once by
        // suspendCoroutineUninterceptedOrReturn, while the COROUTINE_SUSPENDED marker makes the
        // caller wait.
        return if (suspendResult != COROUTINE_SUSPENDED) suspendResult else suspendResult
    }
}

/** The opened item's index in its album and the album's items, as the view models call it. */
internal suspend fun ProvideCameraAlbumChildListCoroutine(repository: GalleryRepository, uri: Uri, bucketPath: String?): Pair<Int, List<MediaItem>> =
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        ProvideCameraAlbumChildListCoroutine(repository, uri, bucketPath, continuation).invoke(Unit, continuation)
    } as Pair<Int, List<MediaItem>>
