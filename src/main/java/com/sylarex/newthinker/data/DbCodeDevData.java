package com.sylarex.newthinker.data;

import com.sylarex.newthinker.R;

/**
 * The bundled TV and IPTV key-code files: raw resource and database name, pairwise.
 */
public class DbCodeDevData {
    public int[] tvLibsNumber = {R.raw.tv_3000};
    public String[] tvLibsStrings = {"tv_3000.db"};
    public int[] ipTvLibsNumber = {R.raw.iptv_001};
    public String[] iptvLibsStrings = {"iptv_001.db"};
}
