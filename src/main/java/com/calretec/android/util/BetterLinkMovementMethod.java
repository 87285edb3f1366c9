/*
 * Intercepts touches on a TextView's spannable text once a UrlClickHandler is set, and otherwise
 * behaves exactly like LinkMovementMethod. Only down and up are handled here; every other action
 * goes to the superclass. On down, the clickable span under the finger is selected as a highlight.
 * On up, the selection is cleared and the tap is dispatched. findSpanUnder maps the touch point to
 * a text offset.
 */
package com.calretec.android.util;

import android.content.Context;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calretec.android.listeners.UrlClickHandler;

/**
 * Link movement that can hand link taps to a UrlClickHandler. With a handler set, a tap on a
 * URL goes to onUrlClicked instead of opening it, and a tap on plain text reports
 * onViewClicked(true). Other clickable spans (hashtags) run their own onClick.
 */
public class BetterLinkMovementMethod extends LinkMovementMethod {

    private UrlClickHandler urlClickHandler;

    public static BetterLinkMovementMethod newInstance() {
        return new BetterLinkMovementMethod();
    }

    public void setUrlClickHandler(UrlClickHandler urlClickHandler, Context context) {
        this.urlClickHandler = urlClickHandler;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // With no handler, all handling, link opening included, is left to LinkMovementMethod.
        if (urlClickHandler == null) {
            return super.onTouchEvent(widget, buffer, event);
        }
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event);
        }
        ClickableSpan span = findSpanUnder(widget, buffer, event);
        if (action == MotionEvent.ACTION_DOWN) {
            if (span != null) {
                Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
            }
            // Returning true on down, even off any span, keeps the gesture so the matching up
            // arrives here.
            return true;
        }
        Selection.removeSelection(buffer);
        if (span instanceof URLSpan) {
            urlClickHandler.onUrlClicked(Uri.parse(((URLSpan) span).getURL()));
        } else if (span != null) {
            span.onClick(widget);
        } else {
            urlClickHandler.onViewClicked(true);
        }
        return true;
    }

    private ClickableSpan findSpanUnder(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts view coordinates to layout coordinates: a touch at x 50 with 10 px left padding
        // and no scroll gives 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // Touches beyond a short line's text edges count as no span, so they are reported as
        // plain-text taps.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // Where spans overlap at the offset, only the first one returned is used.
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
