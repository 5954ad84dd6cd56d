/*
 * Makes a RecyclerView that uses HorizontalPageLayoutManager behave as a pager. A fling moves one
 * page from where the drag began, and a scroll that goes idle between pages smooth-scrolls to the
 * nearest page edge. setCurrentPage passes page changes to the dots and to the listener. Every
 * handler does nothing while mLayoutManager is null, so call updateLayoutManger after the layout
 * manager is set.
 */
package com.melrirex.project628all_tablet.widget.pageRecycleView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 配合 HorizontalPageLayoutManager：一次滑动翻一页，停下时对齐到页边，并通知页码
 */
public class PagingScrollHelper {

    private RecyclerView mRecyclerView;
    private PageIndicatorView mIndicatorView;
    private onPageChangeListener mOnPageChangeListener;
    private HorizontalPageLayoutManager mLayoutManager;
    /**
     * Offset where the latest drag began, used as the base page for a fling.
     */
    private int startOffset;
    private int currentPage;

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if (mLayoutManager == null) {
                    return false;
                }
                // Returning true replaces the default fling. A positive velocity moves to the next
                // page and any other velocity to the previous one, and scrollToPage clamps the
                // result.
                scrollToPage(pageOf(startOffset) + (velocityX > 0 ? 1 : -1));
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (mLayoutManager == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    startOffset = mLayoutManager.getOffsetX();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int width = Math.max(1, mLayoutManager.getPageWidth());
                    if (mLayoutManager.getOffsetX() % width != 0) {
                        // Rounds to the nearest page: with 600 px pages, an idle offset of 350
                        // goes to page 1 and 250 goes back to page 0.
                        scrollToPage(Math.round(mLayoutManager.getOffsetX() / (float) width));
                    } else {
                        setCurrentPage(mLayoutManager.getOffsetX() / width);
                    }
                }
            }
        });
        updateLayoutManger();
    }

    public void setPageIndicatorView(PageIndicatorView indicatorView) {
        mIndicatorView = indicatorView;
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void updateLayoutManger() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        mLayoutManager = layoutManager instanceof HorizontalPageLayoutManager ? (HorizontalPageLayoutManager) layoutManager : null;
    }

    public void scrollToPosition(int position) {
        if (mLayoutManager != null) {
            scrollToPage(position / mLayoutManager.getItemsPerPage());
        }
    }

    private int pageOf(int offset) {
        return offset / Math.max(1, mLayoutManager.getPageWidth());
    }

    private void scrollToPage(int page) {
        // Clamps to 0..pageCount-1; with no items the upper bound is -1, and Math.max then gives
        // 0.
        page = Math.max(0, Math.min(page, mLayoutManager.getPageCount() - 1));
        int dx = page * mLayoutManager.getPageWidth() - mLayoutManager.getOffsetX();
        if (dx != 0) {
            mRecyclerView.smoothScrollBy(dx, 0);
        }
        // Reports the page at once, before the smooth scroll finishes.
        setCurrentPage(page);
    }

    private void setCurrentPage(int page) {
        // currentPage starts at 0, so page 0 is not reported until another page has been shown,
        // and a repeated page is never reported.
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        if (mIndicatorView != null) {
            mIndicatorView.setSelectedPage(page);
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(page);
        }
    }

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
