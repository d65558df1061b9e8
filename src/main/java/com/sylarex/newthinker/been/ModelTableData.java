package com.sylarex.newthinker.been;

/**
 * A model row of the IR library: the format it uses, its key-code file and the key sequence
 * (number of codes) of that file.
 */
public class ModelTableData {
    public int m_format_id;
    public int m_keyfile;
    public int m_key_sequence;
}
