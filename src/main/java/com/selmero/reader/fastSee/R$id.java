package com.selmero.reader.fastSee;

/**
 * View ids, looked up by field name. The fields are public static but not final, so they can be
 * reassigned while the app runs, and every reader sees whatever value is current.
 */
public final class R$id {
  /**
   * Private constructor, so the class cannot be instantiated from outside. It only carries static
   * ids.
   */
  private R$id() {}

  public static int book_author = 0x71040000;

  public static int book_cover = 0x71040001;

  public static int book_labels = 0x71040002;

  public static int book_name = 0x71040003;

  public static int book_root = 0x71040004;

  public static int bookshelf = 0x71040005;

  public static int bt_bottom_root = 0x71040006;

  public static int bt_bottom_root2 = 0x71040007;

  public static int bt_close = 0x71040008;

  public static int bt_commit = 0x71040009;

  public static int empty_view = 0x7104000a;

  public static int fg_content = 0x7104000b;

  public static int item1_content_root = 0x7104000c;

  public static int item1_title = 0x7104000d;

  public static int item2_content_root = 0x7104000e;

  public static int item2_title = 0x7104000f;

  public static int item3_content_root = 0x71040010;

  public static int item3_title = 0x71040011;

  public static int item4_root = 0x71040012;

  public static int item4_switch = 0x71040013;

  public static int item4_title = 0x71040014;

  public static int iv_comment_icon = 0x71040015;

  public static int iv_comment_user_icon = 0x71040016;

  public static int iv_mine = 0x71040017;

  public static int iv_sousuo = 0x71040018;

  public static int reader = 0x71040019;

  public static int reader2 = 0x7104001a;

  public static int root_comment = 0x7104001b;

  public static int root_title = 0x7104001c;

  public static int scroll_view = 0x7104001d;

  public static int start_share1 = 0x7104001e;

  public static int start_share2 = 0x7104001f;

  public static int start_star1 = 0x71040020;

  public static int start_star2 = 0x71040021;

  public static int tabLayout = 0x71040022;

  public static int titleBar = 0x71040023;

  public static int tv_comment_time = 0x71040024;

  public static int tv_comment_user_name = 0x71040025;

  public static int tv_content = 0x71040026;

  public static int tv_content2 = 0x71040027;

  public static int tv_content2_title = 0x71040028;

  public static int tv_content_title = 0x71040029;

  public static int viewPager = 0x7104002a;

  public static int view_close = 0x7104002b;
}
