/*
 * One page of the sticker picker: a three-column grid of thumbnails for a single category, where a
 * tap passes the chosen sticker bitmap to the host activity. Callers create it through
 * newInstance, which stores the category number, sticker count and asset folder in the arguments
 * Bundle. onCreate reads them back, and onCreateView decodes stickersFolder/c_<category>/1.png
 * through <count>.png into the list bound by the inner adapter. On a tap, the position is mapped
 * to a one-based sticker number, a Flurry event records category and sticker, and the asset is
 * decoded again with BitmapFactory for onStickerClick.
 */
package com.dalrelio.photobaby.stickers;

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
import com.dalrelio.photobaby.utils.Common;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerPGFragment extends Fragment {

    /**
     * stickersCount stays 0 when no arguments were set, which leaves the grid empty.
     */
    private int spanCount = 3, stickersCount;
    public int categories;
    private GridLayoutManager gridLayoutManager;

    public StickerClickListener stickerClickListener;

    public static final String STICKER_CATEGORIES = "STICKER_CATEGORIES";
    public static final String STICKER_COUNT = "STICKER_COUNT";
    public static final String STICKER_FOLDER = "STICKER_FOLDER";

    public String stickersFolder;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // The host activity must implement StickerClickListener, or attaching fails with a
            // ClassCastException.
            stickerClickListener = (StickerClickListener) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString() + " must implement onFragmentChangeListener");
        }
    }

    /**
     * Values go into the arguments Bundle rather than into fields, so they survive when the
     * framework recreates the fragment with its no-arg constructor; e.g. newInstance(2, 30, f)
     * lists f/c_2/1.png to f/c_2/30.png.
     */
    public static StickerPGFragment newInstance(int categories, int stickersCount, String stickersFolder) {
        Bundle args = new Bundle();
        args.putInt(STICKER_CATEGORIES, categories);
        args.putInt(STICKER_COUNT, stickersCount);
        args.putString(STICKER_FOLDER, stickersFolder);

        StickerPGFragment stickerPGFragment = new StickerPGFragment();
        stickerPGFragment.setArguments(args);
        return stickerPGFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the three fields keep their defaults of 0, 0 and null.
        if (getArguments() != null) {
            categories = getArguments().getInt(STICKER_CATEGORIES);
            stickersCount = getArguments().getInt(STICKER_COUNT);
            stickersFolder = getArguments().getString(STICKER_FOLDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sticker_emoji_dialog, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.rvEmoji);
        recyclerView.setLayoutManager(gridLayoutManager = new GridLayoutManager(getActivity(), spanCount));
        recyclerView.setAdapter(new StickerPGFragmentAdapter(initStickerList()));
        return view;
    }

    /**
     * Decodes every thumbnail up front; list index i holds sticker i + 1, and an unreadable asset
     * leaves a null entry.
     */
    private List<Bitmap> initStickerList() {
        List<Bitmap> stickerBmList = new ArrayList<>();
        for (int i = 1; i <= stickersCount ; i++) {
            stickerBmList.add(getBitmapFromAssetScale(getContext(), stickersFolder + "/c_" + categories + "/" + i + ".png"));
        }
        return stickerBmList;
    }

    public class StickerPGFragmentAdapter extends RecyclerView.Adapter<StickerPGFragmentAdapter.ViewHolder> {

        List<Bitmap> stickerList;

        public StickerPGFragmentAdapter(List<Bitmap> stickerList) {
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
                        if (stickerClickListener != null) {
                            // Positions start at 0 and file names at 1: tapping the first cell of
                            // category 3 logs "3_1" and opens .../c_3/1.png.
                            int itemN = getLayoutPosition() + 1;
                            HashMap<String, String> articleParams = new HashMap<String, String>();
                            articleParams.put("categoryN_stickerN", Integer.toString(categories) + "_" + Integer.toString(itemN));
                            FlurryAgent.logEvent("Sticker_Click", articleParams);
                            // Decoded again instead of reusing the sampled thumbnail; the listener
                            // receives null if the asset cannot be opened.
                            stickerClickListener.onStickerClick(getBitmapFromAsset(getContext(), stickersFolder + "/c_" + categories + "/" + itemN + ".png"));
                        }
                    }
                });
            }
        }
    }

    /**
     * Thumbnail decode whose sizing is left to Common.decodeSampledBitmap; returns null on
     * IOException.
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
