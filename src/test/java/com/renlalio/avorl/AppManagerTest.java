/*
 * Fakes installed packages through Robolectric's package manager, opens AppManagerActivity and
 * checks what its list shows. The install helper gives each fake app a label, flags and a backing
 * file whose size the screen is expected to report. The single test installs visible and excluded
 * apps, then waits for the list to fill, because the list loads after the activity is set up. It
 * then checks label order and sizes, and that a click on the header selects every row.
 */
package com.renlalio.avorl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.marsclean.android.team.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * Registers one package under its name, with the given flags and a backing file of the given
     * size. The expected size text can then be computed from the size argument. publicSourceDir
     * repeats sourceDir so either path reaches the same file.
     */
    private static void install(String name, String label, int flags, int size) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = VideoManagerTest.file(name + ".apk", size).getPath();
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Returns the text of view id inside the row bound at position. RecyclerView returns null for
     * a position with no bound holder, so this only works for rows already laid out.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsUserAppsSortedWithSizesAndHeaderSelectsAll() throws Exception {
        // Beta goes in before Alpha, so Alpha appearing first shows that the list is sorted by
        // label and not kept in install order.
        install("com.example.beta", "Beta", 0, 2000);
        install("com.example.alpha", "Alpha", 0, 3000);
        // These three labels sort ahead of Alpha, so letting any of them into the list would shift
        // Alpha and Beta out of positions 1 and 2.
        install("com.example.system", "Aaa system", ApplicationInfo.FLAG_SYSTEM, 10);
        install("com.example.updated", "Aab updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, 10);
        install("com.example.off", "Aac off", 0, 10);
        RuntimeEnvironment.getApplication().getPackageManager().setApplicationEnabledSetting(
                "com.example.off", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);

        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.h1);
        // Header and footer make a count of 2 before any app row arrives, so waiting for more than
        // 2 means the rows have loaded.
        VideoManagerTest.await(() -> list.getAdapter().getItemCount() > 2);

        // header, Alpha, Beta, footer: no system, updated system, disabled or own package
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Alpha", text(list, 1, R.id.o5));
        assertEquals(FileSizeFormatter.format(3000), text(list, 1, R.id.fj));
        assertEquals("Beta", text(list, 2, R.id.o5));
        assertEquals(FileSizeFormatter.format(2000), text(list, 2, R.id.fj));

        // The click on the header's row is handled through the main looper, so idling lets
        // selection run before the header's and both app rows' states are read.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fa).isSelected());
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fo).isSelected());
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fo).isSelected());
    }
}
