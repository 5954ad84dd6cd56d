package com.melrirex.project628all_tablet.bean;

import java.util.List;

/**
 * Body-state analysis returned for the uploaded photos: the overall result, the risk note and one
 * chart entry per body item.
 */
public class BodyStateBean {

    private List<ChartBean> chart;
    private String result;
    private String risk;

    public List<ChartBean> getChart() {
        return chart;
    }

    public String getResult() {
        return result;
    }

    public String getRisk() {
        return risk;
    }

    /**
     * One radar item: its name and its score as text (a whole number or empty).
     */
    public static class ChartBean {

        private String item;
        private String result;

        public String getItem() {
            return item;
        }

        public String getResult() {
            return result;
        }
    }
}
