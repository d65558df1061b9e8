package com.sylarex.newthinker.been;

/**
 * The weekdays chosen for a speaker alarm or timer.
 */
public class WeekSelectedInfo {
    public boolean isMondaySelected;
    public boolean isTuesdaySelected;
    public boolean isWednesdaySelected;
    public boolean isThursdaySelected;
    public boolean isFridaySelected;
    public boolean isSaturdaySelected;
    public boolean isSundaySelected;
}
