/*
 * Tests that the audio and picture manager screens list rows built from VideoManagerTest's media
 * provider, which is registered before each test. rows starts a screen, waits for its list
 * adapter, renders each row and joins the row's two text views.
 */
package com.renlalio.avorl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.marsclean.android.team.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaManagersTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(VideoManagerTest.MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** The texts of the list's rows, one "first|second" per row. */
    private static String rows(Class<? extends Activity> screen) throws Exception {
        // Each screen is set up fresh and its media_list is looked up; its adapter appears only
        // once loading finishes, hence the await.
        ListView list = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.media_list);
        VideoManagerTest.await(() -> list.getAdapter() != null);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a new row for each
            // position.
            View row = list.getAdapter().getView(i, null, list);
            texts.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append('|')
                    .append(((TextView) row.findViewById(android.R.id.text2)).getText()).append(';');
        }
        return texts.toString();
    }

    @Test
    public void audioManagerListsFilesWithSizes() throws Exception {
        // Sizes are formatted by FileSizeFormatter here, the same formatter the screen's text must
        // match.
        assertEquals("Song|" + FileSizeFormatter.format(3000) + ";Talk|" + FileSizeFormatter.format(7000) + ";",
                rows(AudioManagerActivity.class));
    }

    @Test
    public void pictureManagerListsFoldersWithCounts() throws Exception {
        // Image folders are listed by name with their picture counts: Camera with 2 and Pictures
        // with 1.
        assertEquals("Camera|Pictures: 2;Pictures|Pictures: 1;", rows(PictureManagerActivity.class));
    }
}
