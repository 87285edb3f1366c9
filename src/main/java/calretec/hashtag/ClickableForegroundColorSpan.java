/*
 * Paints the covered text in one fixed colour and, on a click, reads this span's own range back
 * from the clicked view's text and passes that piece of text to the listener.
 */
package calretec.hashtag;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Colours a hashTag and reports a click on it with the text it covers.
 */
public class ClickableForegroundColorSpan extends ClickableSpan {

    public interface OnHashTagClickListener {
        void onHashTagClicked(String hashTag);
    }

    private final int mColor;
    private final OnHashTagClickListener mOnHashTagClickListener;

    public ClickableForegroundColorSpan(int color, OnHashTagClickListener listener) {
        mColor = color;
        mOnHashTagClickListener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
    }

    @Override
    public void onClick(View widget) {
        CharSequence text = ((TextView) widget).getText();
        Spanned s = (Spanned) text;
        // The widget must be a TextView whose text is Spanned and still carries this span, since
        // the range comes from that text.
        mOnHashTagClickListener.onHashTagClicked(text.subSequence(s.getSpanStart(this), s.getSpanEnd(this)).toString());
    }
}
