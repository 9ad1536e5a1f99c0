package com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dalrelio.photobaby.MainActivity;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Start screen: pick a photo from the gallery or take one with the camera to edit it, or open My creations.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * The two request codes let onActivityResult tell which launch a result belongs to; any other
     * code is ignored there.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;
    // The camera writes here
    private String mCurrentPhotoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delegate_activity_home);
        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        });
        findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pattern has one-second precision, so two camera taps within the same second
                // produce the same file name.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                File photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + timeStamp + ".jpg");
                // The path is stored before launching because it is the only record of where the
                // picture goes; onActivityResult reads it from this field.
                mCurrentPhotoPath = photo.getAbsolutePath();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // FileProvider.getUriForFile throws IllegalArgumentException if this authority or
                // the file's directory is not covered by a declared provider, so the authority
                // must match the manifest entry.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(HomeActivity.this, getPackageName() + ".fileprovider", photo));
                // Without this grant the camera app cannot write to the content URI it was given.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        });
        findViewById(R.id.btnMyCreations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, Delegate_MyCreationActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks, and a camera that saved nothing, leave the user on this
        // screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        if (requestCode == REQUEST_GALLERY) {
            // The gallery result carries the picked image as a content URI in the data intent; it
            // is passed on as a string.
            intent.putExtra("mCurrentPhotoUri", data.getData().toString());
        } else if (requestCode == REQUEST_CAMERA) {
            intent.putExtra("mCurrentPhotoPath", mCurrentPhotoPath);
        } else {
            // Results for unknown request codes start nothing.
            return;
        }
        startActivity(intent);
    }
}
