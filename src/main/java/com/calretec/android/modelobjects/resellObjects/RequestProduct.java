package com.calretec.android.modelobjects.resellObjects;

/**
 * A product request posted by a user: a Product read from the requests replies, with what is
 * wanted, where, by whom and its images.
 */
public class RequestProduct extends Product {
}
