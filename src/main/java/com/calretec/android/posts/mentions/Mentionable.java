package com.calretec.android.posts.mentions;

/**
 * A user mentioned in a text: the name as written, where it starts and how long it is.
 */
public interface Mentionable {

    String getMentionName();

    int getMentionLength();

    int getMentionOffset();

    String getMentionedUserId();
}
