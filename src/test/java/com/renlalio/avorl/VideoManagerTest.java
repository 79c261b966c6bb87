/*
 * Checks the video manager screen against a fake media store and a synchronous media scanner:
 * listing, ticking, the header's tick-all and size total, deletion, and loading without read
 * permission. MediaProvider is registered under the media store authority before each test and
 * serves video rows from the static paths array, which a test may replace before a load.
 * ScannerShadow reports each scanned path back at once. await, scroll and click advance the main
 * looper, with real sleeps so background loading can finish, before assertions read rows through
 * view holders.
 */
package com.renlalio.avorl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.marsclean.android.team.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoManagerTest.ScannerShadow.class)
public class VideoManagerTest {
    /**
     * Static so the provider, which Robolectric creates, reads whatever setUp or a test stored
     * last.
     */
    private static String[] paths;
    /**
     * 1000 and 5000 bytes, so ticking both gives the 6000 the header shows.
     */
    private File small;
    private File large;

    /** The media store: the videos' paths, two audio files, and three images in two folders. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                // Built on the caller's projection, which must have exactly two columns, since
                // MatrixCursor rejects rows of another length.
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{"Song", 3000L});
                cursor.addRow(new Object[]{"Talk", 7000L});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            boolean images = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Image queries get three fixed paths, two in DCIM/Camera and one in Pictures. Every
            // other URI, videos included, gets the current paths.
            for (String path : images ? new String[]{"/sdcard/DCIM/Camera/a.jpg", "/sdcard/Pictures/c.jpg", "/sdcard/DCIM/Camera/b.jpg"} : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The media scanner as the device runs it: one callback per scanned path. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Each callback runs on the calling thread before scanFile returns, with a null Uri.
            for (String path : paths) {
                callback.onScanCompleted(path, null);
            }
        }
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 10 ms, about 3 s. On timeout it returns quietly and the caller's
        // next assertion reports the failure. The real sleep lets background work go on between
        // looper runs.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static File file(String name, int size) throws Exception {
        // Written as size zero bytes into the app's cache dir, replacing any file of that name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Before
    public void setUp() throws Exception {
        small = file("small.mp4", 1000);
        large = file("large.mp4", 5000);
        paths = new String[]{small.getPath(), large.getPath()};
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    private RecyclerView open() throws Exception {
        VideoManagerActivity activity = Robolectric.buildActivity(VideoManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.h1);
        // More than two items means video rows beyond the header and footer have arrived.
        await(() -> list.getAdapter().getItemCount() > 2);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a position not laid out, so rows far
        // down are scrolled to first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static Drawable thumbnail(RecyclerView list, int position) {
        return ((ImageView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.er)).getDrawable();
    }

    private static void click(RecyclerView list, int position, int id) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // Idling runs what the click posted, so the next read sees the updated rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSelectsAndDeletesVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView list = open();

        // header, two videos, footer
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("small.mp4", text(list, 1, R.id.o5));
        assertEquals(FileSizeFormatter.format(5000), text(list, 2, R.id.oh));
        assertFalse(text(list, 1, R.id.nx).isEmpty());
        // With nothing ticked, the header's op text is empty.
        assertEquals("", text(list, 0, R.id.op));
        // Glide fills each row's thumbnail
        await(() -> thumbnail(list, 1) != null && thumbnail(list, 2) != null);
        assertNotNull(thumbnail(list, 1));
        assertNotNull(thumbnail(list, 2));

        // Clicking kp in the header ticks both videos: 1000 + 5000 = 6000 bytes, and fa turns
        // selected.
        click(list, 0, R.id.kp);
        assertEquals(FileSizeFormatter.format(6000), text(list, 0, R.id.op));
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fa).isSelected());

        // Unticking small.mp4 leaves 5000 and clears the header's fa selection.
        click(list, 1, R.id.fo);
        assertEquals(FileSizeFormatter.format(5000), text(list, 0, R.id.op));
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fa).isSelected());

        // Caching a bitmap for the file about to go makes the final null prove that deletion
        // removed it, not that it was never there.
        FileCache.put(large.getPath(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ((android.app.Activity) list.getContext()).findViewById(R.id.media_delete).performClick();
        // Three items: header, small.mp4, footer.
        await(() -> list.getAdapter().getItemCount() == 3);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("small.mp4", text(list, 1, R.id.o5));
        assertTrue(small.exists());
        assertFalse(large.exists());
        // the rescan drops the deleted file's thumbnail
        assertNull(FileCache.get(large.getPath()));
    }

    @Test
    public void deleteTakesTheTicksOfAListLongerThanTheScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // 24 videos make 26 adapter items with header and footer, more than the screen shows.
        File[] files = new File[24];
        paths = new String[24];
        for (int i = 0; i < 24; i++) {
            files[i] = file("v" + i + ".mp4", 100);
            paths[i] = files[i].getPath();
        }
        RecyclerView list = open();
        View delete = ((android.app.Activity) list.getContext()).findViewById(R.id.media_delete);

        // a tick with the header scrolled off
        scroll(list, 25);
        assertNull(list.findViewHolderForAdapterPosition(0));
        // Position 23 is v22, one past its index because of the header.
        click(list, 23, R.id.fo);
        delete.performClick();
        // 25 items: header, 23 videos, footer.
        await(() -> list.getAdapter().getItemCount() == 25);
        assertFalse(files[22].exists());

        // select all, then an untick far down
        scroll(list, 0);
        click(list, 0, R.id.kp);
        scroll(list, 24);
        // After v22 is gone, positions 1 to 22 hold v0 to v21, so this unticks v21 and every other
        // video is deleted.
        click(list, 22, R.id.fo);
        delete.performClick();
        await(() -> list.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 24; i++) {
            // The message names the file on failure, and only v21 may still exist.
            assertEquals("v" + i, i == 21, files[i].exists());
        }
    }

    @Test
    public void headerClearsAListTickedOneByOneAndTicksAllOfAPartlyTickedOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView list = open();
        click(list, 1, R.id.fo);
        click(list, 2, R.id.fo);
        // With both rows ticked by hand, the header's kp clears every tick instead of ticking.
        click(list, 0, R.id.kp);
        assertEquals("", text(list, 0, R.id.op));

        click(list, 0, R.id.kp);
        click(list, 1, R.id.fo);
        // With only one row ticked, kp ticks everything again, back to 6000.
        click(list, 0, R.id.kp);
        assertEquals(FileSizeFormatter.format(6000), text(list, 0, R.id.op));
    }

    @Test
    public void aLaterLoadLeavesAnEarlierListAsItWas() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RxTest.Recorder<List<VideoItem>> first = new RxTest.Recorder<>();
        VideoManager.getInstance().loadVideos().subscribe(first);
        await(() -> first.done);
        // The second load sees only small.mp4.
        paths = new String[]{small.getPath()};
        RxTest.Recorder<List<VideoItem>> second = new RxTest.Recorder<>();
        VideoManager.getInstance().loadVideos().subscribe(second);
        await(() -> second.done);
        // The first result still holds two items after the second load ran.
        assertEquals(2, first.values.get(0).size());
        assertEquals(1, second.values.get(0).size());
    }

    private static void scroll(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling lets the scroll lay out the rows at the new position.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsNothingWithoutReadPermission() throws Exception {
        VideoManagerActivity activity = Robolectric.buildActivity(VideoManagerActivity.class).setup().get();
        // A real pause plus idle gives any background load time to finish before the count is
        // read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.h1);
        // Only the header and footer, no video rows.
        assertEquals(2, list.getAdapter().getItemCount());
        RxTest.Recorder<List<VideoItem>> load = new RxTest.Recorder<>();
        VideoManager.getInstance().loadVideos().subscribe(load);
        // Without READ_EXTERNAL_STORAGE the load ends in a SecurityException instead of a list.
        await(() -> load.error != null);
        assertTrue(load.error instanceof SecurityException);
    }
}
