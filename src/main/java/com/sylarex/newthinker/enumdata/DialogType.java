package com.sylarex.newthinker.enumdata;

/**
 * The kinds of dialog CustomAlertDialog.Builder can create.
 */
public enum DialogType {
    Common,
    WarningDialog,
    InputDialog,
    TowInputDialog,
    InputNumber,
    CustomDialog
}
