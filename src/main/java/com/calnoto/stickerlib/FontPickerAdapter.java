/*
 * Lists fonts as a horizontal row of samples that all show the same title, each in a different
 * typeface, and tracks the selected entry. Fonts come from a given list or are loaded from assets
 * font/1.ttf through font/count. In the second case the font whose number string equals the
 * current font name is preselected. The selected row gets a rounded border. A tap moves the
 * selection, redraws both affected rows and passes the typeface and its name to the listener.
 */
package com.calnoto.stickerlib;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

import java.util.ArrayList;
import java.util.List;

public class FontPickerAdapter extends RecyclerView.Adapter<FontPickerAdapter.ViewHolder> {

    public List<FontModel> fontPickerFonts;
    /**
     * Static and separate from ColorPickerAdapter's field, shared by every font adapter;
     * getDefaultFonts and each tap overwrite it.
     */
    public static int selectedPos = 0;
    private LayoutInflater inflater;
    private Context context;
    private String title;
    public OnFontPickerClickListener onFontPickerClickListener;

    FontPickerAdapter(Context context, List<FontModel> fonts, String title) {
        this.context = context;
        this.title = title;
        this.inflater = LayoutInflater.from(context);
        this.fontPickerFonts = fonts;
    }

    FontPickerAdapter(Context context, String typeFace, int count, String title) {
        this(context, getDefaultFonts(context, typeFace, count), title);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.font_picker_item_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both the selected state and the border are reset on every bind, because a recycled view
        // still carries the state of the row it showed before.
        holder.fontPickerView.setSelected(selectedPos == position);
        if (selectedPos == position) {
            holder.fontPickerView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_border));
        } else {
            holder.fontPickerView.setBackgroundDrawable(null);
        }
        holder.fontPickerView.setText(title);
        holder.fontPickerView.setTypeface(fontPickerFonts.get(position).getTypeface());

    }

    @Override
    public int getItemCount() {
        return fontPickerFonts.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView fontPickerView;

        public ViewHolder(View itemView) {
            super(itemView);
            fontPickerView = itemView.findViewById(R.id.font_picker_view1);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order as the color picker: clear the old row, store the new position,
                    // then redraw it so it gets the border.
                    notifyItemChanged(selectedPos);
                    selectedPos = getAdapterPosition();
                    notifyItemChanged(selectedPos);
                    if (onFontPickerClickListener != null)
                        onFontPickerClickListener.onFontPickerClickListener(fontPickerFonts.get(getAdapterPosition()).getTypeface(),
                                fontPickerFonts.get(getAdapterPosition()).getFontName());
                }
            });
        }
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public interface OnFontPickerClickListener {
        void onFontPickerClickListener(Typeface typeface, String fontName);
    }

    public void setOnFontPickerClickListener(OnFontPickerClickListener onFontPickerClickListener) {
        this.onFontPickerClickListener = onFontPickerClickListener;
    }

    /**
     * Font names are the loop numbers as strings, so a typeFace of "3" matches i = 3 and selects
     * position 2. Each font/i.ttf must exist in assets, or createFromAsset fails. A count below 1
     * gives an empty list.
     */
    private static List<FontModel> getDefaultFonts(Context context, String typeFace, int count) {
        ArrayList<FontModel> fonts = new ArrayList<>();
        int minLimit = 1;
        for (int i = minLimit; i <= count; i++) {
            AssetManager am = context.getAssets();
            Typeface font = Typeface.createFromAsset(am,
                    "font/" + i + ".ttf");

            fonts.add(new FontModel(font, Integer.toString(i)));
            if (Integer.toString(i).equals(typeFace)) {
                selectedPos = i - 1;
            }
        }
        return fonts;
    }
}
