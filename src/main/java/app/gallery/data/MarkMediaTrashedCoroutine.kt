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

/**
 * Moves a list of items to the trash through the media manager, inside the caller's coroutine. The
 * top-level function of the same name creates a factory instance. Its invoke builds a fresh
 * instance through create and runs invokeSuspend once with a successful Unit result, so
 * throwOnFailure never throws on that path.
 */
internal class MarkMediaTrashedCoroutine(
    private val repository: GalleryRepository,
    private val mediaItems: List<MediaItem>,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), (Any?, Any?) -> Any? {
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> = MarkMediaTrashedCoroutine(repository = repository, mediaItems = mediaItems, completion = completion)
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as Continuation<*>) as MarkMediaTrashedCoroutine).invokeSuspend(Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        // markMediaTrashed runs on the caller's continuation, so if it suspends, its resumption
        // goes straight to the caller. A direct result is dropped and Unit is returned.
        val markMediaTrashedResult = suspend { repository.mediaManager.markMediaTrashed(mediaItems) }.startCoroutineUninterceptedOrReturn(completion!!)
        if (markMediaTrashedResult === COROUTINE_SUSPENDED) return markMediaTrashedResult
        return Unit
    }
}

/** The move to the trash, as the view models call it. */
internal suspend fun MarkMediaTrashedCoroutine(repository: GalleryRepository, mediaItems: List<MediaItem>) {
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        MarkMediaTrashedCoroutine(repository, mediaItems, continuation).invoke(Unit, continuation)
    }
}
