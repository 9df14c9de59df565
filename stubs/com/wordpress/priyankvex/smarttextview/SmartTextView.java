/*
 * Colours #hashtags and @mentions with foreground spans; each setter sets the plain text again, so
 * the colours are rebuilt from the current settings.
 */
package com.wordpress.priyankvex.smarttextview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the smart text view library, which no registry here serves; only the members the
 * app calls. A TextView that colours @mentions and #hashtags with the colour codes set, while the
 * detection of each is on.
 */
public class SmartTextView extends AppCompatTextView {
    private static final Pattern HASH_TAG = Pattern.compile("#\\w+");
    private static final Pattern MENTION = Pattern.compile("@\\w+");
    private String hashTagColorCode;
    private String mentionColorCode;
    private boolean detectHashTags;
    private boolean detectMentions;

    public SmartTextView(Context context) {
        super(context);
    }

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHashTagColorCode(String hashTagColorCode) {
        this.hashTagColorCode = hashTagColorCode;
        setText(getText().toString());
    }

    public void setMentionColorCode(String mentionColorCode) {
        this.mentionColorCode = mentionColorCode;
        setText(getText().toString());
    }

    public void setDetectHashTags(boolean detectHashTags) {
        this.detectHashTags = detectHashTags;
        setText(getText().toString());
    }

    public void setDetectMentions(boolean detectMentions) {
        this.detectMentions = detectMentions;
        setText(getText().toString());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        SpannableString coloured = new SpannableString(text == null ? "" : text);
        if (detectHashTags && hashTagColorCode != null) {
            colour(coloured, HASH_TAG, hashTagColorCode);
        }
        if (detectMentions && mentionColorCode != null) {
            colour(coloured, MENTION, mentionColorCode);
        }
        super.setText(coloured, BufferType.SPANNABLE);
    }

    private static void colour(SpannableString text, Pattern pattern, String colorCode) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), matcher.start(), matcher.end(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
