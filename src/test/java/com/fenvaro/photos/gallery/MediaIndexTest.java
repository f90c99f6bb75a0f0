/*
 * Follows media from MediaStore to the Room database without the repository. insertPicture and
 * insertVideo create real files under DCIM along with the matching rows. readImages turns image
 * rows into items through ImageItem.Companion.fromCursor, and the test then sorts, parcels, stores
 * and queries those items. The insert and path helpers are static because GalleryRepositoryTest
 * and GalleryViewerTest use them too, so the columns they fill are the ones those tests read back.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;

import androidx.room.Room;

import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.data.store.ItemStore;
import model.Album;
import model.ImageItem;
import model.MediaItem;
import model.VideoItem;

/**
 * The media index: MediaStore rows (real small picture files in two albums, and one video) read into
 * the media model, written to cgallery-db and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaIndexTest {
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // Registers TestMediaProvider under MediaStore's "media" authority so the resolver's
        // MediaStore URIs reach it.
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
    }

    /** Writes a real small picture into the album folder and its MediaStore row. */
    static Uri insertPicture(ContentResolver resolver, String album, String name, int color, long taken) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
        // The result is ignored, since it is false when an earlier insert already made the folder.
        dir.mkdirs();
        File file = new File(dir, name);
        // The 8 x 6 size matches the WIDTH and HEIGHT put into the row below.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.TITLE, name);
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.MediaColumns.WIDTH, 8);
        v.put(MediaStore.MediaColumns.HEIGHT, 6);
        v.put(MediaStore.MediaColumns.SIZE, file.length());
        v.put(MediaStore.MediaColumns.DATE_TAKEN, taken);
        // DATE_ADDED and DATE_MODIFIED are in seconds while DATE_TAKEN is in milliseconds, so
        // 1_700_000_000_000 ms becomes 1_700_000_000 s.
        v.put(MediaStore.MediaColumns.DATE_ADDED, taken / 1000);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, taken / 1000);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    static Uri insertVideo(ContentResolver resolver, String album, String name, long taken) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes 64 zero bytes, which give the file a size but no playable content; the
            // duration and resolution come only from the row.
            out.write(new byte[64]);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        v.put(MediaStore.MediaColumns.WIDTH, 320);
        v.put(MediaStore.MediaColumns.HEIGHT, 240);
        v.put(MediaStore.MediaColumns.SIZE, file.length());
        v.put(MediaStore.MediaColumns.DATE_TAKEN, taken);
        v.put(MediaStore.MediaColumns.DATE_ADDED, taken / 1000);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, taken / 1000);
        v.put(MediaStore.Video.VideoColumns.DURATION, 3000L);
        v.put(MediaStore.Video.VideoColumns.RESOLUTION, "320x240");
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }

    static String pathOf(ContentResolver resolver, Uri uri) {
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The result is not checked, so the URI must name an existing row.
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private List<ImageItem> readImages() {
        List<ImageItem> list = new ArrayList<>();
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.PROJECTION, null, null, null)) {
            while (c.moveToNext()) {
                list.add(ImageItem.Companion.fromCursor(c, false));
            }
        }
        ImageItem.Companion.resetColumnIndices();
        return list;
    }

    @Test
    public void mediaStoreRowsBecomeItemsAndSurviveTheDatabase() throws Exception {
        Uri red = insertPicture(resolver, "Camera", "red.jpg", Color.RED, 1_700_000_000_000L);
        insertPicture(resolver, "Screenshots", "blue.jpg", Color.BLUE, 1_700_000_100_000L);
        insertVideo(resolver, "Camera", "clip.mp4", 1_700_000_050_000L);

        List<ImageItem> images = readImages();
        assertEquals(2, images.size());
        ImageItem first = images.get(0);
        // The first row is red, which was inserted first, and its content URI equals the one the
        // insert returned.
        assertEquals(red, first.getContentUri());
        assertEquals("red.jpg", first.getDisplayName());
        assertEquals("Camera", first.getAlbumDisplayName());
        // Pictures have type 1, and the video below has type 2.
        assertEquals(1, first.getType());
        assertTrue(new File(first.getPath()).length() > 0);
        // The two pictures sit in different folders, so their album ids differ.
        assertTrue(images.get(0).getAlbumId() != images.get(1).getAlbumId());

        VideoItem video;
        try (Cursor c = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoItem.PROJECTION, null, null, null)) {
            c.moveToFirst();
            video = VideoItem.Companion.fromCursor(c, false);
        }
        assertEquals(3000L, video.getDuration());
        assertEquals(2, video.getType());

        // newest first: blue (100 s later), the video, red
        List<MediaItem> all = new ArrayList<>(images);
        all.add(video);
        all.sort(MediaItem.comparator);
        assertEquals("blue.jpg", all.get(0).getDisplayName());
        assertEquals("clip.mp4", all.get(1).getDisplayName());

        // a picker result travels as a Parcelable
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(video, 0);
        parcel.setDataPosition(0);
        VideoItem back = parcel.readParcelable(VideoItem.class.getClassLoader());
        parcel.recycle();
        // Equality after the round trip shows that every field compared by equals survives being
        // written to and read from the Parcel.
        assertEquals(video, back);

        AppMediaDatabase db = Room.databaseBuilder(context, AppMediaDatabase.class, "cgallery-db")
                .allowMainThreadQueries().build();
        ItemStore store = db.getMediaDao();
        store.insertImages(images);
        List<VideoItem> videos = new ArrayList<>();
        videos.add(video);
        store.insertVideos(videos);

        ArrayList<ImageItem> stored = store.getAllImages();
        assertEquals(2, stored.size());
        // getAllImages is expected newest first, so blue (index 1 in MediaStore order) comes back
        // at index 0.
        assertEquals(images.get(1), stored.get(0));
        assertEquals(video, store.getVideo(video.getId()));
        assertEquals(1, store.getImagesInFolder(first.getAlbumId()).size());
        // Page 0 holds all three stored items: both pictures and the video.
        assertEquals(3, store.getPagedItems(0).size());

        // the record of a trashed picture, kept beside its row
        Album record = new Album(first);
        record.setTrashed(true);
        record.setTrashedDate(1000L);
        ArrayList<Album> records = new ArrayList<>();
        records.add(record);
        store.saveAlbums(records);
        assertEquals("Camera", store.getAlbum(first.getId()).getAlbumDisplayName());
        first.setTrashed(true);
        first.setTrashedDate(1000L);
        store.updateImage(first);
        // A query at 2000 is expected to find the one image trashed at 1000.
        assertEquals(1, store.queryImagesByTime(2000L).size());
        store.deleteImage(first);
        assertNull(store.getImage(first.getId()));
        // Deleting the image row leaves its album record in place; the viewer's delete test relies
        // on the same thing when it checks isTrashed after the image is gone.
        assertNotNull(store.getAlbum(first.getId()));
        db.close();
    }
}
