/*
 * Shows a horizontal row of round color swatches and tracks which one is selected. Colors come
 * either from a given list or from color resources named cp_1 through cp_count; in the second case
 * the entry equal to a given color is preselected. Binding draws each swatch as an oval, and the
 * selected one gets a tick layer on top. A tap moves the selection, redraws the old and new rows
 * and reports the chosen color to the listener.
 */
package com.calnoto.stickerlib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder> {

    public List<Integer> colorPickerColors;
    /**
     * Static, so every ColorPickerAdapter shares one zero-based position into colorPickerColors;
     * addColors and each tap overwrite it.
     */
    public static int selectedPos = 0;
    private LayoutInflater inflater;
    private Context context;
    public OnColorPickerClickListener onColorPickerClickListener;

    ColorPickerAdapter(Context context, List<Integer> colors) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.colorPickerColors = colors;
    }

    /**
     * The list is built before this adapter exists, and addColors may reset the static selectedPos
     * as a side effect.
     */
    ColorPickerAdapter(Context context, int color, int count) {
        this(context, addColors(context, color, count));
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.color_picker_item_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int colorPickerColor = colorPickerColors.get(position);
        buildColorPickerView(holder.colorPickerView, colorPickerColor, selectedPos == position);
    }

    @Override
    public int getItemCount() {
        return colorPickerColors.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View colorPickerView;

        ViewHolder(View itemView) {
            super(itemView);
            colorPickerView = itemView.findViewById(R.id.color_picker_view1);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws the old row first so its tick is cleared, then stores the new
                    // position and redraws that row so it gains the tick.
                    notifyItemChanged(selectedPos);
                    selectedPos = getAdapterPosition();
                    notifyItemChanged(selectedPos);
                    // Without a listener the selection still changes on screen, but the color goes
                    // nowhere.
                    if (onColorPickerClickListener != null)
                        onColorPickerClickListener.onColorPickerClickListener(colorPickerColors.get(getAdapterPosition()));
                }
            });
        }
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * The swatch is a LayerDrawable so the tick drawable can be stacked over the colored oval only
     * when isSelected is true.
     */
    private void buildColorPickerView(View v, int color, boolean isSelected) {
        ShapeDrawable curShapeDrawable = new ShapeDrawable(new OvalShape());
        curShapeDrawable.getPaint().setColor(color);
        curShapeDrawable.setPadding(20, 20, 20, 20);
        Drawable[] layers;
        if (isSelected) {
            int oktick;
            if (color == Color.BLACK) {
                oktick = R.drawable.ok_selected;
                layers = new Drawable[]{curShapeDrawable, context.getResources().getDrawable(oktick)};
            } else {
                oktick = R.drawable.ok_selected;
                layers = new Drawable[]{curShapeDrawable, context.getResources().getDrawable(oktick)};
            }
        } else {
            layers = new Drawable[]{curShapeDrawable};
        }
        v.setBackgroundDrawable(new LayerDrawable(layers));

    }


    public interface OnColorPickerClickListener {
        void onColorPickerClickListener(int colorCode);
    }

    public void setOnColorPickerClickListener(OnColorPickerClickListener onColorPickerClickListener) {
        this.onColorPickerClickListener = onColorPickerClickListener;
    }

    /**
     * Looks up each name cp_1 to cp_count at runtime, so every one must exist as a color resource;
     * a missing name yields identifier 0 and the color lookup fails. If entry i equals color,
     * selectedPos becomes i - 1, so a match on cp_3 selects position 2. With several matches the
     * last one wins. With no match selectedPos keeps its earlier value. A count below 1 gives an
     * empty list.
     */
    private static List<Integer> addColors(Context context, int color, int count) {
        ArrayList<Integer> colors = new ArrayList<>();
        Resources resources = context.getResources();
        int minLimit = 1;
        for (int i = minLimit; i <= count; i++) {
            int colorPickerColor = ResourcesCompat.getColor(resources, context.getResources().getIdentifier("cp_" + Integer.toString(i), "color", context.getPackageName()), null);
            colors.add(colorPickerColor);
            if (colorPickerColor == color) {
                selectedPos = i - 1;
            }
        }

        return colors;
    }
}
