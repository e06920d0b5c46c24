package com.selmero.reader.fastSee;

/**
 * Color resource ids. The private constructor prevents instantiation.
 */
public final class R$color {
  private R$color() {}

  public static int bg_bottom = 0x71010004;

  public static int bg_top = 0x7101000a;

  public static int pager_bg_color = 0x71010031;
}
