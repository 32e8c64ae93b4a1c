/*
 * Caps a FlexboxLayoutManager at maxLines by trimming the superclass's line list.
 */
package com.evdatix.TK.widget;

import android.content.Context;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

/**
 * A FlexboxLayoutManager that lays out at most maxLines lines; items past them are not shown.
 */
public class FlexboxLayoutManagerCustom extends FlexboxLayoutManager {

    private final int maxLines;

    public FlexboxLayoutManagerCustom(Context context, int maxLines) {
        super(context);
        this.maxLines = maxLines;
    }

    @Override
    public List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> flexLines = super.getFlexLinesInternal();
        // A maxLines of zero or less turns the cap off. Clearing the subList view shortens the
        // list that super returned. For example, maxLines 2 with 5 lines keeps the first two lines
        // and drops the other three.
        if (maxLines > 0 && flexLines.size() > maxLines) {
            flexLines.subList(maxLines, flexLines.size()).clear();
        }
        return flexLines;
    }
}
