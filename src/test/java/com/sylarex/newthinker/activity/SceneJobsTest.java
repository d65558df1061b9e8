/*
 * Tests the scene tab for a home that has a hub. Eleven macros, S0 to S10, are inserted; the tab
 * lists them with the set-centre button hidden, and tapping a scene's icon runs it. In edit mode,
 * option 0 is picked and every row is tapped. The one-time delete tip shows after the loop.
 * Confirming removes all but S10, and both the SDK macro list and the adapter are checked.
 */
package com.sylarex.newthinker.activity;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.text;
import static com.sylarex.newthinker.Steps.confirm;
import static com.sylarex.newthinker.Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.ConditionInfo;
import com.gl.MacroFullInfo;
import com.sylarex.newthinker.Steps;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.fragment.SceneFragment;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    @After
    public void freeHubs() {
        Steps.cleanup();
    }

    @Test
    public void runAndDeleteScenesFromSceneTab() {
        Session.loginNewUser();
        String id = Session.createHome("Scenes", "Hall");
        Steps.centre(id);
        // Eleven scenes are inserted, one more than the deletion ends up removing.
        for (int i = 0; i < 11; i++) {
            GlobalData.soLib.macroHandle.macroSetReq(id, ActionFullType.INSERT, new MacroFullInfo(0, "S" + i, 1, false, false, "",
                    new ArrayList<ConditionInfo>(), new ArrayList<ConditionInfo>(), new ArrayList<ActionInfo>(), 0));
        }
        idle(100);
        Activity main = Steps.main();
        View tab = Steps.tab(main, R.id.rb_scene, SceneFragment.class);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.scene_list);
        assertEquals(11, list.getAdapter().getItemCount());
        // With a hub present, the set-centre button is hidden and the scene list is shown.
        assertFalse(tab.findViewById(R.id.set_center_btn).isShown());
        assertTrue(list.isShown());
        click(row(list, 0).findViewById(R.id.scene_icon));
        idle(100);
        assertEquals(text(R.string.text_macro_excuted_success), lastToast());
        View edit = tab.findViewById(R.id.toolbar_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        click(edit);
        Steps.pick(0);
        // Every row is tapped. The tip toast after the loop, and S10 surviving the delete, show
        // that the eleventh selection was refused.
        for (int i = 0; i < 11; i++) {
            click(row(list, i));
        }
        assertEquals(text(R.string.text_once_delete_scene_tip), lastToast());
        // A second click on the edit button, then confirmation, deletes the selected scenes.
        click(edit);
        confirm(null);
        idle(100);
        assertEquals(1, GlobalData.soLib.macroHandle.macroListLoad(id).size());
        assertEquals("S10", GlobalData.soLib.macroHandle.macroListLoad(id).get(0).mName);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
