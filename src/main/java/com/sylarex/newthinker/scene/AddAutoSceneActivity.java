/*
 * Lets the user name a new scene, pick its picture type, choose which members may use it, and mark
 * it automatic with optional message push, then hands a draft on to the next screen. The name box
 * rejects input containing characters from a fixed set of Unicode ranges and trims any name longer
 * than 32 UTF-8 bytes. The picture picker and the member picker are separate activities, and their
 * results come back through onActivityResult, which updates picId, authorityMembers and possibly
 * the name. On Next the draft is stored in GlobalData.macroFullInfo, either the action-condition
 * screen or the action-list screen is started, and this screen finishes.
 */
package com.sylarex.newthinker.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.authority.AuthorityUserChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.MacroFullInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddAutoSceneActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "AddAutoSceneActivity";
    /**
     * Request code for the member picker; the picture picker uses the literal request code 1 and
     * answers with result code 2.
     */
    private static final int REQ_CODE_SET_AUTHORITY = 1102;

    /**
     * True when the name holds text the user typed, so a newly picked type must not overwrite it;
     * it is worked out again each time the picture picker opens.
     */
    private boolean isEdited = false;
    /**
     * Index into both typeImg and typeName; it starts at 0, so a new scene shows the first picture
     * until another type is picked.
     */
    private int picId;
    /**
     * The name last filled in from a type pick, kept to tell an auto-filled name from a typed one.
     */
    private String autoInputStr = "";
    /**
     * Maximum name length counted in UTF-8 bytes, not characters.
     */
    private int num = 32;
    private String[] typeName;
    private Switch autoSwitch, msgSwitch;
    private EditText sceneName;
    private ImageView scenePic;
    private RelativeLayout llMessgae;
    private RelativeLayout authorityLayout;
    private TextView allowedMemberTv;

    /**
     * Member list returned by the member picker, passed back to it on the next launch and stored
     * in the draft; empty until a pick returns.
     */
    private String authorityMembers = "";

    /**
     * Pictures in picker order: the index the picker returns is used directly here and in
     * typeName, so the scene_type string array must be at least as long as this one.
     */
    private int typeImg[] = {
            R.drawable.scene_gohome,
            R.drawable.scene_leavehome,
            R.drawable.scene_getup,
            R.drawable.scene_sleep,
            R.drawable.scene_eat,
            R.drawable.scene_work,
            R.drawable.scene_sports,
            R.drawable.scene_film,
            R.drawable.scene_music,
            R.drawable.scene_visitor,
            R.drawable.scene_reading,
            R.drawable.scene_meeting,
            R.drawable.scene_relax,
            R.drawable.scene_recreation,
            R.drawable.scene_shading,
            R.drawable.scene_purift,
            R.drawable.scene_arefaction,
            R.drawable.scene_humidification,
            R.drawable.scene_cool,
            R.drawable.scene_heat,
            R.drawable.scene_wind,
            R.drawable.scene_clean,
            R.drawable.scene_lightoff,
            R.drawable.scene_lighton,
            R.drawable.scene_kaimenkaideng_nor,
            R.drawable.scene_renlaikaideng_nor,
            R.drawable.scene_renzouguandeng_nor,
            R.drawable.scene_kaimenkaikongtiao_nor,
            R.drawable.scene_zidingyi_nor
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_auto_scene_layout);

        initView();
    }

    @Override
    public void initView() {
        sceneName = (EditText) findViewById(R.id.text_scene_name);
        scenePic = (ImageView) findViewById(R.id.scene_pic);
        autoSwitch = (Switch) findViewById(R.id.auto_switch);
        msgSwitch = (Switch) findViewById(R.id.message_switch);
        llMessgae = (RelativeLayout) findViewById(R.id.rl_push_message);
        authorityLayout = (RelativeLayout) findViewById(R.id.rl_room_authority);
        allowedMemberTv = (TextView) findViewById(R.id.allowed_member_tv);

        authorityLayout.setOnClickListener(this);

        allowedMemberTv.setText(SceneUtils.getAllowedMenbersStr(context, authorityMembers));
        scenePic.setBackgroundResource(typeImg[picId]);
        typeName = getResources().getStringArray(R.array.scene_type);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.rl_scene_photo).setOnClickListener(this);
        autoSwitch.setOnCheckedChangeListener(this);
        // Marks the shared state as adding a scene rather than editing one, for the screens that
        // follow.
        GlobalData.isAddScene = true;
        sceneName.setSelection(sceneName.getText().length());
        sceneName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Runs on every insertion; if any inserted character falls in these ranges the
                // whole insertion is dropped by returning an empty string, while returning null
                // keeps the text as typed.
                Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u231a-\u23f3]|[\u2600-\u27ff]|[\u25aa-\u2b1c]|([\ufe0f]+)|[\u2b50]|[\u2b55]|[\u23e9-\u23ec]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtils.show(context, R.string.text_illegal_input, 500);
                    return "";
                }
                return null;
            }
        }});
        sceneName.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e(TAG, "onTextChanged: " + s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = 0;
                try {
                    // Counts bytes, so 32 ASCII letters fit but only 10 three-byte characters do;
                    // typing an 11th makes 33 bytes and number -1.
                    number = num - s.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                selectionStart = sceneName.getSelectionStart();
                selectionEnd = sceneName.getSelectionEnd();
                // Removes the character just before the cursor, rewrites the text and moves the
                // cursor to the end; setting the text fires this watcher again, so the check
                // repeats on the shortened text.
                if (number < 0) {
                    //超出字数限制后 输入框非重点停留在最大限度位置
                    Log.e(TAG, "afterTextChanged:  number < 0 ");
                    ToastUtils.show(context, R.string.text_outof_limit, 500);
                    s.delete(selectionStart - 1, selectionEnd);
                    sceneName.setText(s);
                    sceneName.setSelection(s.length());
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_next:
                // The name is trimmed, so a name made only of spaces counts as empty and blocks
                // moving on.
                String name = sceneName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                } else {
                    boolean isAutoScene = autoSwitch.isChecked();
                    MacroFullInfo macroFullInfo;
                    // Message push is forced off for a non-automatic scene, even if the hidden
                    // switch is still on.
                    boolean isMessageSwitchChecked = isAutoScene ? msgSwitch.isChecked() : false;
                    // Draft scene with id 0 and empty lists; the next screens get it through
                    // GlobalData.macroFullInfo rather than the Intent.
                    macroFullInfo = new MacroFullInfo(
                            0, name, picId,
                            isAutoScene, isMessageSwitchChecked, authorityMembers,
                            new ArrayList<>(),
                            new ArrayList<>(),
                            new ArrayList<>(), 0
                    );
                    GlobalData.macroFullInfo = macroFullInfo;
                    if (isAutoScene) {
                        intent = new Intent(context, AddSceneActionCondition.class);
                    } else {
                        intent = new Intent(context, SceneActionListActivity.class);
                    }
                    startActivity(intent);
                    // Finishing here means Back from the next screen does not return to this form.
                    finish();
                }
                break;
            case R.id.rl_room_authority:
                // Points the shared editHome at the current home before the member picker opens.
                GlobalData.editHome = GlobalData.currentHome;
                intent = new Intent(context, AuthorityUserChooseActivity.class);
                intent.putExtra("AUTHORITY_TYPE", 0);
                intent.putExtra("AUTHORITY_MEMBERS", authorityMembers);
                intent.putExtra("isAdd", true);
                startActivityForResult(intent, REQ_CODE_SET_AUTHORITY);
                break;
            case R.id.rl_scene_photo:
                // An empty name, or one still equal to the last auto-filled type name, counts as
                // not edited, so the next type pick may replace it.
                if (TextUtils.isEmpty(sceneName.getText()) || TextUtils.equals(sceneName.getText(), autoInputStr)) {
                    isEdited = false;
                } else {
                    isEdited = true;
                }
                intent = new Intent(context, SceneTypeChooseActivity.class);
                intent.putExtra("sceneType", picId);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returned index past the end of typeImg falls back to entry 0 for both the picture and
        // the name.
        if (requestCode == 1 && resultCode == 2) {
            picId = data.getIntExtra("sceneType", 0);
            if (picId < typeImg.length) {
                // Only an untouched name follows the picked type; for example, picking type 3 with
                // an empty name sets the name to typeName[3], and autoInputStr remembers it.
                if (!isEdited) {
                    sceneName.setText(typeName[picId]);
                    sceneName.setSelection(typeName[picId].length());
                    autoInputStr = typeName[picId];
                }
                scenePic.setBackgroundResource(typeImg[picId]);
            } else {
                if (!isEdited) {
                    sceneName.setText(typeName[0]);
                    autoInputStr = typeName[0];
                }
                scenePic.setBackgroundResource(typeImg[0]);
            }
        }
        // Shows the returned members and keeps them both for the draft and for the next picker
        // launch.
        if (requestCode == REQ_CODE_SET_AUTHORITY && resultCode == Activity.RESULT_OK) {
            authorityMembers = data.getStringExtra("AUTHORITY_MEMBERS");
            allowedMemberTv.setText(SceneUtils.getAllowedMenbersStr(context, authorityMembers));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Only autoSwitch registers this listener, so the message-push row shows only while
            // the scene is automatic.
            case R.id.auto_switch:
                if (isChecked) {
                    //打开消息推送设置
                    llMessgae.setVisibility(View.VISIBLE);
                } else {
                    //关闭消息推送设置
                    llMessgae.setVisibility(View.GONE);
                }
                break;
        }

    }
}
