/*
 * Forwards only the end of a touch drag on one SeekBar to a callback, along with a position given
 * at bind time, so one callback can serve several seek bars.
 */
package com.galnevel.com.Intelligence.ui.base;

import android.view.View;
import android.widget.SeekBar;

/*
* SeekBar 属性变化监听助手
* */

public class SeekBarChangeHelper implements SeekBar.OnSeekBarChangeListener {

    private int position;
    private View seekBar;
    private SeekBarStopCallback callback;

    public void bind(int position, SeekBar seekBar, SeekBarStopCallback callback) {
        // A SeekBar holds a single change listener, so this replaces any listener already set on
        // it.
        seekBar.setOnSeekBarChangeListener(this);
        this.position = position;
        this.seekBar = seekBar;
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        callback.onSeekBarStop(position, this.seekBar, seekBar);
    }

    public static interface SeekBarStopCallback {
        void onSeekBarStop(int position, View containerView, SeekBar seekBar);
    }
}
