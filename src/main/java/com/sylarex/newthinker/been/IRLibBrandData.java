package com.sylarex.newthinker.been;

/**
 * A brand of the IR library: Chinese and English name and its models (comma-separated).
 */
public class IRLibBrandData {
    public String brandName;
    public String brandEName;
    public String modeList;
}
