package com.fenbera.safephoto.jdata;

/**
 * One launcher entry: the class name of its activity-alias, its label and its icon.
 */
public class ChangeAppInfo {

    private final String activityClassName;

    private final String label;

    private final int iconRes;

    public ChangeAppInfo(String activityClassName, String label, int iconRes) {
        this.activityClassName = activityClassName;
        this.label = label;
        this.iconRes = iconRes;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }
}
