package com.dalranix.gofabcnc.utils.logger;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.z;

// A text view that shows log lines and passes each log on to the next sink
public class LogView extends z implements LogSink {

    LogSink next;

    public LogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Appends a part followed by the delimiter, or without it when the part is empty
    private StringBuilder appendPart(StringBuilder sb, String str, String delim) {
        if (str != null) {
            if (str.length() == 0) delim = "";
            sb.append(str).append(delim);
        }
        return sb;
    }

    @Override
    public void log(int priority, String tag, String msg, Throwable tr) {

        // This variable prints the log priority type
        String priorityType = null;
        switch (priority) {
            case Log.VERBOSE:
                priorityType = "VERBOSE";
                break;
            case Log.DEBUG:
                priorityType = "DEBUG";
                break;
            case Log.INFO:
                priorityType = "INFO";
                break;
            case Log.WARN:
                priorityType = "WARN";
                break;
            case Log.ERROR:
                priorityType = "ERROR";
                break;
            case Log.ASSERT:
                priorityType = "ASSERT";
                break;
        }

        // This variable handles exception logs
        String exceptionLog = null;
        if (tr != null) {
            exceptionLog = Log.getStackTraceString(tr);
        }

        // This is the final console prompt which consists of
        // 1. priority type 2. tag 3. msg 4. any exception
        final StringBuilder logPrompt = new StringBuilder();
        appendPart(logPrompt, priorityType, "\t");
        appendPart(logPrompt, tag, "\t");
        appendPart(logPrompt, msg, "\t");
        appendPart(logPrompt, exceptionLog, "\t");

        Thread t1 = new Thread(new Runnable() {
            public void run()
            {
                appendLine(logPrompt.toString());
            }
        });
        ((Activity) getContext()).runOnUiThread(t1);

        // Optional next log sink in the chain
        if (next != null) next.log(priority, tag, msg, tr);
    }

    public LogSink getNext() {
        return next;
    }

    public void appendLine(String line) {
        append("\n" + line);
    }

    // Add this to create a chain of log sinks
    public void setNext(LogSink next) {
        this.next = next;
    }
}
