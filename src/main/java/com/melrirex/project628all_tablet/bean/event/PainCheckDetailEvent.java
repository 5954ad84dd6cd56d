/*
 * Describes one body part in a pain check: its id and name, the pain and fatigue indexes, and the
 * result for each. Every number is an Integer wrapper, so unset values stay null instead of 0.
 */
package com.melrirex.project628all_tablet.bean.event;

public class PainCheckDetailEvent {

    /**
     * partId : 部位id
     * partName : 部位名称
     * painIndex : 部位疼痛值
     * fatigueIndex : 部位疲劳值
     * painCheckResult : 部位疼痛值结果
     * fatigueCheckResult : 部位疲劳值结果
     */

    private Integer partId;
    private String partName;
    private Integer painIndex;
    private Integer fatigueIndex;
    private Integer painCheckResult;
    private Integer fatigueCheckResult;

    public Integer getPartId() {
        // Only partId gets a default. A null is replaced by 0 and stored, so later reads and
        // toString show 0; the other Integer getters still return null.
        if(partId == null){
            partId = 0;
        }
        return partId;
    }

    public void setPartId(Integer partId) {
        this.partId = partId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public Integer getPainIndex() {
        return painIndex;
    }

    public void setPainIndex(Integer painIndex) {
        this.painIndex = painIndex;
    }

    public Integer getFatigueIndex() {
        return fatigueIndex;
    }

    public void setFatigueIndex(Integer fatigueIndex) {
        this.fatigueIndex = fatigueIndex;
    }

    public Integer getPainCheckResult() {
        return painCheckResult;
    }

    public void setPainCheckResult(Integer painCheckResult) {
        this.painCheckResult = painCheckResult;
    }

    public Integer getFatigueCheckResult() {
        return fatigueCheckResult;
    }

    public void setFatigueCheckResult(Integer fatigueCheckResult) {
        this.fatigueCheckResult = fatigueCheckResult;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so partId prints as null until getPartId has run once, and as
        // 0 after that if it was never set.
        return "PainCheckDetailEvent{" +
                "partId=" + partId +
                ", partName='" + partName + '\'' +
                ", painIndex=" + painIndex +
                ", fatigueIndex=" + fatigueIndex +
                ", painCheckResult=" + painCheckResult +
                ", fatigueCheckResult=" + fatigueCheckResult +
                '}';
    }
}
