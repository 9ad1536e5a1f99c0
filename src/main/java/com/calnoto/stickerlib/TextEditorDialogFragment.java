/*
 * Full-screen dialog for entering or editing sticker text with a chosen color and font. The static
 * show methods put the text, color, font name, counts and title into the fragment arguments.
 * onViewCreated reads them back, loads the starting typeface, builds both picker adapters and
 * wires their callbacks to update the live EditText and the fields mColorCode, mTypeFace and
 * mFontName. Done dismisses the dialog and hands a TextStickerData built from those fields to the
 * TextEditor listener, while close dismisses it and calls onClose. Neither result is delivered
 * unless setOnTextEditorListener was called.
 */
package com.calnoto.stickerlib;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.photoeditor.TextStickerData;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

public class TextEditorDialogFragment extends DialogFragment {
    /**
     * Argument keys that show writes and onViewCreated reads back, so both sides must use the same
     * constants.
     */
    public static final String EXTRA_INPUT_TEXT = "extra_input_text";
    public static final String EXTRA_INPUT_TYPEFACE = "extra_input_typeface";
    public static final String EXTRA_COLOR_CODE = "extra_color_code";
    public static final String COUNT_FONTS = "count_fonts";
    public static final String COUNT_COLORS = "count_colors";
    public static final String FONT_ADAPTER_TITLE = "font_adapter_title";
    public static final String TAG = "TextEditorDialogFragment";

    private ImageView mAddTextDoneImageView;

    private ImageView mAddTextCloseImageView;
    public EditText mAddTextEditText;

    public int mColorCode;

    private int mCountColors;

    private int mCountFonts;

    /**
     * A number string naming the asset font/<name>.ttf, in the same form as the font names
     * FontPickerAdapter produces.
     */
    public String mFontName;

    public TextEditor mTextEditor;

    private String mTitle;

    /**
     * Assigned in onStart; the color callback calls getWindow on it, so color taps depend on
     * onStart having already run.
     */
    public Dialog dialog;

    public Typeface mTypeFace;

    public interface TextEditor {
        void onDone(TextStickerData textStickerData);

        void onClose();
    }

    /**
     * Arguments travel in a Bundle, which the fragment system restores when it re-creates the
     * fragment. The dialog is shown before this method returns, so a caller attaches the listener
     * to the returned instance afterwards.
     */
    public static TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity,
                                                @NonNull String inputText, @ColorInt int colorCode, @NonNull String typeFace,
                                                int countFonts, int countColors, @NonNull String title) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        args.putString(EXTRA_INPUT_TYPEFACE, typeFace);
        args.putInt(COUNT_FONTS, countFonts);
        args.putInt(COUNT_COLORS, countColors);
        args.putString(FONT_ADAPTER_TITLE, title);
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public static TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity,
                                                @ColorInt int colorCode, int countFonts, int countColors,
                                                @NonNull String title) {
        // Starts with empty text and font name "1", which loads assets font/1.ttf.
        return show(appCompatActivity, "", colorCode, "1", countFonts, countColors, title);
    }

    @Override
    public void onStart() {
        super.onStart();

        dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Stretches the window to full screen, makes its background fully transparent and
            // keeps the soft keyboard visible.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAddTextEditText = view.findViewById(R.id.add_text_edit_text);
        mAddTextDoneImageView = view.findViewById(R.id.add_done_tv);
        mAddTextCloseImageView = view.findViewById(R.id.add_close_tv);
        RecyclerView colorPickerRecyclerView = view.findViewById(R.id.add_text_color_picker_recycler_view);
        colorPickerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        colorPickerRecyclerView.setHasFixedSize(true);

        RecyclerView fontPickerRecyclerView = view.findViewById(R.id.add_text_font_picker_recycler_view);
        fontPickerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        fontPickerRecyclerView.setHasFixedSize(true);
        // getArguments is not null-checked here, so the fragment has to be created through show.
        mAddTextEditText.setText(getArguments().getString(EXTRA_INPUT_TEXT));
        mColorCode = getArguments().getInt(EXTRA_COLOR_CODE);
        mCountFonts = getArguments().getInt(COUNT_FONTS);
        mCountColors = getArguments().getInt(COUNT_COLORS);
        mFontName = getArguments().getString(EXTRA_INPUT_TYPEFACE);
        mTitle = getArguments().getString(FONT_ADAPTER_TITLE);
        // Loads the starting font straight from assets so the EditText shows it before the user
        // picks anything.
        mTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "font/" + mFontName + ".ttf");
        // Building the adapters sets their static selectedPos to the entries that match the
        // starting color and font. The scroll calls below read those positions, so they have to
        // come after construction.
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(getActivity(), mColorCode, mCountColors);
        FontPickerAdapter fontPickerAdapter = new FontPickerAdapter(getActivity(), mFontName, mCountFonts, mTitle);
        colorPickerRecyclerView.getLayoutManager().scrollToPosition(colorPickerAdapter.getSelectedPos());
        fontPickerRecyclerView.getLayoutManager().scrollToPosition(fontPickerAdapter.getSelectedPos());

        colorPickerAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPickerClickListener(int colorCode) {
                mColorCode = colorCode;
                mAddTextEditText.setTextColor(colorCode);
                if (mColorCode == Color.BLACK) {
                    // Black text gets a white backdrop with alpha 0xb0 so it stays readable; any
                    // other color goes back to the transparent background.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xb0ffffff));
                } else {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                }
            }
        });
        fontPickerAdapter.setOnFontPickerClickListener(new FontPickerAdapter.OnFontPickerClickListener() {
            @Override
            public void onFontPickerClickListener(Typeface typeface, String fontName) {
                mTypeFace = typeface;
                mFontName = fontName;
                mAddTextEditText.setTypeface(typeface);
            }
        });
        colorPickerRecyclerView.setAdapter(colorPickerAdapter);
        fontPickerRecyclerView.setAdapter(fontPickerAdapter);
        // Applies the starting color and font so the text matches the preselected picker entries
        // before any tap.
        mAddTextEditText.setTextColor(mColorCode);
        mAddTextEditText.setTypeface(mTypeFace);
        mAddTextDoneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, and the text is then read from the EditText that
                // is still referenced. Nothing is reported when the text is empty, no listener is
                // set, or the font is missing.
                dismiss();
                String inputText = mAddTextEditText.getText().toString();
                if (!TextUtils.isEmpty(inputText) && mTextEditor != null && mTypeFace != null && mFontName != null) {
                    mTextEditor.onDone(new TextStickerData(inputText, mColorCode, mTypeFace, mFontName));
                }
            }
        });

        mAddTextCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses and tells the listener, if any, that the editor closed.
                dismiss();
                if (mTextEditor != null) {
                    mTextEditor.onClose();
                }
            }
        });
        // Places the cursor after any preset text so typing continues at its end.
        mAddTextEditText.setSelection(mAddTextEditText.getText().length());
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }
}
