/*
 * Lists the files saved in the editor's folder on external storage, newest first, and shows their
 * absolute paths in the list view through Delegate_CreationAdapter.
 */
package com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * My creations: the images saved in Delegate_Glob.Edit_Folder_name, newest first.
 */
public class Delegate_MyCreationActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delegate_activity_my_creation);
        ArrayList<String> images = new ArrayList<>();
        // listFiles is null while nothing was saved yet
        File[] files = new File(Environment.getExternalStorageDirectory(), Delegate_Glob.Edit_Folder_name).listFiles();
        if (files != null) {
            // Descending by modification time: comparing b before a puts the later timestamp
            // first.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // Subfolders are skipped, so only files reach the adapter. A missing folder leaves
                // the list empty, which the adapter still receives.
                if (file.isFile()) {
                    images.add(file.getAbsolutePath());
                }
            }
        }
        ListView listView = findViewById(R.id.lvCreations);
        listView.setAdapter(new Delegate_CreationAdapter(this, images));
    }
}
