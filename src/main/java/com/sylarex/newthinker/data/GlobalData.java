/*
 * Holds only static fields and no methods: one screen or SDK observer writes a value and a later
 * screen reads it, so a value must be written before the screen that reads it starts. Lists
 * declared with an initialiser start empty. Every other object field starts null, and every
 * boolean false, until some code assigns it. companyType is computed by OemUtils once, when the
 * class is first loaded.
 */
package com.sylarex.newthinker.data;

import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;

import com.gl.ActionInfo;
import com.gl.AutoRuleInfo;
import com.gl.CenterLinkInfo;
import com.gl.CompanyType;
import com.gl.ConditionInfo;
import com.gl.DeviceInfo;
import com.gl.DiscoverDeviceInfo;
import com.gl.DoorLockAppPassword;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockRecord;
import com.gl.DoorLockTempPassword;
import com.gl.GSMModelInfo;
import com.gl.GetVerifycodeState;
import com.gl.GlCalibrationAckInfo;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.KeyInfo;
import com.gl.LanguageType;
import com.gl.LightMultCtrlInfo;
import com.gl.LocationPartState;
import com.gl.MacroFullInfo;
import com.gl.MacroInfo;
import com.gl.MacroPanelInfo;
import com.gl.MemberInfo;
import com.gl.PlugActRecord;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugCycleArmSetAck;
import com.gl.PlugDelayActAckInfo;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerInfo;
import com.gl.RecordInfo;
import com.gl.RegisterState;
import com.gl.RoomInfo;
import com.gl.SecurityDevInfo;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.gl.SirenInfo;
import com.gl.SlaveDurationNotify;
import com.gl.SmartPiTimerFull;
import com.gl.SmartPiTimerSimple;
import com.gl.SubRecordInfo;
import com.gl.TimezoneActionInfo;
import com.gl.UserLoginAckInfo;
import com.gl.UserOperateCommonState;
import com.gl.UserVerifyPasswdvcAckInfo;
import com.sylarex.newthinker.been.AlarmInfoBean;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.been.UpdataDevInfo;
import com.sylarex.newthinker.camera.MyCamera;
import com.sylarex.newthinker.handle.SoLibraryInit;
import com.sylarex.newthinker.utils.OemUtils;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Process-wide state shared between screens: the SDK instance, what the SDK observers last
 * reported, and the item a screen hands to the next one.
 */
public class GlobalData {

    /**
     * Null until code outside this class assigns it.
     */
    public static SoLibraryInit soLib;
    public static CompanyType companyType = OemUtils.initCompanyType();
    public static LanguageType languageType;
    public static String lastUserName;

    // Screen (set by GatherUtil)
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int REALSCREEN_WIDTH;
    public static int REALSCREEN_HEIGHT;
    public static int REALSCREEN_WIDTH_HELF;
    public static int STATUS_HEIGTH;
    /**
     * Defaults of 50 dp for the header and navigation heights, so unlike the pixel fields these
     * have values before anything is set.
     */
    public static float HEAD_HEIGHT_DP = 50;
    public static float NAVGATION_HEIGHT_DP = 50;
    public static DisplayMetrics METRICS;
    /** Room background drawables by RoomInfo.mPicId, filled by CrashApplication. */
    public static int[] roomImages;

    // Flags
    public static boolean isOpenLoginAty;
    /**
     * Like isOpenLoginAty, these start false and keep their value for the whole process until a
     * screen resets them.
     */
    public static boolean mDialogActivity;
    public static boolean devErrorDialogShow;
    public static boolean sceneExecuting;
    public static boolean isAddScene;
    public static boolean isReConfig;
    public static boolean isFromAddPage;
    public static boolean isPlayInRoomFragment;

    // User
    public static RegisterState registerState;
    /**
     * Each field holds only the latest reply of its kind, and a new reply replaces the old one.
     */
    public static GetVerifycodeState verifycodeState;
    public static UserLoginAckInfo loginAckInfo;
    public static UserVerifyPasswdvcAckInfo verifyPasswdvcAckInfo;
    public static UserOperateCommonState operateCommonState;
    public static ArrayList<String> phoneList;

    // Homes, rooms, members
    public static ArrayList<HomeInfo> homeInfos = new ArrayList<>();
    /**
     * homeInfos and this list start empty, while homeRecordInfos below stays null until assigned,
     * so readers of it need a null check.
     */
    public static ArrayList<HomeInfo> inviteHomeList = new ArrayList<>();
    public static ArrayList<RecordInfo> homeRecordInfos;
    /**
     * The current and edit fields hold whatever a screen last set; nothing here clears them.
     */
    public static HomeInfo currentHome;
    public static HomeInfo editHome;
    public static RoomInfo currentRoom;
    public static RoomInfo editRoom;
    public static ArrayList<RoomInfo> rooms = new ArrayList<>();
    public static MemberInfo editMember;
    public static ArrayList<HomeQuickInfo> homeQuickInfos = new ArrayList<>();
    public static ArrayList<HomeQuickInfo> editHomeQuickInfos = new ArrayList<>();
    public static List<HomeQuickKeyInfo> homeQuickKeyInfos = new ArrayList<>();
    public static List<ControlBtnInfo> controlBtnInfos = new ArrayList<>();

    // Devices
    public static DeviceInfo controlCenter;
    public static DeviceInfo editHost;
    /**
     * EventListActivity reads mCamUid from this to find its camera, so it must be set before that
     * screen opens.
     */
    public static DeviceInfo editCameraDevInfo;
    public static DeviceInfo addSlaveHost;
    public static DeviceInfo addDevThinker;
    public static DeviceInfo addActionDev;
    public static DeviceInfo bindingSocket;
    public static DiscoverDeviceInfo editDiscDevInfo;
    public static KeyInfo editKeyInfo;
    public static TimezoneActionInfo actInfo;
    public static ArrayList<UpdataDevInfo> upgradeFirmwareList = new ArrayList<>();
    /** Device ids whose firmware update is running. */
    public static SparseBooleanArray updatingArray = new SparseBooleanArray();
    /**
     * A stack, so the most recently pushed alarm is read first.
     */
    public static Stack<AlarmInfoBean> alarmList = new Stack<>();

    // Cameras
    public static ArrayList<MyCamera> cameras = new ArrayList<>();
    public static List<EZDeviceInfo> ezDeviceInfos = new ArrayList<>();
    public static EZDeviceInfo currentEZDeviceInfo;

    // Scenes
    public static MacroInfo macroInfo;
    public static MacroFullInfo macroFullInfo;
    public static ConditionInfo editConInfo;
    public static ArrayList<ActionInfo> editActions = new ArrayList<>();

    // Security
    public static SecurityModeType securityModeType;
    public static SecurityModeType editSecurityModeType;
    public static SecurityModeInfo securityModeInfo;
    /**
     * The three security lists start empty, while the mode and rule objects start null.
     */
    public static ArrayList<SecurityDevInfo> securityDevInfos = new ArrayList<>();
    public static ArrayList<ActionInfo> securityActions = new ArrayList<>();
    public static ArrayList<AutoRuleInfo> autoRuleInfos = new ArrayList<>();
    public static AutoRuleInfo editRuleInfo;

    // Hub and sub-devices
    public static ArrayList<SubRecordInfo> subRecordInfos;
    public static ArrayList<SirenInfo> sirenInfos;
    public static ArrayList<MacroPanelInfo> panelInfoList;
    public static ArrayList<SlaveDurationNotify> slaveNotificationList;
    public static SlaveDurationNotify editNotificationInfo;
    public static GlCalibrationAckInfo glCalibrationAckInfo;
    public static GSMModelInfo gsmModelInfo;
    public static ArrayList<LightMultCtrlInfo> lightMutiCtrlInfos = new ArrayList<>();
    public static LightMultCtrlInfo editLightMultCtrlInfo;
    public static ArrayList<LocationPartState> partStates;
    public static ArrayList<CenterLinkInfo> linkInfos;
    public static ArrayList<SmartPiTimerSimple> piTimerList;
    public static SmartPiTimerFull smartPiTimerFull;

    // Door lock
    public static ArrayList<DoorLockRecord> doorlockRecordInfos;
    public static ArrayList<DoorLockAppPassword> appPasswordList;
    public static ArrayList<DoorLockTempPassword> passwordList;
    public static ArrayList<DoorLockPhysicalPassword> physicalPasswords;
    public static DoorLockTempPassword tempPassword;

    // Plug
    public static ArrayList<PlugTimerInfo> timerList = new ArrayList<>();
    public static PlugTimerInfo editPlugTimerInfo;
    public static PlugTimerActionAckInfo timerActionAckInfo;
    public static PlugDelayActAckInfo plugDelayBack;
    public static ArrayList<PlugActRecord> plugActRecords;
    public static PlugCycleArmSetAck cycleArmSetAck;
    public static ArrayList<PlugCycleArmInfo> cycleArmInfos;
}
