/*
 * Maps a view's drawing rectangle into an ancestor's coordinates, and answers login questions from
 * the application's current user, where a null user means logged out.
 */
package com.calretec.android.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class UserUtils {

    /**
     * Parent must be an ancestor of view; the drawing rect carries the view's scroll offset.
     */
    public static Rect getViewCoordinatesRelativeToParent(View view , ViewGroup parent) {
        Rect coordinate = new Rect();
        view.getDrawingRect(coordinate);
        parent.offsetDescendantRectToMyCoords(view, coordinate);
        return coordinate;
    }

    public static boolean isLoggedIn(Activity activity){
        return ((Calretec)activity.getApplication()).getUser_2()!=null;
    }
    public static boolean isInfluencer(Activity activity){
        return ((Calretec)activity.getApplication()).getUser_2()!=null && ((Calretec)activity.getApplication()).getUser_2().isInfluencer() ;
    }

    /**
     * False when logged out; a null userId also yields false through equals.
     */
    public static boolean isMeOrNot(String userId , Activity activity){
        return ((Calretec)activity.getApplication()).getUser_2()!=null &&
                ((((Calretec)activity.getApplication()).getUser_2().getUserID()).equals(userId));
    }



}
