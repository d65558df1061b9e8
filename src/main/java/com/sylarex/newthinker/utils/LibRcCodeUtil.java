/*
 * Builds infrared code payloads from code-library databases and ranks library entries against a
 * captured signal. The TV/STB/IPTV and template paths open a per-file key-code database through
 * IRLibRCDBManager, turn the key into a row through IRLibDBManager's index tables, then merge that
 * raw code into a format string with codeTranslate. The air-conditioner paths work out the row
 * from the current power, mode, temperature, speed and direction, using the scheme named by the
 * model's key sequence, and download the code file first when it is absent. The sendTestIrCode
 * overloads wrap bytes in a GLRSendCode and pack it big-endian, and getID scores every match entry
 * and returns the five best.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.util.Log;

import com.espressif.iot.esptouch.util.ByteUtil;
import com.sylarex.newthinker.been.FormatsTableData;
import com.sylarex.newthinker.been.GLRSendCode;
import com.sylarex.newthinker.been.IntelligentMatchBeen;
import com.sylarex.newthinker.been.ModelTableData;
import com.sylarex.newthinker.been.RCTemplate;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.CarrierType;
import com.gl.DatabaseType;
import com.gl.DbAcCtrlInfo;
import com.gl.RcStateInfo;

import java.io.File;
import java.nio.ByteOrder;
import java.util.ArrayList;

import struct.JavaStruct;
import struct.StructException;

/**
 * Has only static members, so no state is kept between calls; every method reads what it needs
 * from the Context's database files.
 */
public class LibRcCodeUtil {
    /**
     * Mode values are compared with RcStateInfo.mAcMode in getP14RealIndex, and the same numbers
     * act as multipliers in the 3000 and 15000 index formulas of getAirRealCode.
     */
    public final static int AC_MODE_AUTO = 0;
    public final static int AC_MODE_COLD = 1;
    public final static int AC_MODE_CLEARWET = 2;
    public final static int AC_MODE_WIND = 3;
    public final static int AC_MODE_HEAT = 4;

    /**
     * In getP14RealIndex these speeds select rows 8 to 11, and in the index formulas the speed is
     * multiplied by 5 or 25.
     */
    public final static int AC_WIND_SPEED_AUTO = 0;
    public final static int AC_WIND_SPEED_1 = 1;
    public final static int AC_WIND_SPEED_2 = 2;
    public final static int AC_WIND_SPEED_3 = 3;

    /**
     * getP14RealIndex only tells AUTO apart; every other direction value selects the same row, 13.
     */
    public final static int AC_WIND_DIR_AUTO = 0;
    public final static int AC_WIND_DIR_1 = 1;
    public final static int AC_WIND_DIR_2 = 2;
    public final static int AC_WIND_DIR_3 = 3;
    public final static int AC_WIND_DIR_4 = 4;

    /**
     * 这里要取出非智能库的原始编码并对它进行组装,然后再去发送
     *
     * @param index      lib码库中的fileIndex文件标识
     * @param key        必填,控制键的键值,比如空调温度加...
     * @param deviceType 设备的类型
     */
    public static byte[] getTVSTBLibRealCode(Context mContext, int index, int key, DatabaseType deviceType) {
        // Stays 0 when deviceType is not TV, STB or IPTV, so row 0 of the key-code table is read
        // in that case.
        int tempIndex = 0;
        StringBuilder tempPath = new StringBuilder();
        switch (deviceType) {
            case TV:
                tempPath.append("");
                break;
            case STB:
                tempPath.append("");
                break;
            case IPTV:
                tempPath.append("");
                break;
            default:
                break;
        }
        tempPath.append(String.format("", index));
        tempPath.append("");
        String path = tempPath.toString();
        Log.e("LibRcCodeUtil", " fileName:" + path);
        File file = mContext.getDatabasePath(path);
        byte[] byteCode = null;
        // When the database file is not on the device, no manager is opened and null is returned.
        if (file.exists()) {
            IRLibDBManager irLibDBManager = new IRLibDBManager(mContext);
            IRLibRCDBManager irLibRCDBManager = new IRLibRCDBManager(mContext, path);
            switch (deviceType) {
                case TV:
                    // The key goes through the index table for this device type, and 1 is
                    // subtracted from the table's value before it is used as the row passed to
                    // getIRLibKeyCode.
                    tempIndex = irLibDBManager.getP38Index(key) - 1;
                    break;
                case STB:
                    tempIndex = irLibDBManager.getP64Index(key) - 1;
                    break;
                case IPTV:
                    tempIndex = irLibDBManager.getP12Index(key) - 1;
                    break;
                default:
                    break;
            }

            String realCode = irLibRCDBManager.getIRLibKeyCode(tempIndex);
            // The model row found by file index and device-type ordinal gives m_format_id, which
            // selects the format template and replacement rule below.
            ModelTableData tableData = irLibDBManager.getTableDataByFile(index, deviceType.ordinal());
            FormatsTableData formatsData = irLibDBManager.getFormatString(tableData.m_format_id, deviceType.ordinal());
            // crv3 is the replacement rule; without one no payload is built and the method returns
            // null.
            if (formatsData.crv3 == null) {
                byteCode = null;
            } else {
                byteCode = codeTranslate(formatsData.format_string, realCode, formatsData.crv3);
            }
        }
        return byteCode;
    }

    /**
     * Builds the payload from a comma-separated hex template, a comma-separated hex raw code and
     * rules written as "start-length|". For example, template "AA,00,00,BB", raw "12,34" and rule
     * "1-2|" give head 1 and tail 3, so format[1]=12 and format[2]=34, and the result is bytes AA
     * 12 34 BB.
     */
    private static byte[] codeTranslate(String formatString, String realCode, String r3) {
        byte[] byteCode;
        String[] format = formatString.split(",");
        // The rule "0-0|" means the raw code is used on its own, so the output length comes from
        // the raw code and not from the template.
        if (r3.equals("0-0|") && realCode != null) {
            String[] realCodeButes = realCode.split(",");
            int lengs = realCodeButes.length;
            byteCode = new byte[lengs];
            for (int j = 0; j < byteCode.length; j++) {
                byteCode[j] = (byte) Integer.parseInt(realCodeButes[j], 16);
            }
            return byteCode;
        }
        // Apart from the "0-0|" case the output always has the template's length, and rules only
        // overwrite positions inside it.
        int byteLeng = format.length;
        byteCode = new byte[byteLeng];
        // String.split drops trailing empty strings, so the closing "|" does not add an empty
        // rule.
        String[] result = r3.split("\\|");
        if (result.length > 0) {
            int k = 0;
            for (int j = 0; j < result.length; j++) {
                String[] rValue = result[j].split("\\-");
                // When this returns, byteCode has not been filled yet, so the caller gets an
                // all-zero array as long as the template.
                if (rValue.length < 2) {   //规则应包含起始位置和长度,否则直接返回
                    return byteCode;
                }
                //用原始码替换格式串中对应区间的值
                if (realCode != null) {
                    // k counts the raw bytes already used, so successive rules take successive
                    // slices of the raw code: with rules "0-2|5-1|" and raw "A,B,C", format[0..1]
                    // become A,B and then format[5] becomes C.
                    String[] formatButes = realCode.split(",");
                    int head = Integer.parseInt(rValue[0]);
                    int toTail = head + Integer.parseInt(rValue[1]);
                    for (int v = head; v < toTail; v++) {
                        format[v] = formatButes[k + v - head];
                    }
                    k += (Integer.parseInt(rValue[1]));
                }
            }
        }
        // Each hex field is parsed as an int and cast to byte, which keeps the low 8 bits, so "FF"
        // becomes 255 and then -1.
        for (int j = 0; j < byteCode.length; j++) {
            byteCode[j] = (byte) Integer.parseInt(format[j], 16);
        }
        return byteCode;
    }

    /**
     * Parses a comma-separated hex string into bytes and packs it as a GLRSendCode for device
     * devKey with password 0 on the 38 carrier; null is returned if packing throws
     * StructException.
     */
    public static byte[] sendTestIrCode(String irCode, byte devKey) {
        byte[] bytes;
        String[] format = irCode.split(",");
        int byteLeng = format.length;
        bytes = new byte[byteLeng];
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] = (byte) Integer.parseInt(format[j], 16);
        }
        GLRSendCode glrSendCode = new GLRSendCode(bytes);
        glrSendCode.devId = devKey;
        glrSendCode.passwd = 0;
        // 0xf0 is the same study type that the byte[] overload uses for any code type other than
        // "slave".
        glrSendCode.studyType = (byte) 0xf0;
        // The carrier is passed as the CarrierType enum's ordinal cast to a byte.
        glrSendCode.setControl(false, (byte) CarrierType.CARRIER_38.ordinal());
        try {
            return JavaStruct.pack(glrSendCode, ByteOrder.BIG_ENDIAN);
        } catch (StructException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * machine 2 resolves the key through the P38 index table and machine 3 through the P64 table;
     * for any other machine tempIndex stays 0.
     */
    public static byte[] getIRLibRealCode(Context context, RCTemplate remoteTemplate, int key, int machine) {
        int tempIndex = 0;
        byte[] byteCode = null;
        String fileName = "";
        if (machine == 2) {
            fileName = "" + String.format("", remoteTemplate.file) + "";
        } else if (machine == 3) {
            fileName = "" + String.format("", remoteTemplate.file) + "";
        }
        File file = context.getDatabasePath(fileName);
        if (file.exists()) {
            IRLibRCDBManager dbManger = new IRLibRCDBManager(context, fileName);
            IRLibDBManager irLibDBManager = new IRLibDBManager(context);
            if (machine == 2) {
                tempIndex = irLibDBManager.getP38Index(key) - 1;
            } else if (machine == 3) {
                tempIndex = irLibDBManager.getP64Index(key) - 1;
            }

            String realCode = dbManger.getIRLibKeyCode(tempIndex);
            // The template carries its own model string and rules, so no format table lookup is
            // made on this path.
            byteCode = codeTranslate(remoteTemplate.model, realCode, remoteTemplate.rules);
        }
        return byteCode;
    }

    /**
     * "slave" sets study type 0x00; every other codeType string gets 0xf0, as in the String
     * overload.
     */
    public static byte[] sendTestIrCode(byte[] bytes, byte devKey, String codeType) {
        GLRSendCode glrSendCode = new GLRSendCode(bytes);
        glrSendCode.devId = devKey;
        glrSendCode.passwd = 0;
        switch (codeType) {
            case "slave":
                glrSendCode.studyType = 0x00;
                break;
            default:
                glrSendCode.studyType = (byte) 0xf0;
                break;
        }
        glrSendCode.setControl(false, (byte) CarrierType.CARRIER_38.ordinal());
        try {
            return JavaStruct.pack(glrSendCode, ByteOrder.BIG_ENDIAN);
        } catch (StructException e) {
            e.printStackTrace();
        }
        return null;
    }

    //计算输入数据与码库的匹配度,取出得分最高的几项
    public static ArrayList<IntelligentMatchBeen> getID(ArrayList<String> input, IRLibDBManager manager, int modelType) {
        // rank gets at least 500 rows and at least one per library entry, and only the first
        // dblength rows are filled and sorted.
        int num = 500;
        ArrayList<IntelligentMatchBeen> regionID = new ArrayList<>();
        ArrayList<IntelligentMatchBeen> listSelect = manager.getAllMatchs(modelType);
        int dblength = listSelect.size();
        String[][] rank = new String[Math.max(num, dblength)][2];
        //一个得分与值一一对应
        for (int i = 0; i < listSelect.size(); i += 1) {
            int fenshu = 0;
            // Library fields are hex text while input holds decimal text, so each field is
            // rewritten in decimal (e.g. "1A" becomes "26") so that equals can compare them.
            String[] datastrnum = listSelect.get(i).getMatch().split(",");
            for (int k = 0; k < datastrnum.length; k++) {
                datastrnum[k] = Integer.toString(Integer.parseInt(datastrnum[k], 16));
            }
            // Positions 32 and 33 form one pair; an exact match of both adds 1600, the largest
            // single bonus.
            if (datastrnum[32].equals(input.get(32)) && datastrnum[33].equals(input.get(33))) {
                fenshu += 1600;
            }
            // Pairs (2j, 2j+1) for j from 0 to 14 are read as 16-bit values high*256+low. A pair
            // that is zero on both sides scores 100 and ends the scan, and a pair that is zero on
            // only one side is skipped. Otherwise the ratio is scored: input 560 against library
            // 600 gives 0.933, above 0.6, for +50.
            for (int j = 0; j < 15; j += 1) {
                if ((Integer.parseInt(input.get(2 * j)) * 256 + Integer.parseInt(input.get(2 * j + 1))) == 0) {
                    if ((Integer.parseInt(datastrnum[2 * j]) * 256 + Integer.parseInt(datastrnum[2 * j + 1])) == 0) {
                        //都为0加100分吧
                        fenshu += 100;
                        break;
                    } else {
                        continue;
                    }
                } else if ((Integer.parseInt(datastrnum[2 * j]) * 256 +
                        Integer.parseInt(datastrnum[2 * j + 1])) == 0) {
                    //如果库为0就跳过
                    continue;
                }
                //比例超过0.6也就是百分之六十就认为匹配,加50分
                float radio = (float) (Integer.parseInt(input.get(2 * j)) * 256 +
                        Integer.parseInt(input.get(2 * j + 1))) / (Integer.parseInt(datastrnum[2 * j]) * 256 +
                        Integer.parseInt(datastrnum[2 * j + 1]));
                // Inverting the ratio gives smaller over larger whichever side is bigger, so input
                // 1000 against library 500 becomes 0.5 and scores nothing.
                if (radio > 1) {
                    radio = 1 / radio;
                }
                if (radio > 0.6) {
                    fenshu += 50;
                }
            }
            //按位比较--结尾码和重复码
            int chongnum;
            // The smaller of the two 16-bit values at positions 32/33 bounds how many bytes get
            // the nibble comparison below.
            int Islargest = Integer.parseInt(input.get(32)) * 256 + Integer.parseInt(input.get(33));
            int timeslargest = Integer.parseInt(datastrnum[32]) * 256 + Integer.parseInt(datastrnum[33]);
            if (Islargest > timeslargest) {
                chongnum = timeslargest;
            } else {
                chongnum = Islargest;
            }

            // Compares high and low nibbles of bytes from position 1 on, +20 each. k grows by 2
            // per pass and the body runs at least once, so with chongnum 8 positions 1 to 4 are
            // checked. Input 0x2C against 0x2A scores only the high nibble.
            int m = 1;
            int k = 1;
            do {
                if (Integer.parseInt(input.get(m)) / 16 == Integer.parseInt(datastrnum[m]) / 16) {
                    fenshu += 20;
                }
                if (Integer.parseInt(input.get(m)) % 16 == Integer.parseInt(datastrnum[m]) % 16) {
                    fenshu += 20;
                }
                m++;
                k += 2;
            } while (chongnum > k);
            rank[i][0] = String.valueOf(fenshu);
            rank[i][1] = listSelect.get(i).getFid();
        }
        // Exchange sort, descending by score, swapping when a later row is strictly higher; cost
        // grows with the square of the entry count.
        for (int l = 0; l < dblength - 1; l++) {
            //根据分数排序
            for (int n = l + 1; n < dblength; n++) {
                if (Integer.parseInt(rank[l][0]) < Integer.parseInt(rank[n][0])) {
                    String temp = rank[l][0];
                    String temp1 = rank[l][1];
                    rank[l][0] = rank[n][0];
                    rank[l][1] = rank[n][1];
                    rank[n][0] = temp;
                    rank[n][1] = temp1;
                }
            }
        }
        //取出5个
        for (int i = 0; i < 5; i++) {
            for (IntelligentMatchBeen tempdata : listSelect) {
                if (rank[i][1].equals(tempdata.getFid())) {
                    regionID.add(tempdata);
                    break;
                }
            }
        }
        return regionID;
    }

    /**
     * Sends at once when the code file for mFileId exists; otherwise it starts a download, and the
     * same build-and-send runs in onSuccess, which reads stateInfo at that later time.
     */
    public static void controlAir(final Context context, final RcStateInfo stateInfo, int ctrKey, final String homeId, final int devId, final int zeroOne) {
        File tempFile = context.getDatabasePath(String.format("", stateInfo.mFileId));
        if (tempFile.exists()) {
            // The state values go with the code bytes in the request, next to the bytes built from
            // them.
            DbAcCtrlInfo dbAcCtrlInfo = new DbAcCtrlInfo(stateInfo.mAcPowerState, stateInfo.mAcMode, stateInfo.mAcTemperature, stateInfo.mAcSpeed, stateInfo.mAcDirection);
            byte[] data = LibRcCodeUtil.getAirRealCode(context, stateInfo, ctrKey, zeroOne);
            GlobalData.soLib.rcHandle.thinkerCtrlDbAc1Req(homeId, devId, data, dbAcCtrlInfo);
        } else {
            DownLoadAirCodeUtils downLoadAirCodeUtils = new DownLoadAirCodeUtils(context, new DownLoadAirCodeUtils.OnCodeFileDownLoadOk() {
                @Override
                public void onSuccess() {
                    DbAcCtrlInfo dbAcCtrlInfo = new DbAcCtrlInfo(stateInfo.mAcPowerState, stateInfo.mAcMode, stateInfo.mAcTemperature, stateInfo.mAcSpeed, stateInfo.mAcDirection);
                    byte[] data = LibRcCodeUtil.getAirRealCode(context, stateInfo, ctrKey, zeroOne);
                    GlobalData.soLib.rcHandle.thinkerCtrlDbAc1Req(homeId, devId, data, dbAcCtrlInfo);
                }
            });
            // When the file was missing, the send in onSuccess is the only one, so nothing is sent
            // unless the download reports success.
            downLoadAirCodeUtils.downAirCodeThread(stateInfo.mFileId);
        }
    }

    public static byte[] getAirRealCode(Context context, RcStateInfo stateInfo, int key, int zeroOne) {
        int tempIndex = -1;
        String fileName = String.format("", stateInfo.mFileId);
        IRLibDBManager irLibDBManager = new IRLibDBManager(context);
        // The model row for this file, read with device type 1, holds m_key_sequence, which picks
        // one of three index schemes below.
        ModelTableData tableData = irLibDBManager.getTableDataByFile(stateInfo.mFileId, 1);
        switch (tableData.m_key_sequence) {
            case 3000:
                // Mixed-radix state number, ignoring key: power 1, cold mode (1), 26 degrees,
                // speed 2, direction 0 gives 1500+300+200+10+0+1 = 2011 for getP3000Index.
                tempIndex = irLibDBManager.getP3000Index(1500 * stateInfo.mAcPowerState + 300 * stateInfo.mAcMode +
                        20 * (stateInfo.mAcTemperature - 16) + stateInfo.mAcSpeed * 5 + stateInfo.mAcDirection + 1);
                break;
            case 14:
                // The 14-key scheme maps the pressed key, plus the current mode, speed or
                // direction, to a fixed row.
                tempIndex = getP14RealIndex(stateInfo, key, zeroOne);
                break;
            case 15000:
                // Adds direction and key to the state number: power 0, heat (4), 20 degrees, speed
                // 1, direction 2, key 3 gives 6000+400+25+10+3+1 = 6439 for getP15000Index.
                tempIndex = irLibDBManager.getP15000Index(7500 * stateInfo.mAcPowerState + 1500 * stateInfo.mAcMode +
                        100 * (stateInfo.mAcTemperature - 16) + stateInfo.mAcSpeed * 25 + stateInfo.mAcDirection * 5 + key + 1);
                break;
            // Any other key sequence leaves tempIndex at -1, and it is still passed to
            // getIRLibKeyCode.
            default:
                break;
        }
        Log.e("getIRLibRealCode", " squency:" + tableData.m_key_sequence + " realIndex:" + tempIndex + " fileId:" + stateInfo.mFileId);
        //取出原始码
        IRLibRCDBManager dbManger = new IRLibRCDBManager(context, fileName);
        String realCode = dbManger.getIRLibKeyCode(tempIndex);
        //根据对应的id取出组码规则
        FormatsTableData formatsData = irLibDBManager.getFormatString(tableData.m_format_id, 1);
        Log.e("getIRLibRealCode", " format_id:" + tableData.m_format_id + " formatsData.format_string:" + formatsData.format_string + " formatsData.crv3:" + formatsData.crv3);
        byte[] code = codeTranslate(formatsData.format_string, realCode, formatsData.crv3);
        Log.e("getIRLibRealCode", " code::" + ByteUtil.parseBssid(code));
        return code;
    }

    /**
     * 根据空调状态和被操作按键求出14键码库中的按键序号
     *
     * @param stateInfo 当前空调状态
     * @param key       被操作按键
     * @param zeroOne   按键升降各自对应的0或1
     */
    public static int getP14RealIndex(RcStateInfo stateInfo, int key, int zeroOne) {
        char[] index = {};
        int realIndex = -1;
        // Key 0 picks row 0, key 1 one of rows 1 to 5 by mode, key 2 row 6 or 7, key 3 one of rows
        // 8 to 11 by speed, key 4 row 12 or 13; any other key, or a mode or speed outside the
        // constants, leaves -1.
        switch (key) {
            case 0:
                realIndex = 0;
                break;
            case 1:
                switch (stateInfo.mAcMode) {
                    case AC_MODE_AUTO:
                        realIndex = 1;
                        break;
                    case AC_MODE_COLD:
                        realIndex = 2;
                        break;
                    case AC_MODE_CLEARWET:
                        realIndex = 3;
                        break;
                    case AC_MODE_WIND:
                        realIndex = 4;
                        break;
                    case AC_MODE_HEAT:
                        realIndex = 5;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                // Only a positive zeroOne picks 6; zero or a negative value picks 7.
                realIndex = zeroOne > 0 ? 6 : 7;
                break;
            case 3:
                switch (stateInfo.mAcSpeed) {
                    case AC_WIND_SPEED_AUTO:
                        realIndex = 8;
                        break;
                    case AC_WIND_SPEED_1:
                        realIndex = 9;
                        break;
                    case AC_WIND_SPEED_2:
                        realIndex = 10;
                        break;
                    case AC_WIND_SPEED_3:
                        realIndex = 11;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                switch (stateInfo.mAcDirection) {
                    case AC_WIND_DIR_AUTO:
                        realIndex = 12;
                        break;
                    default:
                        realIndex = 13;
                        break;
                }
                break;
            default:
                break;
        }
        return index[realIndex];
    }
}
