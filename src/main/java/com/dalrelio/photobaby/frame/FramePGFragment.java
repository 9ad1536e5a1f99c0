/*
 * Shows a three-column grid of frame images from assets and hands the tapped frame to the host
 * activity. When the fragment is attached, the host is cast to StickerClickListener. onCreateView
 * then decodes frame/1.png through frame/42.png with Common.decodeSampledBitmap into a list that
 * the inner adapter binds by position. A tap maps the position back to a one-based asset number,
 * logs a Flurry event and decodes that asset again with plain BitmapFactory before calling
 * onFrameClick. All 42 thumbnails are decoded while the view is being created, before it is
 * returned.
 */
package com.dalrelio.photobaby.frame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;
import com.dalrelio.photobaby.stickers.StickerClickListener;
import com.dalrelio.photobaby.utils.Common;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//Grid of frames to pick from
public class FramePGFragment extends Fragment {

    private static final int SPAN_COUNT = 3;
    /**
     * Frames are read as frame/1.png up to frame/42.png; a number with no matching asset gives a
     * null list entry, because the IOException is caught.
     */
    private static final int FRAME_COUNT = 42;

    public StickerClickListener frameClickListener;
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // The host activity must implement StickerClickListener; otherwise attaching fails
            // with a ClassCastException.
            frameClickListener = (StickerClickListener) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString() + " must implement onFragmentChangeListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the sticker sheet layout; its rvEmoji RecyclerView holds the frame grid.
        View view = inflater.inflate(R.layout.fragment_bottom_sticker_emoji_dialog, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.rvEmoji);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        recyclerView.setAdapter(new FramePGFragmentAdapter(initStickerList()));
        return view;
    }

    /**
     * List index 0 holds frame/1.png, so adapter position p matches asset number p + 1; an
     * unreadable asset leaves null at its index.
     */
    private List<Bitmap> initStickerList() {
        List<Bitmap> frameBmList = new ArrayList<>();
        for (int i = 1; i <= FRAME_COUNT ; i++) {
            frameBmList.add(getBitmapFromAssetScale(getContext(), "frame/" + i + ".png"));
        }
        return frameBmList;
    }

    public class FramePGFragmentAdapter extends RecyclerView.Adapter<FramePGFragmentAdapter.ViewHolder> {

        List<Bitmap> stickerList;

        FramePGFragmentAdapter(List<Bitmap> stickerList) {
            this.stickerList = stickerList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.imgSticker.setImageBitmap(stickerList.get(position));
        }

        @Override
        public int getItemCount() {
            return stickerList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgSticker;

            ViewHolder(View itemView) {
                super(itemView);
                imgSticker = itemView.findViewById(R.id.imgsticker);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (frameClickListener != null) {

                            // Converts the zero-based position into the one-based file name, e.g.
                            // the third cell (position 2) opens frame/3.png and logs frameN "3".
                            int itemN = getLayoutPosition() + 1;
                            HashMap<String, String> articleParams = new HashMap<String, String>();
                            articleParams.put("frameN", Integer.toString(itemN));
                            FlurryAgent.logEvent("Frame_Click", articleParams);
                            // Decodes the asset again instead of reusing the sampled thumbnail;
                            // the listener receives null if the asset cannot be opened.
                            frameClickListener.onFrameClick(getBitmapFromAsset(getContext(), "frame/" + itemN + ".png"));
                        }
                    }
                });
            }
        }
    }

    /**
     * Thumbnail decode whose sizing is left to Common.decodeSampledBitmap; returns null when
     * opening or reading throws IOException.
     */
    private Bitmap getBitmapFromAssetScale(Context context, String strName) {
        Bitmap bitmap = null;
        try {
            InputStream istr = context.getAssets().open(strName);
            bitmap = Common.decodeSampledBitmap(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Full decode through BitmapFactory.decodeStream; returns null on IOException, and
     * BitmapFactory itself returns null for data it cannot decode.
     */
    public Bitmap getBitmapFromAsset(Context context, String strName) {
        Bitmap bitmap = null;
        try {
            InputStream istr = context.getAssets().open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
