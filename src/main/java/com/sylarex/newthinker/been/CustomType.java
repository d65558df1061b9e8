package com.sylarex.newthinker.been;

import com.gl.KeyType;

/**
 * One entry of the custom key type list: its label and the key type it stands for.
 */
public class CustomType {
    public String name;
    public KeyType keyType;
}
