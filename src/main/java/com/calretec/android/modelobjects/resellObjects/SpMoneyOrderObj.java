package com.calretec.android.modelobjects.resellObjects;

/**
 * One row of SpMoneyOrdersAdapter's money-order list. The adapter only holds a list of them and
 * binds nothing from them, so the row has no fields.
 */
public class SpMoneyOrderObj {
}
