package util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Reads the processor's core count and speed from the kernel's files.
 */
public final class CpuUtils {
    private CpuUtils() {
    }

    /** Accepts the per-core folders cpu0, cpu1, ... of /sys/devices/system/cpu. */
    public static final FileFilter cpuFilter = new FileFilter() {
        private final Pattern name = Pattern.compile("cpu[0-9]+");

        @Override
        public boolean accept(File file) {
            return name.matcher(file.getName()).matches();
        }
    };

    /**
     * The number of cores in a range file such as "0-7" (8 cores) or "0" (1 core); -1 when the
     * file cannot be read or has another form.
     */
    public static int readCoreCount(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[128];
            int count = in.read(buffer);
            if (count <= 0) {
                return -1;
            }
            String text = new String(buffer, 0, count, StandardCharsets.US_ASCII).trim();
            if (text.matches("0-[0-9]+")) {
                return Integer.parseInt(text.substring(2)) + 1;
            }
            return "0".equals(text) ? 1 : -1;
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The whole number that follows the key ending at index in a cpuinfo line, as in
     * "cpu MHz : 1800.000" (1800). Throws NumberFormatException when no digit follows.
     */
    public static int extractValue(int index, byte[] buffer) {
        int i = index + 1;
        while (i < buffer.length && buffer[i] != '\n' && !Character.isDigit(buffer[i])) {
            i++;
        }
        int start = i;
        while (i < buffer.length && Character.isDigit(buffer[i])) {
            i++;
        }
        return Integer.parseInt(new String(buffer, start, i - start, StandardCharsets.US_ASCII));
    }
}
