/*
 * Draws a cached header view at a given offset onto the RecyclerView's canvas. The canvas is
 * saved, then clipped to the padded content area when the layout manager clips to padding. It is
 * then translated to the offset, and restored afterwards so the clip and translation do not affect
 * later drawing. The clip bounds depend on the scroll orientation reported by the position
 * provider.
 */
package com.marshalchen.ultimaterecyclerview.headerdraw;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.headerposition.HeaderPositionProvider;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.calculation.DimensionCalculator;

/**
 * This class is responsible for drawing the headers onto the canvas.
 */
public class HeaderDecorator {

    private final HeaderPositionProvider positionProvider;
    private final DimensionCalculator headerMargins;

    public HeaderDecorator(HeaderPositionProvider positionProvider) {
        this(positionProvider, new DimensionCalculator());
    }

    private HeaderDecorator(HeaderPositionProvider positionProvider, DimensionCalculator headerMargins) {
        this.positionProvider = positionProvider;
        this.headerMargins = headerMargins;
    }

    public void drawHeader(RecyclerView parent, Canvas c, View header, Rect offset) {
        c.save();

        // When clipping applies, this keeps a header scrolled partly past the top padding from
        // drawing over that padding.
        if (parent.getLayoutManager().getClipToPadding()) {
            c.clipRect(getHeaderBounds(parent, header));
        }

        c.translate(offset.left, offset.top);
        header.draw(c);
        c.restore();
    }

    private Rect getHeaderBounds(RecyclerView recyclerView, View header) {
        Rect margins = headerMargins.getMargins(header);

        if (positionProvider.getOrientation(recyclerView) == LinearLayoutManager.VERTICAL) {
            // Vertical lists trim the header's right margin from the right edge: width 1080, right
            // padding 16 and right margin 8 give a right bound of 1056. Horizontal lists trim the
            // bottom margin instead.
            return new Rect(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getWidth() - recyclerView.getPaddingRight() - margins.right, recyclerView.getHeight() - recyclerView.getPaddingBottom());
        } else {
            return new Rect(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getWidth() - recyclerView.getPaddingRight(), recyclerView.getHeight() - recyclerView.getPaddingBottom() - margins.bottom);
        }
    }
}
