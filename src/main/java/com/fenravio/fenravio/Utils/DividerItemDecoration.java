/*
 * Subclass that hands the context and orientation straight to the support library's
 * DividerItemDecoration and adds nothing, so the library does all the drawing.
 */
package com.fenravio.fenravio.Utils;

import android.content.Context;

/**
 * A line between the rows of a list; the support library's decoration draws it.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
