package com.melrirex.project628all_tablet.bean;

import java.util.List;

/**
 * One page of health tips. refresh is set by the app: whether this page replaces the list.
 */
public class HealthKnowledgeResponse {

    private int pageNum;
    private boolean hasNextPage;
    private List<ListBean> list;
    private boolean refresh;

    public int getPageNum() {
        return pageNum;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * One tip: id, title and picture.
     */
    public static class ListBean {

        private int id;
        private String title;
        private String imgUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
