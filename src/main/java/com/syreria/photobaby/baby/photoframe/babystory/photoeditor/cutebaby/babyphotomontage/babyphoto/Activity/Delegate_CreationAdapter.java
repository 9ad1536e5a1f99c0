/*
 * Backs a list or grid of saved image files given as path strings, showing each file's thumbnail
 * and name with share and delete buttons. Tapping a thumbnail opens a full-screen dialog with its
 * own share, set-as-wallpaper and delete actions. Every click handler indexes the shared path list
 * with the position captured when its row was built. A deletion removes both the file on disk and
 * the list entry, then calls notifyDataSetChanged so rows are rebuilt with fresh positions.
 * Sharing goes through a FileProvider content URI, and setWallpaper decodes the file itself and
 * hands the bitmap to WallpaperManager.
 */
package com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Delegate_CreationAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    public Activity dactivity;
    /**
     * The constructor assigns the caller's list object here, so removals made by this adapter also
     * change that list; its size is the row count.
     */
    ArrayList<String> imagegallary = new ArrayList<>();
    View vi;
    SparseBooleanArray mSparseBooleanArray;

    public Delegate_CreationAdapter(Activity activity, ArrayList<String> bitmap) {
        dactivity = activity;
        imagegallary = bitmap;
        inflater = (LayoutInflater) dactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }

    @Override
    public int getCount() {
        return imagegallary.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the path, so code that needs the path must read
        // the list directly.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row's
        // listeners close over exactly this position.
        View vi = LayoutInflater.from(dactivity).inflate(R.layout.delegate_my_image_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.imgIcon = vi.findViewById(R.id.imgIcon);
        holder.mNameText = vi.findViewById(R.id.title);
        // Only the last path segment is shown, e.g. /a/b/pic_01.jpg is displayed as pic_01.jpg.
        File name = new File(this.imagegallary.get(position));
        holder.mNameText.setText(name.getName());
        holder.share = vi.findViewById(R.id.sharte);
        holder.delete = vi.findViewById(R.id.delete);
        holder.share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, Delegate_Glob.app_name + " Create By : " + Delegate_Glob.acc_link);
                // getUriForFile turns the path into a content URI under this authority so the
                // receiving app can read the image. The authority must match a provider declared
                // in the manifest, and a file outside that provider's configured paths makes the
                // call throw IllegalArgumentException.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(dactivity, "com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.fileprovider", new File(imagegallary.get(position))));
                dactivity.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The confirmation dialog deletes only through delete_yes; delete_no and a touch
                // outside just close it.
                final Dialog delete = new Dialog(dactivity);
                delete.requestWindowFeature(Window.FEATURE_NO_TITLE);
                delete.setContentView(R.layout.delete_confirmation);
                delete.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                delete.setCanceledOnTouchOutside(true);
                TextView yes = delete.findViewById(R.id.delete_yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        File file = new File(imagegallary.get(position));
                        if (file.exists()) {
                            file.delete();
                        }
                        // The list entry is removed whether or not the file still existed, so a
                        // path whose file is already gone still leaves the list.
                        imagegallary.remove(position);
                        // Asks the media scanner to re-scan the path so gallery indexes drop the
                        // removed file.
                        dactivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File("" + file))));
                        // Rebuilding the rows gives the remaining items their new positions;
                        // without it, rows after the removed one would act on shifted indexes.
                        notifyDataSetChanged();
                        if (imagegallary.size() == 0) {
                            Toast.makeText(dactivity, "No Image Found..", Toast.LENGTH_LONG).show();
                        }
                        delete.dismiss();
                    }
                });
                TextView no = delete.findViewById(R.id.delete_no);
                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        delete.dismiss();
                    }
                });
                delete.show();
            }
        });
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Full-screen preview of one image whose share, set-as-wallpaper and delete
                // actions all use the same captured position.
                final Dialog imgdialog = new Dialog(dactivity);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                dactivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int hi = (int) ((displaymetrics.heightPixels) * 1.0);
                int wi = (int) ((displaymetrics.widthPixels) * 1.0);
                imgdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                imgdialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                DisplayMetrics emptymetrics = new DisplayMetrics();
                int h = (int) ((emptymetrics.heightPixels) * 1.0);
                int w = (int) ((emptymetrics.widthPixels) * 1.0);
                imgdialog.setContentView(R.layout.delegate_layout_fullscreen_image);
                imgdialog.getWindow().setLayout((int) (w * 1.0), (int) (h * 1.0));
                imgdialog.setCanceledOnTouchOutside(true);
                imgdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // This final setLayout sizes the dialog window to the display's full pixel size
                // read above, e.g. 1080 by 1920.
                imgdialog.getWindow().setLayout(wi, hi);
                imgdialog.setCanceledOnTouchOutside(true);
                ImageView imgDelete = imgdialog.findViewById(R.id.imgDelete);
                ImageView imgShare = imgdialog.findViewById(R.id.imgShare);
                ImageView imgSetAs = imgdialog.findViewById(R.id.imgSetAs);
                ImageView imgDisplay = imgdialog.findViewById(R.id.imgDisplay);
                imgDisplay.setImageURI(Uri.parse(imagegallary.get(position)));
                imgShare.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, Delegate_Glob.app_name + " Create By : " + Delegate_Glob.acc_link);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(dactivity, "com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.fileprovider", new File(imagegallary.get(position))));
                        dactivity.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                        imgdialog.dismiss();
                    }
                });
                imgSetAs.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // Decodes and applies the image synchronously, so the toast from
                        // setWallpaper reports the outcome before the preview closes.
                        setWallpaper("Diversity", imagegallary.get(position));
                        imgdialog.dismiss();
                    }
                });
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        final Dialog delete = new Dialog(dactivity);
                        delete.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        delete.setContentView(R.layout.delete_confirmation);
                        delete.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        delete.setCanceledOnTouchOutside(true);
                        TextView yes = delete.findViewById(R.id.delete_yes);
                        yes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                File file = new File(imagegallary.get(position));
                                if (file.exists()) {
                                    file.delete();
                                }
                                imagegallary.remove(position);
                                dactivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File("" + file))));
                                notifyDataSetChanged();
                                // After a delete from the preview, the hosting activity is
                                // finished too, closing the screen that shows this list.
                                dactivity.finish();
                                if (imagegallary.size() == 0) {
                                    Toast.makeText(dactivity, "No Image Found..", Toast.LENGTH_LONG).show();
                                }
                                delete.dismiss();
                                delete.dismiss();
                            }
                        });
                        TextView no = delete.findViewById(R.id.delete_no);
                        no.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                delete.dismiss();
                            }
                        });
                        delete.show();
                    }
                });
                imgdialog.show();
            }
        });
        vi.setTag(holder);
        // Glide loads the thumbnail from the path asynchronously and places it in the row's icon
        // once it is decoded.
        Glide.with(dactivity).load(imagegallary.get(position)).into(holder.imgIcon);
        System.gc();
        return vi;
    }

    /**
     * Decodes the image at selectedImg in ARGB_8888, sets it as the system wallpaper, then
     * suggests a desired size of half the display in each dimension, e.g. a 1080 by 1920 screen
     * gives 540 by 960. A failed decode or an IOException from WallpaperManager shows the
     * Wallpaper not set toast instead of Wallpaper Set.
     */
    public void setWallpaper(String directory, String selectedImg) {
        WallpaperManager wmanager = WallpaperManager.getInstance(dactivity);
        DisplayMetrics metrics = new DisplayMetrics();
        dactivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // decodeFile returns null for a missing or unreadable file; that is reported like a
            // failed set.
            Bitmap bm = BitmapFactory.decodeFile(selectedImg, options);
            if (bm == null) {
                throw new IOException("Cannot decode " + selectedImg);
            }
            wmanager.setBitmap(bm);
            wmanager.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(dactivity, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(dactivity, "Wallpaper not set", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Groups the four views that getView looks up for a row; it is attached to the row as its tag.
     */
    static class ViewHolder {
        ImageView share;
        ImageView delete;
        ImageView imgIcon;
        TextView mNameText;
    }
}
