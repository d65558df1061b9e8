package com.sylarex.newthinker.been;

import com.gl.KeyType;

/**
 * A key of a device's quick-control panel: label, the key id it sends, its key type, icon when
 * off and when on (iconHL), and its state (1 on).
 */
public class HomeQuickKeyInfo {
    public String mName;
    public int keyId;
    public KeyType keyType;
    public int icon;
    public int iconHL;
    public int status;

    public HomeQuickKeyInfo(String mName, int keyId, KeyType keyType, int icon, int iconHL, int status) {
        this.mName = mName;
        this.keyId = keyId;
        this.keyType = keyType;
        this.icon = icon;
        this.iconHL = iconHL;
        this.status = status;
    }
}
