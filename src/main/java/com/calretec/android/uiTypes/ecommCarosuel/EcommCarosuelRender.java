/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.calretec.android.uiTypes.ecommCarosuel;

public class EcommCarosuelRender{
}
