/*
 * Stand-in for the file picker library, which is not served: launch opens FilePickerActivity,
 * which lists the files of the device's Download folder and returns the picked paths as
 * "SELECTED_PHOTOS" under request code 233.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class FilePickerLauncher {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED = "SELECTED_PHOTOS";

    public int maxCount = 1;
    public ArrayList<String> selectedFiles;
    public int theme;

    public static FilePickerLauncher getInstance() {
        return new FilePickerLauncher();
    }

    public FilePickerLauncher setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Paths that start ticked; null ticks none. */
    public FilePickerLauncher setSelectedFiles(ArrayList<String> selectedFiles) {
        this.selectedFiles = selectedFiles;
        return this;
    }

    public FilePickerLauncher setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void launch(Activity activity) {
        Intent intent = new Intent(activity, FilePickerActivity.class)
                .putExtra("MAX_COUNT", maxCount)
                .putExtra("THEME", theme)
                .putStringArrayListExtra(KEY_SELECTED, selectedFiles);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
