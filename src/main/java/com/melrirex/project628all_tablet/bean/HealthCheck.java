package com.melrirex.project628all_tablet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A health check: item 0 is blood oxygen (details: oxygen, fatigue), item 1 the pulse (details: rate).
 */
public class HealthCheck implements Serializable {

    private long createTime;
    private List<HealthCheckItemsBean> healthCheckItems;

    public long getCreateTime() {
        return createTime;
    }

    public List<HealthCheckItemsBean> getHealthCheckItems() {
        return healthCheckItems;
    }

    /**
     * One item of the check and its values.
     */
    public static class HealthCheckItemsBean implements Serializable {

        private List<HealthCheckItemDetailsBean> healthCheckItemDetails;

        public List<HealthCheckItemDetailsBean> getHealthCheckItemDetails() {
            return healthCheckItemDetails;
        }

        /**
         * One value of a check item, as text.
         */
        public static class HealthCheckItemDetailsBean implements Serializable {

            private String value;

            public String getValue() {
                return value;
            }
        }
    }
}
