/*
 * A TextClock whose two format setters both go to the format the clock is really using. In 24-hour
 * mode both setters set the 24-hour format. Otherwise setFormat12Hour sets the 12-hour format, and
 * setFormat24Hour puts a fixed "kk:mm" pattern into it instead.
 */
package com.dalranix.gofabcnc.system.customeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

import java.util.Locale;

public class CustomTextClock extends TextClock {

public CustomTextClock(Context context, AttributeSet attrs) {
    super(context, attrs);
}

@Override
public void setFormat12Hour(CharSequence format) {
    // Example: with 24-hour mode on, setFormat12Hour("h:mm a") becomes the 24-hour format.
    if (is24HourModeEnabled()) {
        super.setFormat24Hour(format);
    } else {
        super.setFormat12Hour(format);
    }
}

@Override
public void setFormat24Hour(CharSequence format) {
    if (is24HourModeEnabled()) {
        super.setFormat24Hour(format);
    } else {
        // outside 24-hour mode the 12-hour format gets a 24-hour pattern
        super.setFormat12Hour("kk:mm");
    }
}

@Override
public void setTextLocale(Locale locale) {
    super.setTextLocale(locale);
}
}
