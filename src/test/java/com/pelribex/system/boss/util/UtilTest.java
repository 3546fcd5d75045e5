/*
 * Plain JUnit checks of the small utilities: number formatting padded or trimmed, day comparisons
 * that give false for unparsable text, division to a scale, and zip extraction. Extraction must
 * refuse an entry that leaves the target folder and must release the archive afterwards. Test
 * archives are built by the zip helper inside a temporary folder that the rule removes after each
 * test.
 */
package com.pelribex.system.boss.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

public class UtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void numberFormatterPadsExpandsAndTrims() {
        // formatNumber pads 12.5 to 12.50 and writes large values without grouping; exponent input
        // such as 1.2E10 expands to 12000000000. formatTrimmed drops the trailing zero of 12.50
        // and leaves 7 as it is.
        assertEquals("12.50", NumberFormatter.formatNumber("12.5"));
        assertEquals("3.00", NumberFormatter.formatNumber(3d));
        assertEquals("1234567.89", NumberFormatter.formatNumber("1234567.89"));
        assertEquals("12000000000", NumberFormatter.formatNumber("1.2E10"));
        assertEquals("12.5", NumberFormatter.formatTrimmed("12.50"));
        assertEquals("7", NumberFormatter.formatTrimmed("7"));
    }

    @Test
    public void dateUtilsComparesDaysAndRejectsUnparsableInput() {
        // isNotAfter holds when both dates are the same day, and isWithinRange takes start, end,
        // then the day to test. Text that is not a date gives false instead of an exception.
        assertTrue(DateUtils.isNotAfter("2026-12-01", "2026-12-01"));
        assertFalse(DateUtils.isNotAfter("2026-12-02", "2026-12-01"));
        assertTrue(DateUtils.isWithinRange("2026-12-01", "2026-12-31", "2026-12-18"));
        assertFalse(DateUtils.isWithinRange("2026-12-01", "2026-12-31", "2027-01-01"));
        assertFalse(DateUtils.isNotAfter("soon", "2026-12-01"));
        assertFalse(DateUtils.isWithinRange("2026-12-01", "later", "2026-12-18"));
    }

    @Test
    public void mathUtilsDividesToScale() {
        // Both results are compared exactly, so 1/3 at scale 4 must come out as 0.3333 with four
        // places.
        assertEquals(0.25, MathUtils.divide(30f, 120f, 4), 0);
        assertEquals(0.3333, MathUtils.divide(1f, 3f, 4), 0);
    }

    @Test
    public void zipUtilsExtractsAndRefusesEscapingEntries() throws Exception {
        // The first entry is extracted before the second entry, ../evil.txt, is refused with a
        // ZipException. The good file stays in place, and nothing is written beside the target
        // folder.
        File zip = zip("icon_bg.png", "../evil.txt");
        File target = new File(tmp.getRoot(), "skin");
        try {
            ZipUtils.unzip(zip, target.getPath());
            fail("an entry outside the target folder must be refused");
        } catch (ZipException expected) {
            // refused
        }
        assertArrayEquals("first".getBytes(), Files.readAllBytes(new File(target, "icon_bg.png").toPath()));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }

    @Test
    public void zipUtilsMakesFolderEntriesAndReleasesTheArchive() throws Exception {
        // A folder entry comes first, so unzip has to create the folder from it; the file inside
        // that folder gets the second body.
        File zip = zip("skin/", "skin/icon_bg.png");
        File target = new File(tmp.getRoot(), "out");
        ZipUtils.unzip(zip, target.getPath());
        assertArrayEquals("second".getBytes(), Files.readAllBytes(new File(target, "skin/icon_bg.png").toPath()));
        // No descriptor of this process is left on the archive.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            assertFalse(fds.anyMatch(fd -> zip.toPath().equals(link(fd))));
        }
    }

    /**
     * A descriptor can close while the folder is being listed, so a failed read gives null, which
     * matches no path.
     */
    private static Path link(Path fd) {
        try {
            return Files.readSymbolicLink(fd);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Entry i gets body i, so at most two names fit; a name ending in / becomes a folder entry
     * with no body.
     */
    private File zip(String... names) throws Exception {
        File zip = tmp.newFile("skin.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            String[] bodies = {"first", "second"};
            for (int i = 0; i < names.length; i++) {
                out.putNextEntry(new ZipEntry(names[i]));
                if (!names[i].endsWith("/")) out.write(bodies[i].getBytes());
                out.closeEntry();
            }
        }
        return zip;
    }
}
