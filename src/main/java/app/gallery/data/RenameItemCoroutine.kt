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
 * Renames one item to a new name and path through the media manager's renameItem, inside the
 * caller's coroutine. The top-level function creates a factory instance whose invoke builds a
 * fresh one with create and runs invokeSuspend once. It then casts the outcome to MediaItem?.
 */
internal class RenameItemCoroutine(
    private val repository: GalleryRepository,
    private val mediaItem: MediaItem,
    private val newName: String,
    private val newPath: String,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), (Any?, Any?) -> Any? {
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> = RenameItemCoroutine(
        repository = repository,
        mediaItem = mediaItem,
        newName = newName,
        newPath = newPath,
        completion = completion,
    )
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as Continuation<*>) as RenameItemCoroutine).invokeSuspend(
        Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        // renameItem is started on the caller's continuation, so if it suspends, its result later
        // resumes the caller directly instead of coming back through this method.
        val renameItemResult = suspend { repository.mediaManager.renameItem(mediaItem, newName, newPath) }.startCoroutineUninterceptedOrReturn(completion!!)
        // The value goes back unchanged. A direct result returns from the top-level function at
        // once, while COROUTINE_SUSPENDED makes it wait for that resumption.
        return if (renameItemResult != COROUTINE_SUSPENDED) renameItemResult else renameItemResult
    }
}

/** The renamed item (null: not renamed), as the view models call it. */
internal suspend fun RenameItemCoroutine(repository: GalleryRepository, mediaItem: MediaItem, newName: String, newPath: String): MediaItem? =
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        RenameItemCoroutine(repository, mediaItem, newName, newPath, continuation).invoke(Unit, continuation)
    } as MediaItem?
