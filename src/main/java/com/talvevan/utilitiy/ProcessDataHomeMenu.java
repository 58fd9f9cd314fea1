/*
 * Builds the home screen menu and filters it by visibility. The full list is created from string
 * and mipmap resources. updateStatusIcon then sets the shown flag of entries by title, and
 * getNewList copies out the entries currently flagged as shown, so visibility updates must happen
 * before getNewList is called.
 */
package com.talvevan.utilitiy;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.entities.models.MenuModel;

import java.util.ArrayList;
import java.util.Arrays;

public class ProcessDataHomeMenu {
  /**
   * Set data home menu
   *
   * @param context  context
   * @return array of menu object
   */
  public static ArrayList<MenuModel> setDataForMenuAll(Context context) {
    // Twelve entries in fixed display order. Each title is read through the given context, so
    // titles follow its current locale.
    MenuModel[] menuModels = {
            new MenuModel(context.getString(R.string.home_menu_my_condo), R.mipmap.home_my_condo),
            new MenuModel(context.getString(R.string.home_menu_feedback), R.mipmap.home_condo_feedback),
            new MenuModel(context.getString(R.string.home_menu_book_a_facility), R.mipmap.home_book_a_facility),
            new MenuModel(context.getString(R.string.home_menu_notice_board), R.mipmap.home_notice_board),
            new MenuModel(context.getString(R.string.home_menu_online_forms), R.mipmap.home_online_forms),
            new MenuModel(context.getString(R.string.home_menu_payment), R.mipmap.home_payment),
            new MenuModel(context.getString(R.string.home_menu_useful_contact), R.mipmap.home_useful_contacts),
            new MenuModel(context.getString(R.string.home_menu_property), R.mipmap.home_property),
            new MenuModel(context.getString(R.string.menu_documents), R.mipmap.icon_documents),
            new MenuModel(context.getString(R.string.home_menu_garage_sale), R.mipmap.home_garage_sale),
            new MenuModel(context.getString(R.string.home_menu_find_a_buddy), R.mipmap.home_find_a_buddy),
            new MenuModel(context.getString(R.string.home_menu_chatterbox), R.mipmap.home_chatterbox)
    };
    // The entries are copied into an ArrayList because Arrays.asList is fixed-size; callers get a
    // list they can add to or remove from.
    return new ArrayList<>(Arrays.asList(menuModels));
  }

  /**
   * Check Config when get object isShow
   *
   * @param arrayList menu
   * @param titleMenu titleMenu
   * @param isShow    isShow
   * @return menu list
   */
  public static ArrayList<MenuModel> updateStatusIcon(ArrayList<MenuModel> arrayList, String titleMenu, boolean isShow) {
    // Titles are matched case-insensitively, and every matching entry is updated, not just the
    // first. The list is changed in place and the same list is returned. A null titleMenu throws.
    for (int i = 0; i < arrayList.size(); i++) {
      if (titleMenu.equalsIgnoreCase(arrayList.get(i).getTitle())) {
        arrayList.get(i).setShow(isShow);
      }
    }
    return arrayList;
  }

  /**
   * Check Config when get object isShow
   *
   * @param arrayList arrayList menu
   * @return menu items that are shown
   */
  public static ArrayList<MenuModel> getNewList(ArrayList<MenuModel> arrayList) {
    // A new list holding the same MenuModel objects in their original order; the input list is
    // left unchanged.
    ArrayList<MenuModel> menuModels = new ArrayList<>();
    for (MenuModel menuModel : arrayList) {
      if (menuModel.isShow()) {
        menuModels.add(menuModel);
      }
    }
    return menuModels;
  }

}
