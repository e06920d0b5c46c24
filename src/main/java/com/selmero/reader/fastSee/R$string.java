package com.selmero.reader.fastSee;

/**
 * String resource id holder. Only app_name is declared here.
 */
public final class R$string {
  private R$string() {}

  public static int app_name = 0x71070000;
}
