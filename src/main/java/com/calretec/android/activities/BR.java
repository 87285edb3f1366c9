package com.calretec.android.activities;

/**
 * Ids of the data-binding variables of this module's layouts, as DataBinderMapperImpl names them
 * and the binding classes' setVariable reads them; 0 is "_all".
 */
public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int moneyDetails = 2;

  public static final int transaction = 3;

  public static final int iconsList = 4;
}
