/*
 * Robolectric tests that drive the app from its launcher intent through splash, login,
 * registration, the main tabs, logout, app lock and password reset. Screens come from AppDriver,
 * which follows each started intent, and accounts and homes are made by Session against the stub
 * cloud. Checks read toasts, view texts, started intents, shared preferences and the stub cloud's
 * outbox. Fragment views are found with v() through the activity's support fragment manager. A
 * @Before hook empties the broadcast manager's receiver maps, so receivers from screens of earlier
 * tests do not react to broadcasts.
 */
package com.sylarex.newthinker;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.launch;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.gl.StubCloud;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sylarex.newthinker.account.AccountInfoActivity;
import com.sylarex.newthinker.account.QRCodeActivity;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.activity.SafeLockActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.fragment.AccountFragment;
import com.sylarex.newthinker.fragment.HomeFragment;
import com.sylarex.newthinker.fragment.RoomFragment;
import com.sylarex.newthinker.fragment.SceneFragment;
import com.sylarex.newthinker.handle.SoLibraryInit;
import com.sylarex.newthinker.loginandregister.MoreRegisterAty;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.loginandregister.fragment.ConfirmPwdFrg;
import com.sylarex.newthinker.loginandregister.fragment.FindEmailPWDFrg;
import com.sylarex.newthinker.loginandregister.fragment.InputPhoneNumber;
import com.sylarex.newthinker.start.SplansAty;
import com.sylarex.newthinker.utils.SharePrefUtil;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Indexed by digit, so KEYS[3] is keyboard_three; pin() picks keys with c - '0'.
     */
    private static final int[] KEYS = {R.id.keyboard_zero, R.id.keyboard_one, R.id.keyboard_two, R.id.keyboard_three,
            R.id.keyboard_four, R.id.keyboard_five, R.id.keyboard_six, R.id.keyboard_seven, R.id.keyboard_eight, R.id.keyboard_nine};

    @Before
    public void dropReceiversOfEarlierTests() throws Exception {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(Session.app());
        for (String f : new String[] {"mReceivers", "mActions"}) {
            Field field = LocalBroadcastManager.class.getDeclaredField(f);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(lbm)).clear();
        }
    }

    @Test
    public void launcherShowsSplashThenLogin() {
        System.out.println("screen: " + loginScreen());
    }

    @Test
    public void registerByEmailComesBackToLoginWithName() {
        Activity login = loginScreen();
        click(login, R.id.regist_now_rl);
        // Kept so back() can return the registration result for this exact request.
        Intent asked = shadowOf(login).getNextStartedActivity();
        FragmentActivity reg = (FragmentActivity) start(asked);
        assertEquals(MoreRegisterAty.class, reg.getClass());
        CheckBox terms = (CheckBox) v(reg, InputPhoneNumber.class, R.id.checkBox);
        terms.setChecked(false);
        click(v(reg, InputPhoneNumber.class, R.id.next));
        assertEquals(text(R.string.text_is_no_agree), lastToast());
        terms.setChecked(true);
        type(v(reg, InputPhoneNumber.class, R.id.user), "not-a-mail");
        click(v(reg, InputPhoneNumber.class, R.id.next));
        assertEquals(text(R.string.text_input_email_error), lastToast());
        String acc = "reg" + System.nanoTime() + "@example.com";
        type(v(reg, InputPhoneNumber.class, R.id.user), acc);
        click(v(reg, InputPhoneNumber.class, R.id.next));
        // Page 2 is where confirmPwd() finds its fields.
        assertEquals(2, ((ViewPager) reg.findViewById(R.id.viewpager)).getCurrentItem());
        confirmPwd(reg, "secret1", "secret2");
        assertEquals(text(R.string.text_input_psw_no_difference), lastToast());
        confirmPwd(reg, "abc", "abc");
        assertEquals(text(R.string.text_input_psw_length_small), lastToast());
        confirmPwd(reg, "secret1", "secret1");
        // Extra looper time for the registration answer that produces the e-mail-verify toast.
        idle(100);
        assertEquals(text(R.string.text_hint_email_verify), lastToast());
        assertTrue(reg.isFinishing());
        // After the result returns, the login screen shows the new account and an empty password.
        back(login, asked, reg);
        assertEquals(acc, ((TextView) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void loginChecksThenMainShowsEmptyHome() {
        // The account is registered here; loginScreen() then logs it out so the splash leads to
        // login.
        String acc = Session.loginNewUser();
        Activity login = loginScreen();
        // "abc" is neither a phone number nor an e-mail, which gives the first error toast.
        login(login, "abc", Session.PASSWORD);
        assertEquals(text(R.string.text_no_phonemail_desc), lastToast());
        login(login, acc, "");
        assertEquals(text(R.string.camera_password_is_null), lastToast());
        login(login, acc, "wrong12");
        assertEquals(text(R.string.text_user_login_err), lastToast());
        assertFalse(login.isFinishing());
        login(login, acc, Session.PASSWORD);
        FragmentActivity main = (FragmentActivity) next(login);
        assertEquals(MainActivity.class, main.getClass());
        // One second for the main screen's background loading before its tabs are read.
        idle(1000);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] tabs = {HomeFragment.class, RoomFragment.class, SceneFragment.class, AccountFragment.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(tabs[i], ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        assertTrue(v(main, HomeFragment.class, R.id.btn_add_home).isShown());
        // A user with no home sees the add-home button, and the tab bar is expected to be GONE.
        assertEquals(View.GONE, main.findViewById(R.id.rl_main_tab).getVisibility());
    }

    @Test
    public void logoutFromHomeTabAndAccountInfoReturnsToLogin() {
        Session.loginNewUser();
        GlobalData.isOpenLoginAty = false;
        Activity main = mainScreen();
        click(v((FragmentActivity) main, HomeFragment.class, R.id.logout_btn));
        assertFalse(GlobalData.soLib.mApi.hasLogin());
        assertEquals(SylaRexLoginActivity.class, next(main).getClass());

        String acc = Session.loginNewUser();
        Session.createHome("Flat", "Hall");
        GlobalData.isOpenLoginAty = false;
        main = mainScreen();
        click(main, R.id.rb_mine);
        click(v((FragmentActivity) main, AccountFragment.class, R.id.my_qrcode_btn));
        Activity qr = next(main);
        assertEquals(QRCodeActivity.class, qr.getClass());
        // The QR image on the screen must decode back to the account name.
        assertEquals(acc, decodeQr(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrCode)).getDrawable()).getBitmap()));
        click(v((FragmentActivity) main, AccountFragment.class, R.id.account_bar));
        Activity info = next(main);
        assertEquals(AccountInfoActivity.class, info.getClass());
        assertEquals(acc, ((TextView) info.findViewById(R.id.nick_name_tv)).getText().toString());
        click(info, R.id.logout_item);
        assertFalse(GlobalData.soLib.mApi.hasLogin());
        assertEquals(SylaRexLoginActivity.class, next(info).getClass());
    }

    @Test
    public void logoutPushReturnsToLogin() {
        Session.loginNewUser();
        GlobalData.isOpenLoginAty = false;
        Activity main = mainScreen();
        // A push message is delivered as an app broadcast whose custom content names a logout
        // event.
        Session.app().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(Session.app().getPackageName())
                .putExtra("type", "notification").putExtra("msgId", 7L).putExtra("title", "t").putExtra("content", "c")
                .putExtra("customContent", "{\"level\":\"high\",\"event\":\"logout\"}"));
        idle(100);
        assertEquals(SylaRexLoginActivity.class, next(main).getClass());
    }

    @Test
    public void appLockSetAsksPinAtNextStart() {
        Session.loginNewUser();
        Session.createHome("Locked", "Hall");
        Activity main = mainScreen();
        click(main, R.id.rb_mine);
        click(v((FragmentActivity) main, AccountFragment.class, R.id.safelock_checkbox));
        Intent asked = shadowOf(main).getNextStartedActivity();
        Activity lock = start(asked);
        // Two different PINs in a row give the mismatch message; the repeated 1234 pair after it
        // is accepted.
        pin(lock, "1234");
        pin(lock, "5678");
        assertEquals(text(R.string.text_input_psw_no_difference), keyText(lock));
        pin(lock, "1234");
        pin(lock, "1234");
        back(main, asked, lock);
        // A fresh launch with the lock set must route through the PIN screen before the main
        // screen.
        Activity splash = launch();
        idle(2500);
        lock = next(splash);
        assertEquals(SafeLockActivity.class, lock.getClass());
        pin(lock, "9999");
        // A wrong PIN shows an error and keeps the lock screen open.
        assertEquals(text(R.string.tips_wifi_wrongpassword), keyText(lock));
        assertFalse(lock.isFinishing());
        pin(lock, "1234");
        main = next(lock);
        assertEquals(MainActivity.class, main.getClass());
        idle(500);
        click(main, R.id.rb_mine);
        CheckBox box = (CheckBox) v((FragmentActivity) main, AccountFragment.class, R.id.safelock_checkbox);
        click(box);
        asked = shadowOf(main).getNextStartedActivity();
        lock = start(asked);
        pin(lock, "1234");
        back(main, asked, lock);
        // Unlocking must clear both the checkbox and the "isopen" preference. The default of true
        // makes a missing preference fail too.
        assertFalse(box.isChecked() || SharePrefUtil.getBoolean(main, "isopen", true));
    }

    @Test
    public void resetPasswordByEmailSendsMail() {
        String acc = Session.loginNewUser();
        Activity login = loginScreen();
        click(login, R.id.forget_passwd);
        FragmentActivity forget = (FragmentActivity) next(login);
        View user = v(forget, FindEmailPWDFrg.class, R.id.user);
        View ok = v(forget, FindEmailPWDFrg.class, R.id.next);
        click(ok);
        assertEquals(text(R.string.text_input_email_error), lastToast());
        type(user, "abc");
        click(ok);
        assertEquals(text(R.string.text_input_email_error), lastToast());
        type(user, "nobody" + System.nanoTime() + "@example.com");
        click(ok);
        idle(100);
        assertEquals(text(R.string.text_this_user_no_register), lastToast());
        type(user, acc);
        click(ok);
        idle(100);
        assertEquals(text(R.string.text_email_reset_pwd), lastToast());
        // The newest mail in the stub cloud's outbox must be addressed to the account.
        String mail = StubCloud.CLOUD.outbox.get(StubCloud.CLOUD.outbox.size() - 1);
        assertTrue(mail, mail.startsWith("EMAIL to " + acc));
    }

    private static Activity loginScreen() {
        // Logging out first makes the splash go to the login screen instead of the main screen.
        SoLibraryInit.getInstance(Session.app()).userHandle.userLogOut(false);
        idle(0);
        Activity splash = launch();
        assertEquals(SplansAty.class, splash.getClass());
        // 2500 ms of looper time lets the splash screen start its next screen.
        idle(2500);
        Activity login = next(splash);
        assertEquals(SylaRexLoginActivity.class, login.getClass());
        return login;
    }

    private static Activity mainScreen() {
        Activity splash = launch();
        idle(2500);
        Activity main = next(splash);
        assertEquals(MainActivity.class, main.getClass());
        idle(500);
        return main;
    }

    private static void login(Activity login, String user, String pwd) {
        type(login.findViewById(R.id.et_username), user);
        type(login.findViewById(R.id.et_password), pwd);
        click(login, R.id.btn_login);
        idle(100);
    }

    private static void confirmPwd(FragmentActivity reg, String pwd, String again) {
        type(v(reg, ConfirmPwdFrg.class, R.id.psw), pwd);
        type(v(reg, ConfirmPwdFrg.class, R.id.psw_again), again);
        click(v(reg, ConfirmPwdFrg.class, R.id.next));
    }

    private static void pin(Activity lock, String digits) {
        for (char c : digits.toCharArray()) {
            click(lock, KEYS[c - '0']);
        }
    }

    private static String keyText(Activity lock) {
        return ((TextView) lock.findViewById(R.id.key_text)).getText().toString();
    }

    /**
     * Looks in the view of the first added fragment of the given class; an absent fragment fails
     * the test.
     */
    private static View v(FragmentActivity a, Class<? extends Fragment> frag, int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (frag.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError(frag + " not shown");
    }

    private static void type(View field, String s) {
        ((TextView) field).setText(s);
    }

    /**
     * Like ScreensHome.returnTo, but without checking that the child is finishing.
     */
    private static void back(Activity parent, Intent asked, Activity child) {
        shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(0);
    }

    private static String decodeQr(Bitmap b) {
        // Pixels are copied row by row into one array, the input RGBLuminanceSource takes.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void appLockPinChangedAfterOldOne() {
        Session.loginNewUser();
        Session.createHome("Locked", "Hall");
        // The lock is preset, with the stored key being md5 of 1234, so the screen first asks for
        // that PIN.
        SharePrefUtil.saveBoolean(Session.app(), "isopen", true);
        SharePrefUtil.saveString(Session.app(), "safekey", SafeLockActivity.md5("1234"));
        Activity main = Steps.main();
        click(Steps.tab(main, R.id.rb_mine, AccountFragment.class).findViewById(R.id.safelock_btn));
        Activity lock = next(main);
        // The flow is: wrong old PIN, right old PIN, mismatched new pair, then matching new pair,
        // which finishes the screen.
        pin(lock, "9999");
        assertEquals(text(R.string.text_wrong_password), keyText(lock));
        pin(lock, "1234");
        assertEquals(text(R.string.Enter_your_new_passcode), keyText(lock));
        pin(lock, "5678");
        pin(lock, "4321");
        assertEquals(text(R.string.text_input_psw_no_difference), keyText(lock));
        pin(lock, "5678");
        assertEquals(text(R.string.text_admin_new2), keyText(lock));
        pin(lock, "5678");
        assertTrue(lock.isFinishing());
        // The new PIN's md5 must replace the stored key.
        assertEquals(SafeLockActivity.md5("5678"), SharePrefUtil.getString(main, "safekey", ""));
    }
}
