/*
 * Callback that hands over a Days value to be removed.
 */
package com.rennefen.interfaces;

import com.rennefen.Models.Days;

public interface OnRemoveSelectDay {
    public void onRemoveDay(Days day);

}
