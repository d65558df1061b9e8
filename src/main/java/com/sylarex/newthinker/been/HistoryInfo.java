package com.sylarex.newthinker.been;

import java.util.List;

/**
 * The pushed messages of one hour (period) in the history.
 */
public class HistoryInfo {
    public String period;
    public List<HistoryCategory> histories;
}
