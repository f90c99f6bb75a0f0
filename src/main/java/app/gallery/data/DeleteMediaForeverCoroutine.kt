// SuspendLambda and throwOnFailure are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.gallery.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import model.MediaItem
import app.gallery.datasync.SyncCallback

/**
 * Runs the media manager's permanent delete of a list of items, with an optional SyncCallback,
 * inside the caller's coroutine. The top-level function is the entry point. The instance it builds
 * serves only as a factory: invoke makes a fresh one through create and runs its invokeSuspend at
 * once. The caller gets Unit whether the delete finishes directly or resumes it later.
 */
internal class DeleteMediaForeverCoroutine(
    private val repository: GalleryRepository,
    private val mediaItems: List<MediaItem>,
    private val destination: SyncCallback?,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), (Any?, Any?) -> Any? {
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> = DeleteMediaForeverCoroutine(
        repository = repository,
        mediaItems = mediaItems,
        destination = destination,
        completion = completion,
    )
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as Continuation<*>) as DeleteMediaForeverCoroutine).invokeSuspend(
        Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        // The delete is started on the caller's continuation, not this one, so a delete that
        // suspends later resumes the caller directly. completion is non-null here because create
        // received the caller's continuation.
        val deleteMediaForeverResult = suspend { repository.mediaManager.deleteMediaForever(mediaItems, destination) }.startCoroutineUninterceptedOrReturn(completion!!)
        if (deleteMediaForeverResult === COROUTINE_SUSPENDED) return deleteMediaForeverResult
        return Unit
    }
}

/** The permanent delete, as the view models call it. */
internal suspend fun DeleteMediaForeverCoroutine(repository: GalleryRepository, mediaItems: List<MediaItem>, destination: SyncCallback?) {
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        DeleteMediaForeverCoroutine(repository, mediaItems, destination, continuation).invoke(Unit, continuation)
    }
}
