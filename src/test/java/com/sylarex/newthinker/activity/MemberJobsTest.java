/*
 * Exercises the home membership screens, each test starting from fresh accounts made by the
 * Session and Steps helpers. Results are checked against the SDK's member, home and room lists.
 * The tests cover answering two pending invitations, inviting an account from the Mine tab,
 * renaming and removing a member, handing the admin role to a joined member, and switching a
 * member's access room by room. Screens are opened either by clicks followed by next(...), or by
 * setting GlobalData.editHome, currentHome or editMember and then starting the activity directly.
 * Steps.cleanup runs after each test.
 */
package com.sylarex.newthinker.activity;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static com.sylarex.newthinker.Steps.confirm;
import static com.sylarex.newthinker.Steps.pick;
import static com.sylarex.newthinker.Steps.right;
import static com.sylarex.newthinker.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.gl.MemberInfo;
import com.sylarex.newthinker.Steps;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.authority.AuthorityRoomChooseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.fragment.AccountFragment;
import com.sylarex.newthinker.fragment.HomeFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    @After
    public void logOut() {
        Steps.cleanup();
    }

    /**
     * Scans the home's member list for an exact account match. Returns null when the account is
     * absent, which the tests use to prove a removal.
     */
    static MemberInfo member(String homeId, String account) {
        for (MemberInfo m : GlobalData.soLib.homeHandle.getHomeMemberList(homeId)) {
            if (m.mAccount.equals(account)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void refuseOneInvitationAcceptAnother() {
        // Two homes invite this account through Steps.homeInviting, and Steps.login switches back
        // to it before the main screen opens.
        String me = Session.loginNewUser();
        String beach = Steps.homeInviting(me, "Beach");
        String town = Steps.homeInviting(me, "Town");
        Steps.login(me);
        Activity main = Steps.main();
        click(Steps.tab(main, R.id.rb_home, HomeFragment.class).findViewById(R.id.btn_join));
        Activity invites = next(main);
        RecyclerView list = (RecyclerView) invites.findViewById(R.id.host_list);
        // One row for each pending invitation, Beach and Town.
        assertEquals(2, list.getAdapter().getItemCount());
        // Option 1 on row 0 refuses that invitation: the toast reports success, one row is left
        // and the screen stays open.
        tap(list, 0);
        pick(1);
        idle(100);
        assertEquals(text(R.string.text_operate_success), lastToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(invites.isFinishing());
        // Option 0 accepts the remaining invitation and closes the screen. Afterwards only Town is
        // among the user's homes, which shows the refused row was Beach.
        tap(list, 0);
        pick(0);
        idle(100);
        assertTrue(invites.isFinishing());
        assertNull(Steps.home(beach));
        assertEquals("Town", Steps.home(town).mName);
    }

    @Test
    public void inviteMemberFromMineTab() {
        String invitee = Session.loginNewUser();
        // A second new user owns the home and sends the invitation; the first account serves only
        // as the invitee.
        Session.loginNewUser();
        String id = Session.createHome("Ours", "Hall");
        Activity main = Steps.main();
        click(Steps.tab(main, R.id.rb_mine, AccountFragment.class).findViewById(R.id.home_invite_member_btn));
        pick(1);
        Activity invite = next(main);
        // Three submissions check validation in order. An empty field gives
        // text_input_invite_account. "abc", which is neither phone nor email, gives
        // text_no_phonemail_desc. The real invitee passes and asks for confirmation.
        right(invite);
        assertEquals(text(R.string.text_input_invite_account), lastToast());
        EditText account = (EditText) invite.findViewById(R.id.invite_account);
        account.setText("abc");
        right(invite);
        assertEquals(text(R.string.text_no_phonemail_desc), lastToast());
        account.setText(invitee);
        right(invite);
        confirm(null);
        idle(100);
        assertEquals(text(R.string.text_invite_successed), lastToast());
        // After a successful invite the screen starts the room chooser for that account, under the
        // extra key mAcount. The member is listed but mValid is false while the invitation is
        // still pending.
        Intent chooser = org.robolectric.Shadows.shadowOf(invite).getNextStartedActivity();
        assertEquals(AuthorityRoomChooseActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(invitee, chooser.getStringExtra("mAcount"));
        assertFalse(member(id, invitee).mValid);
    }

    @Test
    public void renameThenRemoveMember() {
        // m[0] is used as the member's account, m[1] as the home id and m[2] as the account that
        // logs in.
        String[] m = Steps.member();
        Steps.login(m[2]);
        GlobalData.editHome = Steps.home(m[1]);
        GlobalData.currentHome = GlobalData.editHome;
        Activity info = start(new Intent(Session.app(), HomeInfoActivity.class));
        click(info, R.id.rl_family_member);
        Activity members = next(info);
        RecyclerView list = (RecyclerView) members.findViewById(R.id.member_list);
        // Three rows are expected, and row 1 opens the settings of the member whose account is
        // m[0].
        assertEquals(3, list.getAdapter().getItemCount());
        tap(list, 1);
        Activity set = next(members);
        assertEquals(m[0], ((TextView) set.findViewById(R.id.text_account)).getText().toString());
        click(set, R.id.rl_remarks);
        // An empty remark is refused with a toast. Uncle is then accepted, shown on the screen and
        // stored as the member's mNote.
        confirm("");
        assertEquals(text(R.string.text_input_remark), lastToast());
        confirm("Uncle");
        idle(100);
        assertEquals("Uncle", ((TextView) set.findViewById(R.id.text_name)).getText().toString());
        assertEquals("Uncle", member(m[1], m[0]).mNote);
        // Deleting closes the screen and removes m[0] from the home, while the logged-in account
        // m[2] stays listed.
        click(set, R.id.btn_del_member);
        confirm(null);
        idle(100);
        assertTrue(set.isFinishing());
        assertNull(member(m[1], m[0]));
        assertNotNull(member(m[1], m[2]));
    }

    @Test
    public void transferAdminToJoinedMemberOnly() {
        // This account is created first so that m[2] can invite it without it joining, which gives
        // the home a member that is not valid.
        String pending = Session.loginNewUser();
        String[] m = Steps.member();
        Steps.login(m[2]);
        GlobalData.soLib.homeHandle.homeMemberSetReq(m[1], "invite", new MemberInfo(pending, "", "", false));
        idle(100);
        GlobalData.editHome = Steps.home(m[1]);
        Activity info = start(new Intent(Session.app(), HomeInfoActivity.class));
        click(info, R.id.rl_authority);
        Activity choose = next(info);
        idle(100);
        RecyclerView list = (RecyclerView) choose.findViewById(R.id.member_list);
        // The list holds three rows. Row 0 is refused with the administrator toast and row 2, the
        // pending invitee, with the cannot-invite toast.
        assertEquals(3, list.getAdapter().getItemCount());
        tap(list, 0);
        assertEquals(text(R.string.text_you_are_an_administrator), lastToast());
        tap(list, 2);
        assertEquals(text(R.string.text_you_cannot_invite_this_member), lastToast());
        ((EditText) choose.findViewById(R.id.text_search)).setText(m[0]);
        // Searching for m[0] leaves one row, and choosing it with confirmation hands over admin.
        // The screen closes, the home's mAdmin becomes m[0], and the info screen shows the
        // ordinary-account text for the logged-in user.
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, 0);
        confirm(null);
        idle(100);
        assertTrue(choose.isFinishing());
        assertEquals(m[0], Steps.home(m[1]).mAdmin);
        assertEquals(text(R.string.text_ordinary_account), ((TextView) info.findViewById(R.id.text_authority)).getText().toString());
    }

    @Test
    public void grantAndRevokeRoomAccess() {
        String[] m = Steps.member();
        Steps.login(m[2]);
        // mMembers is a comma-terminated list of accounts. Study starts with another account only,
        // and Den starts with m[0] only.
        GlobalData.soLib.roomHandle.roomSet(m[1], com.gl.ActionFullType.INSERT, new com.gl.RoomInfo(0, "Study", 2, "other@example.com,", 2));
        // Picture 100 is the first of the second set of room pictures.
        GlobalData.soLib.roomHandle.roomSet(m[1], com.gl.ActionFullType.INSERT, new com.gl.RoomInfo(0, "Den", 100, m[0] + ",", 2));
        idle(100);
        GlobalData.editHome = GlobalData.currentHome = Steps.home(m[1]);
        GlobalData.editMember = member(m[1], m[0]);
        Activity set = start(new Intent(Session.app(), MemberSetActivity.class));
        click(set, R.id.rl_room_authority);
        Activity rooms = next(set);
        RecyclerView grid = (RecyclerView) rooms.findViewById(R.id.recyclerview);
        // Tapping the Study tile appends m[0] + "," after the other account, and tapping it again
        // removes just that part.
        tap(grid, 1);
        assertEquals("other@example.com," + m[0] + ",", GlobalData.soLib.roomHandle.getRoomList(m[1]).get(1).mMembers);
        tap(grid, 1);
        assertEquals("other@example.com,", GlobalData.soLib.roomHandle.getRoomList(m[1]).get(1).mMembers);
        // Den listed only m[0], so tapping it removes m[0] and the string becomes admin rather
        // than empty.
        tap(grid, 2);
        assertEquals("admin", GlobalData.soLib.roomHandle.getRoomList(m[1]).get(2).mMembers);
        // Tile 0's dialog says all users are allowed. Confirming it opens RoomInfoActivity with
        // isSetAuthority true instead of changing access here.
        tap(grid, 0);
        assertEquals(text(R.string.text_room_all_user_allowed),
                ((TextView) Steps.dialog().findViewById(R.id.alert_message)).getText().toString());
        confirm(null);
        Intent edit = org.robolectric.Shadows.shadowOf(rooms).getNextStartedActivity();
        assertEquals(RoomInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isSetAuthority", false));
    }
}
