/*
 * Stand-in for the file picker library's screen (the library is not served): the files of the
 * device's Download folder with a tick each, at most MAX_COUNT ticked; Done returns the ticked
 * paths as "SELECTED_PHOTOS".
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FilePickerActivity extends Activity {

    public final ArrayList<File> files = new ArrayList<>();
    public ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getIntExtra("THEME", 0) != 0) {
            setTheme(intent.getIntExtra("THEME", 0));
        }
        super.onCreate(savedInstanceState);
        final int maxCount = intent.getIntExtra("MAX_COUNT", 1);
        ArrayList<String> selected = intent.getStringArrayListExtra(FilePickerLauncher.KEY_SELECTED);

        File[] found = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        if (found != null) {
            Arrays.sort(found);
            for (File file : found) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }

        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < files.size(); i++) {
            list.setItemChecked(i, selected != null && selected.contains(files.get(i).getAbsolutePath()));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.getCheckedItemCount() > maxCount) {
                    list.setItemChecked(position, false);
                    Toast.makeText(FilePickerActivity.this, "You can pick at most " + maxCount + " files", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < files.size(); i++) {
                    if (checked.get(i)) {
                        paths.add(files.get(i).getAbsolutePath());
                    }
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(FilePickerLauncher.KEY_SELECTED, paths));
                finish();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}
