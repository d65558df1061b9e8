/*
 * Builds a voice action that carries typed text for the device's camera UID and stores it in the
 * scene or macro action list in GlobalData. A text watcher counts the text's UTF-8 bytes against a
 * 48-byte budget, shows how many remain and trims the input once the budget is exceeded. Saving
 * wraps the text in a JDPLAY ActionInfo with an empty md5, sub id 0 and value "00". In edit mode
 * the stored voice text is loaded back into the field and the counter first.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.MacroActionType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class AddJdPlayActionAty extends BaseActivity {

    private CommonToolbar toolbar;
    private EditText editText;
    private TextView textCountTv;
    //限制字符数量
    private int num = 48;
    private byte fromType;
    private boolean isEdit;
    private int editPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_jdplay_voice_action_layout);

        Intent intent = getIntent();
        // Without this extra fromType is 1, which sends the action to the macro list.
        fromType = intent.getByteExtra("fromType", (byte) 1);//1：宏  0：情景（场景）
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPos = intent.getIntExtra("edPosition", 0);
        }
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        editText = (EditText) findViewById(R.id.edit);
        textCountTv = (TextView) findViewById(R.id.text_count);

        textCountTv.setText(String.valueOf(num));
        toolbar.setMainTitle(AddDevUtils.getDevRoomName(context, GlobalData.addActionDev));

        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence text;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int mTextNum = 0;
                try {
                    // Example: 15 Chinese characters use 45 bytes and leave 3; a 16th leaves 0,
                    // and a 17th gives -3, which starts the trimming below. If the encoding lookup
                    // throws, mTextNum stays 0 and nothing is trimmed.
                    mTextNum = num - s.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                textCountTv.setText(String.valueOf(mTextNum));
                // Cursor bounds are read after the edit, so the character removed below is the one
                // just before the cursor.
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();

                if (mTextNum < 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    // 先删掉一个字符，避免输入框的字符串越来越长，但是textView里面的数字是负数
                    s.delete(selectionStart - 1, selectionEnd);
                    // setText runs this watcher again on the shortened text, so the counter is
                    // recomputed from it.
                    editText.setText(s);
                    // 更新后光标处于初始位置（0）
                    editText.setSelection(s.length());
                }
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The text is saved as typed; the byte budget is kept only by the watcher above.
                String value = editText.getText().toString();
                // The device is identified here by its camera UID alone; the md5 is empty and the
                // sub id is 0, unlike device actions.
                ActionInfo info = new ActionInfo("",
                        0, "00", 0, MacroActionType.JDPLAY, GlobalData.addActionDev.mCamUid, value,
                        new ArrayList<>());
                // fromType 0 writes to editActions; any other value writes to the macro's
                // mActions, at editPos when editing.
                if (fromType == 0) {
                    if (isEdit) {
                        GlobalData.editActions.set(editPos, info);
                    } else {
                        GlobalData.editActions.add(info);
                    }
                } else {
                    if (isEdit) {
                        GlobalData.macroFullInfo.mActions.set(editPos, info);
                    } else {
                        GlobalData.macroFullInfo.mActions.add(info);
                    }
                }

                // Result code 12 is set before finish so the caller receives it.
                setResult(12);
                AddJdPlayActionAty.this.finish();
            }
        });

        // Edit mode restores the stored text; setText also fires the watcher, and the explicit
        // update below sets the same remaining byte count.
        if (isEdit) {
            String voice;
            if (fromType == 0) {
                voice = GlobalData.editActions.get(editPos).mVoice;
                editText.setText(voice);
                if (!TextUtils.isEmpty(voice)) {
                    // Puts the cursor after the restored text so typing continues at its end.
                    editText.setSelection(voice.length());
                    try {
                        int mTextNum = num - voice.getBytes("UTF-8").length;
                        textCountTv.setText(String.valueOf(mTextNum));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                voice = GlobalData.macroFullInfo.mActions.get(editPos).mVoice;
                editText.setText(voice);
                if (!TextUtils.isEmpty(voice)) {
                    editText.setSelection(voice.length());
                    try {
                        int mTextNum = num - voice.getBytes("UTF-8").length;
                        textCountTv.setText(String.valueOf(mTextNum));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
