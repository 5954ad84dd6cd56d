/*
 * Lays out a RecyclerView as horizontal pages of rows × columns cells, filled row by row within
 * each page, with each page one padded width wide. A single offsetX holds the horizontal scroll.
 * fill places only items whose cell overlaps the visible width, and scrollHorizontallyBy keeps
 * offsetX between the first and last page. PagingScrollHelper reads the offset, page width and
 * items per page through the package-private getters.
 */
package com.melrirex.project628all_tablet.widget.pageRecycleView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向分页网格：每页 rows x columns 个，页内按行排列，页与页横向相接
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private final int rows;
    private final int columns;
    private int offsetX;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getPageCount() {
        int perPage = rows * columns;
        // Ceiling division: 10 items at 2×4 = 8 per page gives (10 + 7) / 8 = 2 pages, and zero
        // items give 0 pages.
        return (getItemCount() + perPage - 1) / perPage;
    }

    private Rect itemRect(int position) {
        int perPage = rows * columns;
        int page = position / perPage;
        int index = position % perPage;
        int itemWidth = pageWidth() / columns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        // Position 9 with 2 rows and 4 columns is on page 1 at index 1, so it sits in row 0,
        // column 1, moved right by one page width.
        int left = getPaddingLeft() + page * pageWidth() + (index % columns) * itemWidth;
        int top = getPaddingTop() + (index / columns) * itemHeight;
        return new Rect(left, top, left + itemWidth, top + itemHeight);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            return;
        }
        // Pulls the offset back into range after the data or the size shrinks; for example, 2
        // pages of 600 px allow an offset of at most 600.
        offsetX = Math.min(offsetX, Math.max(0, (getPageCount() - 1) * pageWidth()));
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        for (int i = 0; i < getItemCount(); i++) {
            Rect rect = itemRect(i);
            if (rect.right - offsetX <= 0 || rect.left - offsetX >= getWidth()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            // Passing the rest of the view as used space leaves the child exactly one cell of
            // room.
            measureChildWithMargins(view, getWidth() - rect.width(), getHeight() - rect.height());
            layoutDecorated(view, rect.left - offsetX, rect.top, rect.right - offsetX, rect.bottom);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (getPageCount() - 1) * pageWidth());
        // Clamps dx so offsetX stays within 0..max and returns only the part actually scrolled; at
        // offset 550 with max 600, a dx of 100 consumes 50.
        int consumed = Math.max(-offsetX, Math.min(dx, max - offsetX));
        offsetX += consumed;
        fill(recycler);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return getPageCount() * pageWidth();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getWidth();
    }

    int getOffsetX() {
        return offsetX;
    }

    int getPageWidth() {
        return pageWidth();
    }

    int getItemsPerPage() {
        return rows * columns;
    }
}
