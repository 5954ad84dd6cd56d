package com.melrirex.project628all_tablet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A pain check report and its per-part results.
 */
public class PainCheck implements Serializable {

    private long createTime;
    private List<PainCheckReportDetailsBean> painCheckReportDetails;

    public long getCreateTime() {
        return createTime;
    }

    public List<PainCheckReportDetailsBean> getPainCheckReportDetails() {
        return painCheckReportDetails;
    }

    /**
     * The result for one body part.
     */
    public static class PainCheckReportDetailsBean implements Serializable {

        private int painCheckResult;

        public int getPainCheckResult() {
            return painCheckResult;
        }
    }
}
