/*
 * Groups a health report, a device type code and a pain report into one event. The nested
 * PainReportBean holds fatigue and pain results, a remark, a hardware serial number, a
 * questionnaire type and a list of PainListBean entries. Each entry gives one body part's id,
 * name, pain index and check result. toString calls chain downward: the event prints the pain
 * report, which prints its list, which prints each entry.
 */
package com.melrirex.project628all_tablet.bean.event;

import java.util.List;

public class EvaluationEvent {

    /**
     * healthReport : 健康报告
     * typeCode : 设备编码
     * painReport : 疼痛报告
     */

    private HealthReportBean healthReport;
    private String typeCode;
    private PainReportBean painReport;

    public HealthReportBean getHealthReport() {
        return healthReport;
    }

    public void setHealthReport(HealthReportBean healthReport) {
        this.healthReport = healthReport;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public PainReportBean getPainReport() {
        return painReport;
    }

    public void setPainReport(PainReportBean painReport) {
        this.painReport = painReport;
    }

    @Override
    public String toString() {
        // healthReport prints as null when unset, or in Object's default form because
        // HealthReportBean has no toString; painReport prints through PainReportBean.toString.
        return "EvaluationEvent{" +
                "healthReport=" + healthReport +
                ", typeCode='" + typeCode + '\'' +
                ", painReport=" + painReport +
                '}';
    }

    /**
     * Declares no fields or methods, so an instance carries no data, and its toString falls back
     * to Object's, printing the class name and hash code.
     */
    public static class HealthReportBean {
    }

    /**
     * Plain data holder: every int defaults to 0 and painList to null until set, and setPainList
     * stores the given list object itself.
     */
    public static class PainReportBean {
        /**
         * fatigueResult : 疲劳值结果
         * painResult : 疼痛值结果
         * remark : 备注
         * serialNo : 硬件序列号
         * type : 问卷量表类型
         * painList : 疼痛部位列表
         */

        private int fatigueResult;
        private int painResult;
        private String remark;
        private String serialNo;
        private int type;
        private List<PainListBean> painList;

        public int getFatigueResult() {
            return fatigueResult;
        }

        public void setFatigueResult(int fatigueResult) {
            this.fatigueResult = fatigueResult;
        }

        public int getPainResult() {
            return painResult;
        }

        public void setPainResult(int painResult) {
            this.painResult = painResult;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<PainListBean> getPainList() {
            return painList;
        }

        public void setPainList(List<PainListBean> painList) {
            this.painList = painList;
        }

        @Override
        public String toString() {
            // serialNo is printed without quotes, unlike remark. painList prints as null when
            // unset, and otherwise through the list's toString, which calls PainListBean.toString
            // on each element.
            return "PainReportBean{" +
                    "fatigueResult=" + fatigueResult +
                    ", painResult=" + painResult +
                    ", remark='" + remark + '\'' +
                    ", serialNo=" + serialNo +
                    ", type=" + type +
                    ", painList=" + painList +
                    '}';
        }

        /**
         * One entry per body part. All three numeric fields are int and default to 0, so an entry
         * that was never filled looks the same as part 0 with index 0 and result 0.
         */
        public static class PainListBean {
            /**
             * painCheckResult : 部位疼痛值结果
             * painIndex : 部位疼痛值
             * partId : 部位id
             * partName : 部位名称
             */

            private int painCheckResult;
            private int painIndex;
            private int partId;
            private String partName;

            public int getPainCheckResult() {
                return painCheckResult;
            }

            public void setPainCheckResult(int painCheckResult) {
                this.painCheckResult = painCheckResult;
            }

            public int getPainIndex() {
                return painIndex;
            }

            public void setPainIndex(int painIndex) {
                this.painIndex = painIndex;
            }

            public int getPartId() {
                return partId;
            }

            public void setPartId(int partId) {
                this.partId = partId;
            }

            public String getPartName() {
                return partName;
            }

            public void setPartName(String partName) {
                this.partName = partName;
            }

            @Override
            public String toString() {
                return "PainListBean{" +
                        "painCheckResult=" + painCheckResult +
                        ", painIndex=" + painIndex +
                        ", partId=" + partId +
                        ", partName='" + partName + '\'' +
                        '}';
            }
        }
    }
}
