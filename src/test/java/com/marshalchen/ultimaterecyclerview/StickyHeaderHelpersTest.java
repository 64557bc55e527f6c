/*
 * Checks the sticky-header helpers on a laid-out 200 by 300 RecyclerView with 10 pixels of
 * padding. HeaderViewCache builds one header view per header id through the adapter, measures it
 * to the list and forgets it on invalidate. HeaderDecorator clips the drawing to the padded area
 * minus the header's right margin, unless clipToPadding is off. LinearHeaderPositionProvider
 * reports the orientation only for a LinearLayoutManager.
 */
package com.marshalchen.ultimaterecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.headercache.HeaderViewCache;
import com.marshalchen.ultimaterecyclerview.headerdraw.HeaderDecorator;
import com.marshalchen.ultimaterecyclerview.headerposition.LinearHeaderPositionProvider;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickyHeaderHelpersTest {

    /** Records the clip asked for and where the header is drawn. */
    static class RecordingCanvas extends Canvas {
        Rect clip;
        int draws;

        RecordingCanvas() {
            super(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));
        }

        @Override
        public boolean clipRect(Rect rect) {
            clip = new Rect(rect);
            return super.clipRect(rect);
        }
    }

    /** Headers of ten items each. */
    static class Headers implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        int created;
        int lastBound = -1;

        @Override
        public long getHeaderId(int position) {
            return position / 10;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            created++;
            // This draw only counts calls and casts the canvas, so the header must be drawn into a
            // RecordingCanvas.
            View view = new View(parent.getContext()) {
                @Override
                public void draw(Canvas canvas) {
                    ((RecordingCanvas) canvas).draws++;
                }
            };
            // 40 pixels high with a right margin of 5, which the decorator takes off the clip.
            view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = 5;
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            lastBound = position;
        }

        @Override
        public int getItemCount() {
            return 30;
        }
    }

    @Test
    public void headersAreBuiltOncePerIdMeasuredToTheListAndDrawnClipped() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setPadding(10, 10, 10, 10);
        // Measured and laid out exactly, so the cache has a width to measure headers against.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 300);
        Headers adapter = new Headers();
        HeaderViewCache cache = new HeaderViewCache(adapter, new LinearHeaderPositionProvider());

        View first = cache.getHeader(list, 3);
        assertEquals(3, adapter.lastBound);
        // 180 is the list width 200 minus 10 pixels of padding on each side; the margin does not
        // shrink the view.
        assertEquals(180, first.getWidth());
        assertEquals(40, first.getHeight());
        // Position 9 has id 0 like position 3, so the same view comes back; position 10 has id 1
        // and gets a new one, two creations in all.
        assertSame(first, cache.getHeader(list, 9));
        assertNotSame(first, cache.getHeader(list, 10));
        assertEquals(2, adapter.created);
        // After invalidate, the id 0 header is built again as a new view.
        cache.invalidate();
        assertNotSame(first, cache.getHeader(list, 3));

        HeaderDecorator decorator = new HeaderDecorator(new LinearHeaderPositionProvider());
        RecordingCanvas canvas = new RecordingCanvas();
        decorator.drawHeader(list, canvas, first, new Rect());
        // Left and top are the padding of 10; right is 200 - 10 - 5 = 185, taking off the margin;
        // bottom is 300 - 10 = 290.
        assertEquals(new Rect(10, 10, 185, 290), canvas.clip);
        // With clipToPadding off no clip is set, yet the header is still drawn once.
        list.setClipToPadding(false);
        canvas = new RecordingCanvas();
        decorator.drawHeader(list, canvas, first, new Rect());
        assertEquals(null, canvas.clip);
        assertEquals(1, canvas.draws);
    }

    @Test
    public void positionProviderTellsOrientationAndRefusesOtherLayouts() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearHeaderPositionProvider provider = new LinearHeaderPositionProvider();
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), LinearLayoutManager.HORIZONTAL, false));
        assertEquals(LinearLayoutManager.HORIZONTAL, provider.getOrientation(list));
        // Any other layout manager makes getOrientation throw IllegalStateException with this
        // message.
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        try {
            provider.getOrientation(list);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("StickyListHeadersDecoration can only be used with a LinearLayoutManager.", e.getMessage());
        }
    }
}
