/*
 * Robolectric tests that start MainActivity and check what its pages show. Fake su and busybox
 * shell scripts go into a temporary folder that the roottools.path property points the RootTools
 * replacement at. check() starts the activity, clicks Check and pumps the main looper until the
 * root status appears. The expected texts and colors pin how the app maps su's presence, su's
 * answer, BusyBox output and an installed Xposed package to labels.
 */
package com.renmevan.lusmas.rootchecker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * ARGB colors expected for positive and negative results, compared by assertShows with
     * getCurrentTextColor.
     */
    private static final int GREEN = 0xFF11AD12, RED = 0xFFFF332C;

    /**
     * A fresh folder per test, deleted afterwards, so scripts written by one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder bin = new TemporaryFolder();

    private MainActivity activity;

    private void script(String name, String body) throws Exception {
        File file = bin.newFile(name);
        // The shebang line lets ProcessBuilder run the file directly, so the tests need a host
        // with /bin/sh.
        Files.writeString(file.toPath(), "#!/bin/sh\n" + body + "\n");
        // Without the execute bit find() skips the file, as it checks canExecute.
        file.setExecutable(true);
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void check() throws Exception {
        // Set before start and the click; while set, only this folder is searched, so a test with
        // no scripts finds neither su nor busybox even if the host has them.
        System.setProperty("roottools.path", bin.getRoot().getPath());
        start();
        activity.findViewById(R.id.btn_check).performClick();
        // The click returns at once; su's answer reaches the UI thread later.
        assertEquals("", text(R.id.txt_rootStatus));
        // Waits up to 500 rounds of 10 ms, about 5 s, running pending main-thread work each round;
        // this must stay above the 1 s sleep in the rooted test's su, and a timeout shows up in
        // the later asserts, not here.
        for (int i = 0; i < 500 && text(R.id.txt_rootStatus).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertShows(int id, String text, int color) {
        assertEquals(text, text(id));
        assertEquals(color, ((TextView) activity.findViewById(id)).getCurrentTextColor());
    }

    @Test
    public void startShowsRootAndDevicePages() {
        start();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("Root", pager.getAdapter().getPageTitle(0));
        assertEquals("Device", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        // With the default offscreen limit of 1 both pages stay attached, so either page's views
        // are found through the activity whichever page is current.
        assertEquals("Check", text(R.id.btn_check));
        assertEquals(Build.BRAND, text(R.id.txt_brand));
    }

    @Test
    public void checkShowsDeviceRootBusyBoxAndXposed() throws Exception {
        // The script answers with a root id line only when called as su -c id, and its sleep keeps
        // the answer from arriving before the empty-status assert in check.
        script("su", "sleep 1; [ \"$*\" = \"-c id\" ] && echo 'uid=0(root) gid=0(root)'");
        // The version pattern takes the non-space run after "BusyBox v" at the start of the
        // output, so this gives 1.35.0.
        script("busybox", "echo 'BusyBox v1.35.0 (Debian 1:1.35.0-4) multi-call binary.'; echo");
        PackageInfo xposed = new PackageInfo();
        xposed.packageName = "de.robv.android.xposed.installer";
        // The negative test leaves this package out and expects Not Installed, so the Xposed label
        // turns on this package being present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(xposed);
        check();
        assertEquals(Build.MODEL, text(R.id.txt_deviceName));
        assertEquals("Android " + Build.VERSION.RELEASE, text(R.id.txt_androidVersion));
        assertEquals(Build.BOOTLOADER, text(R.id.txt_bootLoader));
        // The kernel text is the JVM's os.name and os.version joined by a newline.
        assertEquals(System.getProperty("os.name") + "\n" + System.getProperty("os.version"), text(R.id.txt_kernel));
        assertShows(R.id.txt_xposedFramework, "Installed", GREEN);
        assertShows(R.id.txt_rootStatus, "Rooted", GREEN);
        assertShows(R.id.txt_rootAcces, "Granted", GREEN);
        assertShows(R.id.txt_busyBox, "Installed", GREEN);
        assertEquals("1.35.0", text(R.id.txt_busyboxVersion));
    }

    @Test
    public void checkWithoutSuOrXposedShowsEveryFieldNegative() throws Exception {
        // With no scripts, find returns null for both names; isAccessGiven then runs a null
        // command, whose exception run turns into an empty string, so access also reads Not
        // Rooted.
        check();
        assertShows(R.id.txt_xposedFramework, "Not Installed", RED);
        assertShows(R.id.txt_rootStatus, "Not Rooted", RED);
        assertShows(R.id.txt_rootAcces, "Not Rooted", RED);
        assertShows(R.id.txt_busyBox, "Not Installed", RED);
        assertShows(R.id.txt_busyboxVersion, "Not Installed", RED);
    }

    @Test
    public void checkWithRefusingSuAndNoBusyBoxShowsDenyAndNull() throws Exception {
        // su exists but prints no uid=0, so status is Rooted yet access is Deny; the exit code is
        // ignored, as run keeps only the output.
        script("su", "echo 'su: permission denied'; exit 1");
        check();
        assertShows(R.id.txt_rootStatus, "Rooted", GREEN);
        assertShows(R.id.txt_rootAcces, "Deny", RED);
        assertShows(R.id.txt_busyBox, "Not Installed", RED);
        // RootTools gives an empty version in both negative tests, yet the label is Null here and
        // Not Installed with no su, so the label also depends on whether su was found.
        assertShows(R.id.txt_busyboxVersion, "Null", RED);
    }

    @Test
    public void devicePageShowsTheDeviceValues() {
        // ShadowBuild changes the Build fields for this test only.
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("A1");
        ShadowBuild.setHardware("chip");
        ShadowBuild.setBoard("board");
        ShadowBuild.setDevice("a1dev");
        ShadowBuild.setBrand("AcmeBrand");
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("imei-1");
        shadowOf(telephony).setSimSerialNumber("sim-1");
        // Every value is set before start, since the Device page reads them when its views are
        // built.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "id-1");
        start();
        // Joined with spaces so one assert compares all nine fields in page order.
        assertEquals("Acme A1 chip board a1dev AcmeBrand imei-1 id-1 sim-1",
                String.join(" ", text(R.id.txt_manufactur), text(R.id.txt_model), text(R.id.txt_hardware),
                        text(R.id.txt_board), text(R.id.txt_device), text(R.id.txt_brand),
                        text(R.id.txt_deviceID), text(R.id.txt_androidID), text(R.id.txt_simSerial)));
    }
}
