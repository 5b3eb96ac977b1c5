/*
 * Runs a 60-second countdown with one tick per second, showing the seconds left on the button
 * while it is disabled. When the countdown ends, or the view leaves the window, the button is
 * enabled again with the retry text.
 */
package com.fenlaro.library.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.fenlaro.library.R;

/**
 * Button for sending an SMS code: after timeStart it stays disabled for 60 seconds and counts down.
 */
public class TimeCountButton extends AppCompatButton {

    private static final long TOTAL = 60 * 1000;
    private CountDownTimer timer;

    public TimeCountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void timeStart() {
        // A new start cancels the running timer, so two countdowns never write the text at the
        // same time.
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        timer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59,400 ms gives (59400 + 999) / 1000 = 60, and 1,200
                // ms gives 2.
                setText(getContext().getString(R.string.library_time_count, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                timer = null;
                timeEnd();
            }
        }.start();
    }

    private void timeEnd() {
        setEnabled(true);
        setText(R.string.library_time_again);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Stopping the timer on detach ends its callbacks to this view, and the button is
            // restored for the next time it is shown.
            timeEnd();
        }
        super.onDetachedFromWindow();
    }
}
