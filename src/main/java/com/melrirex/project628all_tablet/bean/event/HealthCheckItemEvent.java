/*
 * Groups the values of one check item; the item id and the value list can be read back, while the
 * name and result can only be set.
 */
package com.melrirex.project628all_tablet.bean.event;

import java.util.List;

/**
 * One item of a health check report and its values.
 */
public class HealthCheckItemEvent {

    /**
     * This is an Integer rather than an int, so an unset id stays null instead of 0.
     */
    private Integer itemId;
    private String itemName;
    private String checkResult;
    /**
     * The list is stored and returned as the same reference, so changes made through getList show
     * up in this item.
     */
    private List<HealthCheckItemDetailEvent> list;

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public List<HealthCheckItemDetailEvent> getList() {
        return list;
    }

    public void setList(List<HealthCheckItemDetailEvent> list) {
        this.list = list;
    }
}
