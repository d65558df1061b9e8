package com.sylarex.newthinker.scene;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.gl.GlDevType;
import com.gl.MacroInfo;
import com.sylarex.newthinker.HubHome;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.action.ChooseRoomDevActivity;
import com.sylarex.newthinker.data.GlobalData;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {
    static final String SOCKET = "e1a4c7f29b3d5e80a6c2f1b74d9e0a36";

    @Test
    public void customSceneWithSocketActionIsSaved() {
        String home = HubHome.create();
        HubHome.addWifi("Socket", GlDevType.PLUG_POWER, SOCKET);
        Activity presets = start(new Intent(Session.app(), AddDefaultSceneAty.class));
        HubHome.tap((RecyclerView) presets.findViewById(R.id.list_view), 0);
        Activity add = next(presets);
        assertEquals(AddAutoSceneActivity.class, add.getClass());
        click(add, R.id.btn_next);
        assertEquals(text(R.string.text_name_no_empty), lastToast());
        ((EditText) add.findViewById(R.id.text_scene_name)).setText("Movie");
        click(add, R.id.btn_next);
        Activity actions = next(add);
        assertEquals(SceneActionListActivity.class, actions.getClass());
        Intent choose = shadowOf(actions).peekNextStartedActivityForResult().intent;
        Activity devs = next(actions);
        assertEquals(ChooseRoomDevActivity.class, devs.getClass());
        HubHome.tap((RecyclerView) devs.findViewById(R.id.remote_btn_list), 0);
        HubHome.dialogOk();
        HubHome.dialogRow(0);
        assertEquals(12, shadowOf(devs).getResultCode());
        assertEquals(1, GlobalData.macroFullInfo.mActions.size());
        shadowOf(actions).receiveResult(choose, 12, null);
        click(actions, R.id.toolbar_right_text);
        idle(100);
        assertTrue(actions.isFinishing());
        List<MacroInfo> scenes = GlobalData.soLib.macroHandle.macroListLoad(home);
        assertEquals("Movie", scenes.get(0).mName);
    }
}
