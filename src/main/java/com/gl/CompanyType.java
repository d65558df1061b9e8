package com.gl;

/**
 * Company (OEM) of the app build. Only the position matters: OemUtils picks values()[52] for this
 * build, so there are 53 constants.
 */
@SuppressWarnings("all")

public enum CompanyType {
    CORP_0, CORP_1, CORP_2, CORP_3, CORP_4, CORP_5,
    CORP_6, CORP_7, CORP_8, CORP_9, CORP_10, CORP_11,
    CORP_12, CORP_13, CORP_14, CORP_15, CORP_16, CORP_17,
    CORP_18, CORP_19, CORP_20, CORP_21, CORP_22, CORP_23,
    CORP_24, CORP_25, CORP_26, CORP_27, CORP_28, CORP_29,
    CORP_30, CORP_31, CORP_32, CORP_33, CORP_34, CORP_35,
    CORP_36, CORP_37, CORP_38, CORP_39, CORP_40, CORP_41,
    CORP_42, CORP_43, CORP_44, CORP_45, CORP_46, CORP_47,
    CORP_48, CORP_49, CORP_50, CORP_51, CORP_52;
}
