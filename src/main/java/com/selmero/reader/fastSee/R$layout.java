package com.selmero.reader.fastSee;

/**
 * Layout resource ids. They are not final, so any value can be changed after the class loads.
 */
public final class R$layout {
  private R$layout() {}

  public static int dialog_config_menu_layout = 0x71050000;

  public static int fragment_fast_see2_layout = 0x71050001;

  public static int fragment_fast_see3_layout = 0x71050002;

  public static int fragment_fast_see_layout = 0x71050003;

  public static int item_fast_see_page2_layout = 0x71050004;

  public static int item_fast_see_page_layout = 0x71050005;

  public static int share_fast_see_page2_layout = 0x71050006;
}
