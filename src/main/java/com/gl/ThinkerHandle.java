package com.gl;

/**
 * Hub (Thinker) requests: IR learning and matching, router settings, calibration and the GSM module.
 */
@SuppressWarnings("all")

public abstract class ThinkerHandle {

    //初始化
    public abstract void init(ThinkerHandleObserver observer);

    //主机温湿度
    public abstract TempAndHumInfo getThinkerTempAndHum(String userid, int devid);

    //进入学习
    public abstract byte thinkerEnterStudy(String userid, int devid);

    //取消学习
    public abstract byte thinkerCancelStudy(String userid, int devid);

    //进入智能匹配
    public abstract byte thinkerEnterMatch(String userid, int devid);

    //发送测试码
    public abstract byte thinkerSendButtonCode(String userid, int devid, byte[] code, byte keyType);

    //取消配网
    public abstract byte thinkerAirKissCancel();

    //主机路由命令
    public abstract byte thinkerSetRouterInfo(String userid, int devid, String routerInfo);

    //温湿度校准
    public abstract byte thinkerTempAndHumCalibration(String userid, int devid, GlCalibrationInfo info);

    //GSM信息查询
    public abstract byte toDeviceGSMInfoGet(String userid, int devid);

    //GSM模式设置
    public abstract byte toDeviceGSMModelSet(String userid, int devid, String action, GSMModelModel model);

    //GSM电话设置
    public abstract byte toDeviceGSMCallSet(String userid, int devid, boolean enable, String number);

    //GSM短信号码设置
    public abstract byte toDeviceGSMSmsSet(String userid, int devid, String action, String number);

    //GSM语言设置
    public abstract byte toDeviceGSMLangSet(String userid, int devid, LanguageType language);
}
