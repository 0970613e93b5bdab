/*
 * Thin wrappers over java.io.File that check a path, create it with any missing parents, or remove
 * a file tree depth-first.
 */
package utils;

import java.io.File;

public class FileHelper {

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean createDir(String path) {
        // mkdirs also returns false when the directory already exists.
        return new File(path).mkdirs();
    }

    /** Deletes a file, or a directory with all that it holds. */
    public static void delete(File file) {
        // listFiles gives null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Runs after the children are gone, since File.delete cannot remove a non-empty directory.
        file.delete();
    }
}
