package app.transcode.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.resource.bytes.BytesResource;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into byte arrays.
 */
public final class BitmapToBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    private static final int DEFAULT_COMPRESS_QUALITY = 100;
    public final Bitmap.CompressFormat compressFormat;
    public final int quality;

    /**
     * Constructor for BitmapToBytesTranscoder that uses default compression format ie. JPEG and
     * default compression quality ie. 100.
     */
    public BitmapToBytesTranscoder() {
        this.compressFormat = Bitmap.CompressFormat.JPEG;
        this.quality = DEFAULT_COMPRESS_QUALITY;
    }

    /**
     * options is ignored; format and quality come from the constructor. JPEG at 100 is the top of
     * the 0 to 100 range, but JPEG stores no alpha, so transparency is lost.
     */
    @Override
    public final Resource<byte[]> transcode(Resource<Bitmap> toTranscode,
                                                 Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(compressFormat, quality, os);
        // recycle() on the source is called only after compress has finished reading the bitmap.
        toTranscode.recycle();
        return new BytesResource(os.toByteArray());
    }
}
