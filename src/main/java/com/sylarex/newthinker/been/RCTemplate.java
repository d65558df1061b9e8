package com.sylarex.newthinker.been;

/**
 * The pieces needed to build a library key code: frame template (model), placement rules, the
 * key-code file and its key sequence.
 */
public class RCTemplate {
    public String model;
    public String rules;
    public int file;
    public int squency;
}
