package com.melrirex.project628all_tablet.bean;

/**
 * Result of an uploaded check: oxygen, pulse rate and fatigue index as whole-number text, and the
 * fatigue state's name.
 */
public class HealthAndPain {

    private String oxygen;
    private String rate;
    private String result;
    private String resultName;

    public String getOxygen() {
        return oxygen;
    }

    public String getRate() {
        return rate;
    }

    public String getResult() {
        return result;
    }

    public String getResultName() {
        return resultName;
    }

    @Override
    public String toString() {
        return "HealthAndPain{" +
                "oxygen='" + oxygen + '\'' +
                ", rate='" + rate + '\'' +
                ", result='" + result + '\'' +
                ", resultName='" + resultName + '\'' +
                '}';
    }
}
