package com.sylarex.newthinker.enumdata;

/**
 * Kinds of device a user can pick when adding one. The socket variants differ only by plug
 * standard (US, EU, UK).
 */
public enum AddDevType {
    ThinkerMini,        // thinker mini
    Thinker,            // thinker
    ThinkerPro,         // thinker pro
    YkbMini,            // ykb mini
    WiFiSocket,         // 智能插座
    USWiFiSocket,       // 智能插座  美规
    EUWiFiSocket,       // 智能插座 欧规
    RelayWiFiSocket,    // 智能插座 英规
    WallWiFiSocket,     // 墙面开关
    LocationBase,       // 手机定位
    Camera,             // 摄像机
    BgmMusic,           // 背景音乐
    DoorBell,           // 门铃
    PM25,               // Go PM2.5
    GasGuard,           // go gas
    AcManage,           // go ac
    ColorBulb,          // rgb bulb
    WiFiCurtain,        // wifi curtain
    WiFiSwitch,         // wifi switch
    LocationPart,       // 部分定位
    LinghtStrip,        // 灯带
    Extension,          // wifi 插排
    Switch,             // 开关
    FbSocket,           // 带反馈的单路 开关
    MacroPanel,         // 宏面板
    SmartControl,       // 智能中控
    FbCurtain,          // 带反馈的窗帘
    ACPanel,            // ac panel
    SoundAlarm,            // 声光报警器
    DoorSensor,         // 门磁
    MotionSensor,       // 人体红外
    DoorLock,           // 门锁
    RegulateSwitch,     //调光调色开关
    SmokeSensor,        //烟雾传感器
    WaterLeakSensor,    //水浸传感器
    OtherSecurity,		 //其他安防
    AirCondition,        //空调
    TV,                 //电视机
    STB,                 // 机顶盒
    IPTV,                 // IPTV
    Curtain,             // 窗帘
    Fan,             // 风扇
    SoundBox,            // 回音壁
    Light,                // 灯
    /**
     * From here on the comments name household appliances rather than app-connected devices;
     * Custom is the catch-all kind.
     */
    AC_FAN, //温控风扇
    PROJECTOR, //投影仪
    AIR_PURIFIER, //空气净化器
    ONE_KEY, //万能遥控器，遥控辅助
    Custom;         // 自定义

}
