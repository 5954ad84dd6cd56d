package com.melrirex.project628all_tablet.bean.event;

/**
 * One pulse rate reading, as whole-number text.
 */
public class HealthPulseRateEvent {

    private String rateValue;

    public String getRateValue() {
        return rateValue;
    }

    public void setRateValue(String rateValue) {
        this.rateValue = rateValue;
    }
}
