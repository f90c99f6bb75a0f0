package app.transcode.bitmap;

import d4.i_2;

import f4.x_2;

/**
 * Converts an decoded resource {@link Z} into an a resource of type {@link R}.
 *
 * @param <Z> The type of the decoded resource.
 * @param <R> The type of the transcoded resource.
 */
public interface ResourceTranscoder<Z, R> {
    /**
     * Transcodes a resource of type {@link Z} to a resource of type {@link R}.
     *
     * @param toTranscode the resource to transcode
     * @param options The set of options to apply.
     */
    x_2<R> transcode(x_2<Z> toTranscode,
                                         i_2 options);
}
