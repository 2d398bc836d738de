/*
 * Tag entry field built on MultiAutoCompleteTextView with a comma tokenizer. Each text change it
 * did not cause runs update. update splits the text on separators into tags and the trailing typed
 * entry. When the tags or the chip count differ, it rewrites the text as chip spans followed by
 * that entry. The updating flag stops the rewrite from re-entering update. Losing focus or an
 * editor action appends a comma to finish the entry. Tapping a chip's close square deletes its
 * text, which runs update again.
 */
package com.weltelix.kangzhiuser.menzhen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Turns typed entries into tags: a comma or Enter (a space too, unless spaces are enabled) ends
 * one. Each tag is its text plus a comma under an ImageSpan chip with the close mark; tapping the
 * mark removes the tag.
 */
public class TagsEditText extends MultiAutoCompleteTextView {

    /**
     * May be null; every callback checks it first.
     */
    private TagsEditListener listener;
    /**
     * When false, a space ends a tag like a comma does. A change takes effect only at the next
     * update.
     */
    private boolean spacesInTags;
    /**
     * Drawable resource for the close mark; 0 draws chips without one and reserves no room for it.
     */
    private int closeDrawable;
    /**
     * The tags last reported to the listener, compared with each new split to decide whether to
     * notify.
     */
    private List<String> tags = new ArrayList<String>();
    /**
     * Untrimmed text after the last separator; the rewrite keeps it, and finishEditing checks it
     * for pending input.
     */
    private String typed = "";
    /**
     * True only while update rewrites the text, so the TextWatcher ignores that change.
     */
    private boolean updating;

    public TagsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Suggestions complete the segment after the last comma, matching how update splits tags.
        setTokenizer(new CommaTokenizer());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updating) {
                    update(false);
                }
            }
        });
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                finishEditing();
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    public void setTagsListener(TagsEditListener listener) {
        this.listener = listener;
    }

    public void setTagsWithSpacesEnabled(boolean enabled) {
        spacesInTags = enabled;
    }

    public void setCloseDrawableRight(int drawableRes) {
        closeDrawable = drawableRes;
        // Redraws at once so that existing chips gain or lose the mark.
        update(true);
    }

    /** Splits the text into tags and the entry still typed; redraws the chips when they change. */
    private void update(boolean redraw) {
        Editable s = getText();
        List<String> found = new ArrayList<String>();
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Both ASCII and full-width commas end a tag, as does a newline. For example, "a, b,c"
            // gives tags [a, b] and typed "c".
            if (c == ',' || c == '，' || c == '\n' || (c == ' ' && !spacesInTags)) {
                // Blank segments, such as the one between ",,", are dropped.
                if (word.toString().trim().length() > 0) {
                    found.add(word.toString().trim());
                }
                word.setLength(0);
            } else {
                word.append(c);
            }
        }
        typed = word.toString();
        ImageSpan[] chips = s.getSpans(0, s.length(), ImageSpan.class);
        // Skips the rewrite when nothing changed. The chip count check catches tags that match but
        // exist only as plain text, for example after setText.
        if (!redraw && found.equals(tags) && chips.length == found.size()) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (String tag : found) {
            int start = text.length();
            // Each chip covers the tag and its trailing comma, so re-splitting the rewritten text
            // gives the same tags, and deleting a chip removes its separator too.
            text.append(tag).append(',');
            text.setSpan(new ImageSpan(chip(tag)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.append(typed);
        updating = true;
        // Clears the old chips so that only the spans built above remain.
        for (ImageSpan chip : chips) {
            s.removeSpan(chip);
        }
        s.replace(0, s.length(), text);
        // Puts the cursor at the end, after the typed entry.
        setSelection(s.length());
        updating = false;
        // The listener hears only real changes and gets a copy, so it cannot alter tags.
        if (!found.equals(tags)) {
            tags = found;
            if (listener != null) {
                listener.onTagsChanged(new ArrayList<String>(tags));
            }
        }
    }

    /**
     * Draws a rounded chip bitmap. With text size 30, pad is 10. Width is three pads plus the text
     * width plus one text height for the mark; height is the text height plus one pad.
     */
    private Drawable chip(String tag) {
        Paint paint = new Paint(getPaint());
        paint.setColor(0xFF333333);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int pad = (int) (getTextSize() / 3);
        int textHeight = fm.descent - fm.ascent;
        int close = closeDrawable == 0 ? 0 : textHeight;
        int width = pad * 3 + (int) paint.measureText(tag) + close;
        int height = textHeight + pad;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(0xFFDDEBF7);
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, background);
        // Because ascent is negative, a baseline of pad/2 - ascent puts the text top half a pad
        // below the chip top.
        canvas.drawText(tag, pad, pad / 2 - fm.ascent, paint);
        if (close > 0) {
            Drawable mark = getResources().getDrawable(closeDrawable);
            // The mark is a square as tall as the text, one pad in from the right edge and inside
            // the area onTouchEvent tests.
            mark.setBounds(width - pad - close, pad / 2, width - pad, pad / 2 + close);
            mark.draw(canvas);
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    /** The entry still typed becomes a tag; then the listener hears that editing ended. */
    private void finishEditing() {
        // The appended comma runs update through the TextWatcher, which turns the entry into a
        // chip; a blank entry appends nothing.
        if (typed.trim().length() > 0) {
            append(",");
        }
        if (listener != null) {
            listener.onEditingFinished();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            finishEditing();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Editable s = getText();
        // Only a finished tap is checked, and only once a layout exists, since offsets come from
        // the layout.
        if (event.getAction() == MotionEvent.ACTION_UP && getLayout() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            // Converts the touch into text coordinates, removing padding and adding horizontal
            // scroll, so it compares with getPrimaryHorizontal.
            float x = event.getX() - getTotalPaddingLeft() + getScrollX();
            for (ImageSpan span : s.getSpans(offset, offset, ImageSpan.class)) {
                Rect bounds = span.getDrawable().getBounds();
                // The chip's right edge is where its text starts plus the drawable width.
                float right = getLayout().getPrimaryHorizontal(s.getSpanStart(span)) + bounds.width();
                // The close mark is the square at the chip's right end.
                if (x <= right && x >= right - bounds.height()) {
                    // This deletion runs update through the TextWatcher, which rewrites the text
                    // and reports the smaller tag list.
                    s.delete(s.getSpanStart(span), s.getSpanEnd(span));
                    // Consumed, so the tap does not also move the cursor.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * onTagsChanged receives a copy after each change. onEditingFinished runs after every editor
     * action or loss of focus, even when nothing was typed.
     */
    public interface TagsEditListener {
        void onTagsChanged(Collection<String> tags);

        void onEditingFinished();
    }
}
