/*
 * Groups the event name strings as interface fields, which Java makes implicitly public, static
 * and final, so callers read them as constants with no instance. The values mix "event" and
 * "Event" in their capitalisation, so each must be copied exactly as written.
 */
package com.calretec.android.util;

public interface CalretecEventName {

    String POST_VIDEO_RECORD_EVENT = "Post Video Record event";
    String POST_PHOTO_CAPTURE_EVENT = "Post Photo Capture event";
    String POST_GALLERY_BUTTON_EVENT = "Post Gallery Button event";
    String POST_COVER_EDIT_BUTTON_EVENT = "Post Cover Edit Button event";
    String POST_COVER_EDIT_SAVE_EVENT = "Post Cover Edit Save event";
    String POST_PRODUCT_TAG_BUTTON_EVENT = "Post Product Tag Button Event";
    String POST_POPULAR_HASHTAGGED_EVENT = "Post Popular Hashtagged Event";
    String POST_PRODUCT_TAGGED_EVENT = "Post Product Tagged Event";
    String POST_EARNINGS_BUTTON = "Post Earnings button";
    String POST_DETAIL_SEE_MORE_EVENT = "Post Detail See More event";
    String POST_DETAIL_SEE_LESS_EVENT = "Post Detail See Less event";
    String COMMENT_LIKE_EVENT = "Comment like event";
    String COMMENT_ADD_EVENT = "Comment add event";
    String POST_PUBLISH_EVENT = "Post Publish Event";
    /**
     * The constant's name says post retry, but the string it carries is "Upload Retry Event".
     */
    String POST_RETRY_EVENT = "Upload Retry Event";
    String POST_RETRY_CANCEL_EVENT = "Upload Retry Cancel Event";
    String COMMENT_BUTTON_CLICK = "Comment button click";
}
