package com.sylarex.newthinker.been;

/**
 * A row of the IR library's formats table: the frame template (comma-separated hex bytes) and
 * the crv3 rules ("start-length|...") that place a key's raw code into it.
 */
public class FormatsTableData {
    public String format_string;
    public String crv3;
}
