/*
 * Helpers for reading CPU information from text: a filter for directory names of the form cpu plus
 * digits, a parser for the first number on a line, and a reader that turns a leading "0-N" range
 * line into N + 1.
 */
package app.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class CpuInfo {

    // Accepts directory names like "cpu0", "cpu12".
    public static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String name = file.getName();
            // A bare "cpu" passes too, since the digit loop then runs zero times; the file is not
            // checked to be a directory.
            if (name.startsWith("cpu") == false)
                return false;
            for (int i = 3; i < name.length(); i++)
                if (Character.isDigit(name.charAt(i)) == false)
                    return false;
            return true;
        }
    };

    /**
     * Scans from offset up to the first newline for a run of ASCII digits and parses it; e.g.
     * "MHz: 1800\n" from offset 0 gives 1800, and -1 comes back when a newline or the end comes
     * first. Each byte becomes one char via the low-byte String constructor.
     */
    public static int parseFirstNumber(int offset, byte[] bytes) {
        for (int i = offset; i < bytes.length; i++) {
            if (bytes[i] == '\n')
                break;
            if (Character.isDigit(bytes[i])) {
                int start = i;
                for (i = start + 1; i < bytes.length; i++)
                    if (Character.isDigit(bytes[i]) == false)
                        break;
                return Integer.parseInt(new String(bytes, 0, start, i - start));
            }
        }
        return -1;
    }

    /**
     * Returns -1 when the file is missing, unreadable or empty, or when its first line is not
     * exactly "0-" followed by digits; e.g. "0-3,5-7" gives -1, because matches needs the whole
     * line to fit.
     */
    public static int readLastCpuIndex(String fileName) {
        int lastCpuIndex = -1;
        InputStream is = null;

        try {
            is = new FileInputStream(fileName);
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            String fl = r.readLine();
            r.close();
            // Expects a range like "0-7"; the result is the upper bound plus one.
            if (fl != null && fl.matches("0-[\\d]+$")) {
                lastCpuIndex = Integer.valueOf(fl.substring(2)).intValue() + 1;
            }
        } catch (IOException ignored) {

        } finally {
            if (is != null) {
                try {
                    // Covers the case where reading threw before r.close(); a second close after
                    // r.close() does no harm.
                    is.close();
                } catch (IOException ignored) {

                }
            }

        }

        return lastCpuIndex;
    }
}
