package com.dalranix.gofabcnc.system.utils.logger;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import logging.LogHandler;

/**
 * Each event is shown in this view, then passed unchanged to next, if one is set.
 */
public class LogView extends AppCompatTextView implements LogHandler
{

    LogHandler next;

    public LogView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * @param buff    The StringBuilder where we hope to append the
     *                elements of the log event.
     * @param element an element of the log event
     * @param prefix  the separator appended after this element,
     *                left out when the element is empty
     * @return the current instance of StringBuilder so that
     * we can chain build the log event
     */
    private StringBuilder appendField(StringBuilder buff, String element, String prefix)
    {
        if (element != null)
        {
            String sep = element.length() == 0 ? "" : prefix;
            buff.append(element).append(sep);
        }
        return buff;
    }

    @Override
    public void log(int priority, String tag, String msg, Throwable tr)
    {
        // An unknown priority leaves this null, so the level field is left out.
        String priorStr = null;
        switch (priority)
        {
            case Log.ERROR:
                priorStr = "ERROR";
                break;
            case Log.VERBOSE:
                priorStr = "VERBOSE";
                break;
            case Log.WARN:
                priorStr = "WARN";
                break;
            case Log.DEBUG:
                priorStr = "DEBUG";
                break;
            case Log.INFO:
                priorStr = "INFO";
                break;
            case Log.ASSERT:
                priorStr = "ASSERT";
                break;

        }

        String stacktrace = tr != null ? Log.getStackTraceString(tr) : null;
        final StringBuilder builder = new StringBuilder();
        appendField(builder, priorStr, "\t");
        appendField(builder, tag, "\t");
        appendField(builder, msg, "\t");
        appendField(builder, stacktrace, "\t");
        // send this string to UI so it appears on our user interface
        ((Activity)getContext()).runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                appendLine(builder.toString());
            }
        }));
        // next receives the raw arguments, not the formatted line.
        if (next != null){
            next.log(priority, tag, msg, tr);
        }
    }

    public LogHandler getNext()
    {
        return next;
    }

    public void appendLine(String value)
    {
        // Each value is preceded by a newline, so the text starts with an empty line.
        this.append("\n" + value);
    }

    public void setNext(LogHandler next)
    {
        this.next = next;
    }

}
