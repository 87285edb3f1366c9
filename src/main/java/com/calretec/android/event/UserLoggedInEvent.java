/*
 * Carries no data, so receivers react to the event's type alone.
 */
package com.calretec.android.event;

public class UserLoggedInEvent {

    public UserLoggedInEvent() {

    }
}
