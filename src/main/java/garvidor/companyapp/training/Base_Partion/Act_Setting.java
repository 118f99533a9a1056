/*
 * Static helper that removes a directory tree depth first, deleting files and recursing into
 * subdirectories before deleting the directory itself.
 */
package garvidor.companyapp.training.Base_Partion;

import java.io.File;

public class Act_Setting {

    // deletes a folder and everything in it
    public static boolean deleteDirectory(File path) {
        // listFiles gives null for a plain file or an unreadable path, and then only path.delete()
        // is tried.
        File[] files = path.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        // Only this last delete decides the result; failures inside are ignored, but they leave
        // the directory non-empty so this delete then fails too.
        return path.delete();
    }
}
