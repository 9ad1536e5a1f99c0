/*
 * Tests TextEditorDialogFragment.show on a bare AppCompatActivity. The listener collects each
 * reported TextStickerData in done and is set only after the looper idles and the fragment's view
 * exists. With colour cp_3 and font "4", the pickers start at positions 2 and 3. After tapping
 * positions 4 and 5, done reports cp_5 and "6", so each name number sits one above its position.
 */
package com.calnoto.stickerlib;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.photoeditor.TextStickerData;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextEditorDialogFragmentTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<TextStickerData> done = new ArrayList<>();

    private View show(String text) {
        // The arguments after the colour are passed unchanged for the fragment to use; only the
        // colour and the font name "4" are checked here.
        TextEditorDialogFragment f = TextEditorDialogFragment.show(activity, text,
                ContextCompat.getColor(activity, R.color.cp_3), "4", 17, 21, "Baby");
        shadowOf(getMainLooper()).idle();
        f.setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
            @Override
            public void onDone(TextStickerData data) {
                done.add(data);
            }

            @Override
            public void onClose() {
            }
        });
        return f.getView();
    }

    private static void tap(RecyclerView list, int pos) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for a position that
        // has not been bound.
        list.scrollToPosition(pos);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    @Test
    public void doneWithEmptyTextReportsNothing() {
        // Done with empty text must call no onDone.
        show("").findViewById(R.id.add_done_tv).performClick();
        assertEquals(0, done.size());
    }

    @Test
    public void pickersPreselectAndDoneReportsTappedItems() {
        View v = show("Hello");
        RecyclerView colors = v.findViewById(R.id.add_text_color_picker_recycler_view);
        RecyclerView fonts = v.findViewById(R.id.add_text_font_picker_recycler_view);
        assertEquals(2, ((ColorPickerAdapter) colors.getAdapter()).getSelectedPos());
        assertEquals(3, ((FontPickerAdapter) fonts.getAdapter()).getSelectedPos());
        tap(colors, 4);
        tap(fonts, 5);
        v.findViewById(R.id.add_done_tv).performClick();
        TextStickerData data = done.get(0);
        assertEquals("Hello", data.getInputText());
        assertEquals(ContextCompat.getColor(activity, R.color.cp_5), data.getColorCode());
        assertEquals("6", data.getFontName());
        // The reported typeface must be the same object the font adapter holds for the tapped
        // item.
        assertSame(((FontPickerAdapter) fonts.getAdapter()).fontPickerFonts.get(5).getTypeface(), data.getTypeFace());
    }
}
