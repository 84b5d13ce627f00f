// Replacement for the RootTools library, which no registry serves: it looks for su and busybox in
// the folders of PATH, or of the system property roottools.path where that is set, and runs them.
package com.stericson.RootTools;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RootTools {

    public static boolean isRootAvailable() {
        return find("su") != null;
    }

    public static boolean isAccessGiven() {
        // Runs su -c id once and waits with no time limit, whereas the library asks through a root
        // shell that can time out.
        return run(find("su"), "-c", "id").contains("uid=0");
    }

    public static boolean isBusyboxAvailable() {
        return find("busybox") != null;
    }

    public static String getBusyBoxVersion() {
        Matcher version = Pattern.compile("^BusyBox v(\\S+)").matcher(run(find("busybox")));
        return version.find() ? version.group(1) : "";
    }

    private static String find(String name) {
        String path = System.getProperty("roottools.path", System.getenv("PATH"));
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir, name);
            if (file.isFile() && file.canExecute()) {
                return file.getPath();
            }
        }
        return null;
    }

    private static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(process.getInputStream().readAllBytes());
            process.waitFor();
            return out;
        } catch (Exception e) {
            return "";
        }
    }
}
