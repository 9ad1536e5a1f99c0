/*
 * Shows the image whose path the editor left in Delegate_Glob.urlForShareImage. The share button
 * sends that image through a chooser, together with a text line built from the app name and its
 * link.
 */
package com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

import java.io.File;

/**
 * Shows the image the editor just saved (Delegate_Glob.urlForShareImage) and shares it.
 */
public class Delegate_ShareActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delegate_activity_share);
        ImageView imgShareImage = findViewById(R.id.imgShareImage);
        // A file Uri is enough for this app's own ImageView; only the share intent needs a content
        // Uri.
        imgShareImage.setImageURI(Uri.fromFile(new File(Delegate_Glob.urlForShareImage)));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, Delegate_Glob.app_name + " Create By : " + Delegate_Glob.acc_link);
                // The authority must match a FileProvider registered for this app as the package
                // name plus .fileprovider; getUriForFile throws IllegalArgumentException for a
                // file outside that provider's paths.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Delegate_ShareActivity.this, getPackageName() + ".fileprovider", new File(Delegate_Glob.urlForShareImage)));
                // Lets the receiving app read the content Uri
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser lets the user pick the receiving app each time.
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
            }
        });
    }
}
