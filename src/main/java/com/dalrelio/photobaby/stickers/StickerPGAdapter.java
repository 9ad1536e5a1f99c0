/*
 * Pager adapter that turns a list of category models into sticker-grid pages and custom tab views.
 * Page i gets a StickerPGFragment for category i + 1, with categoriesArray[i] stickers from the
 * shared folder. The page count and the tab titles come from mToolList, so categories needs at
 * least as many entries as mToolList. getTabView builds each tab's name and icon view, and the two
 * Set methods show or hide that view's indicator image for a given tab.
 */
package com.dalrelio.photobaby.stickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

import java.util.ArrayList;
import java.util.List;

public class StickerPGAdapter extends FragmentStatePagerAdapter {
    private List<CategoriesModel> mToolList = new ArrayList<>();
    private int[] categoriesArray;
    private Context context;
    private String stickersFolder;

    public StickerPGAdapter(FragmentManager fm, Context context, int[] categories, List<CategoriesModel> mToolList, String stickersFolder) {
        super(fm);
        this.mToolList = mToolList;
        categoriesArray = categories;
        this.context = context;
        this.stickersFolder = stickersFolder;
    }

    @Override
    public Fragment getItem(int position) {
        // Category numbers start at 1 in asset paths: position 0 gives folder/c_1/ with
        // categoriesArray[0] stickers.
        return StickerPGFragment.newInstance(position + 1, categoriesArray[position], stickersFolder);
    }

    @Override
    public int getCount() {
        return mToolList.size();
    }


    public View getTabView(int position) {
        // Inflated with no parent; the select methods later find this view through getCustomView,
        // so it has to be set as the tab's custom view before they are called.
        View view = LayoutInflater.from(context).inflate(R.layout.sticker_tabs_item_view, null);
        TextView txt_name = view.findViewById(R.id.tabItemViewText);
        txt_name.setText(mToolList.get(position).getmToolName());
        ImageView img_title = view.findViewById(R.id.tabItemViewImage);
        img_title.setImageResource(mToolList.get(position).getmToolIcon());
        return view;
    }

    public void SetOnSelectView(TabLayout tabLayout, int position) {
        View selectedTabView = tabLayout.getTabAt(position).getCustomView();
        ImageView imgView = selectedTabView.findViewById(R.id.tabItemViewIndicator);
        imgView.setVisibility(View.VISIBLE);
    }

    public void SetUnSelectView(TabLayout tabLayout, int position) {
        View selectedTabView = tabLayout.getTabAt(position).getCustomView();
        ImageView imgView = selectedTabView.findViewById(R.id.tabItemViewIndicator);
        imgView.setVisibility(View.INVISIBLE);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mToolList.get(position).getmToolName();
    }
}
