package com.selmero.reader.fastSee;

/**
 * Mipmap image ids, held as non-final static ints that can be reassigned. The private constructor
 * keeps the class from being instantiated elsewhere.
 */
public final class R$mipmap {
  private R$mipmap() {}

  public static int a1 = 0x71060000;

  public static int a10 = 0x71060001;

  public static int a11 = 0x71060002;

  public static int a12 = 0x71060003;

  public static int a13 = 0x71060004;

  public static int a2 = 0x71060005;

  public static int a3 = 0x71060006;

  public static int a4 = 0x71060007;

  public static int a5 = 0x71060008;

  public static int a6 = 0x71060009;

  public static int a7 = 0x7106000a;

  public static int a8 = 0x7106000b;

  public static int a9 = 0x7106000c;

  public static int bg_new_see_page = 0x7106000d;

  public static int fg_content = 0x71060012;

  public static int ic_fast_see_title = 0x71060013;

  public static int ic_music = 0x71060014;

  public static int ic_vinyl2 = 0x71060015;

  public static int ic_vinyl3 = 0x71060016;

  public static int icon_yh = 0x71060018;
}
