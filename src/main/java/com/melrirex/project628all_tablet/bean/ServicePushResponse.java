package com.melrirex.project628all_tablet.bean;

import java.util.List;

/**
 * One page of service messages. refresh is set by the app: whether this page replaces the list.
 */
public class ServicePushResponse {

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

    public boolean getRefresh() {
        return refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * One message. status: 0 unread, 1 read. pushType: 1 device maintenance, 2 health report, whose
     * id is pushInformationId.
     */
    public static class ListBean {

        private long id;
        private int status;
        private int pushType;
        private long pushInformationId;
        private String pushTitle;
        private long createTime;

        public long getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPushType() {
            return pushType;
        }

        public long getPushInformationId() {
            return pushInformationId;
        }

        public String getPushTitle() {
            return pushTitle;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
