package com.rennevex.knxandinstitution.widget.listener;

import com.rennevex.knxandinstitution.widget.DateScrollerDialog;

/**
 * Called when the user confirms a date in the scroller, with the chosen time in milliseconds.
 */
public interface OnDateSetListener {
    void onDateSet(DateScrollerDialog timePickerView, long milliseconds);
}
