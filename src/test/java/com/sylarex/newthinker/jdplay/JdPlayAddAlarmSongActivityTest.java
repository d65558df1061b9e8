/*
 * Tests picking a local song through speaker screens, with the phone's media store served by an
 * in-test provider holding one song. The first test opens the alarm screen, picks Local and then
 * the song, and hands the result back so the alarm shows its name. The second opens the local
 * category directly, taps its first song, and checks the control screen names it.
 */
package com.sylarex.newthinker.jdplay;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylarex.newthinker.AppDriver;
import com.sylarex.newthinker.enumdata.JdPlayType;
import com.sylarex.newthinker.jdplay.fragment.CategoryFragment;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.ScreensHome;
import com.sylarex.newthinker.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class JdPlayAddAlarmSongActivityTest {

    /** The phone's media store, holding one song. */
    static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[] {"1", "Morning", "Band", "Album", "/sdcard/Music/morning.mp3"});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Polls the list up to 200 times with 10 ms sleeps, about two seconds, for an item equal to
     * name and clicks its position, failing with the name if it never appears.
     */
    private static void pick(ListView list, String name) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
                if (name.equals(list.getAdapter().getItem(pos))) {
                    shadowOf(list).performItemClick(pos);
                    idle(0);
                    return;
                }
            }
            Thread.sleep(10);
            idle(0);
        }
        throw new AssertionError("not listed: " + name);
    }

    @Test
    public void songPickedForASpeakerAlarmComesBack() throws Exception {
        Session.loginNewUser();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
        Activity alarm = AppDriver.start(new Intent(Session.app(), JdPlayAddAlarmActivity.class));
        click(alarm, R.id.alarm_song);
        // peekNextStartedActivity leaves the intent queued, so next() below can still start the
        // song screen, and the kept intent is used to deliver its result.
        Intent asked = shadowOf(alarm).peekNextStartedActivity();
        Activity songs = AppDriver.next(alarm);
        ListView list = (ListView) songs.findViewById(R.id.list);
        pick(list, "Local");
        pick(list, "Morning");
        // The song screen's result is handed back to the alarm screen under the request intent,
        // which fills in the song name.
        ScreensHome.returnTo(alarm, asked, songs);
        assertEquals("Morning", ((TextView) alarm.findViewById(R.id.song_tv)).getText().toString());
    }

    @Test
    public void localSongTappedInItsCategoryPlaysOnTheSpeaker() throws Exception {
        ScreensHome.withDevice("Socket", com.gl.GlDevType.PLUG_POWER, "e1a4c7f29b3d5e80a6c2f1b74d9e0a36");
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
        Activity res = AppDriver.start(new Intent(Session.app(), JdPlayMusicResourseActivity.class)
                .putExtra("Type", JdPlayType.LOCAL.ordinal()).putExtra("title", "Local"));
        idle(100);
        CategoryFragment local = null;
        for (Fragment f : ((FragmentActivity) res).getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) local = (CategoryFragment) f;
        }
        ListView list = ((PullToRefreshListView) local.getView().findViewById(R.id.list_view)).getRefreshableView();
        // The loop waits until the adapter holds more than its header and footer views, i.e. at
        // least one real song row.
        for (int i = 0; i < 200 && list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        // The first song sits right after the header views, so its adapter position equals the
        // header count.
        int pos = list.getHeaderViewsCount();
        list.performItemClick(null, pos, list.getAdapter().getItemId(pos));
        idle(100);
        // A new control screen is started after the tap and must show the tapped song's name.
        Activity control = AppDriver.start(new Intent(Session.app(), JdPlayControlActivity.class));
        assertEquals("Morning", ((TextView) control.findViewById(R.id.song_name)).getText().toString());
    }
}
