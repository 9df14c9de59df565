package com.volokh.danylo.hashtaghelper;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the hashtag helper library, which no registry here serves; only the members the
 * app calls. It colours each #tag of the handled TextView, again whenever its text changes, and
 * hands a tapped tag (without its #) to the listener.
 */
public final class HashTagHelper {
    private static final Pattern HASH_TAG = Pattern.compile("#\\w+");
    private final int hashTagColor;
    private final OnHashTagClickListener listener;

    public interface OnHashTagClickListener {
        void onHashTagClicked(String hashTag);
    }

    public static final class Creator {
        public static HashTagHelper create(int color, OnHashTagClickListener listener) {
            return new HashTagHelper(color, listener);
        }
    }

    private HashTagHelper(int hashTagColor, OnHashTagClickListener listener) {
        this.hashTagColor = hashTagColor;
        this.listener = listener;
    }

    public void handle(TextView textView) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                colour(s);
            }
        });
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // setting the text again, now that it is watched, makes it an Editable and colours it
        textView.setText(textView.getText());
    }

    private void colour(Spannable text) {
        for (TagSpan span : text.getSpans(0, text.length(), TagSpan.class)) {
            text.removeSpan(span);
        }
        Matcher matcher = HASH_TAG.matcher(text);
        while (matcher.find()) {
            text.setSpan(new TagSpan(matcher.group().substring(1)), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private class TagSpan extends ClickableSpan {
        private final String hashTag;

        TagSpan(String hashTag) {
            this.hashTag = hashTag;
        }

        @Override
        public void onClick(View widget) {
            listener.onHashTagClicked(hashTag);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(hashTagColor);
        }
    }
}
