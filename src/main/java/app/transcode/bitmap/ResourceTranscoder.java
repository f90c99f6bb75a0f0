package app.transcode.bitmap;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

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
    Resource<R> transcode(Resource<Z> toTranscode,
                                         Options options);
}
