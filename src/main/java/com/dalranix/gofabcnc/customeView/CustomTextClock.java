/*
 * A TextClock whose two format setters both write to whichever format matches the device's current
 * 12/24-hour mode. In 12-hour mode, a requested 24-hour format is replaced by the fixed pattern
 * "kk:mm".
 */
package com.dalranix.gofabcnc.customeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

import java.util.Locale;

public class CustomTextClock extends TextClock
{
	public CustomTextClock(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public void setFormat12Hour(CharSequence format)
	{
		if (is24HourModeEnabled()) super.setFormat24Hour(format);
		else super.setFormat12Hour(format);
	}
	
	@Override
	public void setFormat24Hour(CharSequence format)
	{
		if (is24HourModeEnabled()) super.setFormat24Hour(format);
		else super.setFormat12Hour("kk:mm");
	}
	
	@Override
	public void setTextLocale(Locale locale)
	{
		super.setTextLocale(locale);
	}
}
