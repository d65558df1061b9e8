/*
 * Lets the user turn each of seven weekdays on or off and hands the choice back to the screen that
 * opened it. The starting choice comes from a boolean array sent in the launching intent under
 * "WeekSel". Each entry sets the selected state of one day's ImageView, and every tap flips both
 * the view and its array entry. Leaving through the toolbar's left or right button or the back key
 * returns the same array under "WeekSel" with RESULT_OK, so the caller gets a result even when
 * nothing changed.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;

public class JdWeekCheckActivity extends BaseActivity {
    private CommonToolbar toolbar;
    /**
     * One entry per day, with index 0 for Monday up to 6 for Sunday; the caller must supply at
     * least seven entries because initView reads indexes 0 to 6.
     */
    private boolean[] weekSel;
    private ImageView iv_mon, iv_tues, iv_wen, iv_thur, iv_fri, iv_sautr, iv_sun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_week_check);
        Intent intent = getIntent();
        // This array is edited in place by onClick and sent back as it is, so the result holds the
        // caller's starting values plus any taps.
        weekSel = intent.getBooleanArrayExtra("WeekSel");
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        iv_mon = (ImageView) findViewById(R.id.iv_mon);
        iv_tues = (ImageView) findViewById(R.id.iv_tues);
        iv_wen = (ImageView) findViewById(R.id.iv_wen);
        iv_thur = (ImageView) findViewById(R.id.iv_thur);
        iv_fri = (ImageView) findViewById(R.id.iv_fri);
        iv_sautr = (ImageView) findViewById(R.id.iv_sautr);
        iv_sun = (ImageView) findViewById(R.id.iv_sun);
        iv_mon.setOnClickListener(this);
        iv_tues.setOnClickListener(this);
        iv_wen.setOnClickListener(this);
        iv_thur.setOnClickListener(this);
        iv_fri.setOnClickListener(this);
        iv_sautr.setOnClickListener(this);
        iv_sun.setOnClickListener(this);
        // The row containers share the icon's click handling, so a tap anywhere on a day's row
        // toggles that day just like tapping its icon.
        findViewById(R.id.rl_mon).setOnClickListener(this);
        findViewById(R.id.rl_tues).setOnClickListener(this);
        findViewById(R.id.rl_wen).setOnClickListener(this);
        findViewById(R.id.rl_thur).setOnClickListener(this);
        findViewById(R.id.rl_fri).setOnClickListener(this);
        findViewById(R.id.rl_satur).setOnClickListener(this);
        findViewById(R.id.rl_sun).setOnClickListener(this);
        // Must run after weekSel is read in onCreate, so the icons open showing the caller's
        // current choice.
        iv_mon.setSelected(weekSel[0]);
        iv_tues.setSelected(weekSel[1]);
        iv_wen.setSelected(weekSel[2]);
        iv_thur.setSelected(weekSel[3]);
        iv_fri.setSelected(weekSel[4]);
        iv_sautr.setSelected(weekSel[5]);
        iv_sun.setSelected(weekSel[6]);
        // The left and right toolbar buttons do the same thing as the back key: return the current
        // array and close.
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                Intent intent = new Intent();
                intent.putExtra("WeekSel", weekSel);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent();
                intent.putExtra("WeekSel", weekSel);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_mon:
            case R.id.iv_mon:
                // The view is flipped first and its new state copied into the array, so the two
                // never disagree; for example, Monday starting false becomes selected and
                // weekSel[0] true after one tap, and false again after a second tap.
                iv_mon.setSelected(!iv_mon.isSelected());
                weekSel[0] = iv_mon.isSelected();
                break;
            case R.id.rl_tues:
            case R.id.iv_tues:
                iv_tues.setSelected(!iv_tues.isSelected());
                weekSel[1] = iv_tues.isSelected();
                break;
            case R.id.rl_wen:
            case R.id.iv_wen:
                iv_wen.setSelected(!iv_wen.isSelected());
                weekSel[2] = iv_wen.isSelected();
                break;
            case R.id.rl_thur:
            case R.id.iv_thur:
                iv_thur.setSelected(!iv_thur.isSelected());
                weekSel[3] = iv_thur.isSelected();
                break;
            case R.id.rl_fri:
            case R.id.iv_fri:
                iv_fri.setSelected(!iv_fri.isSelected());
                weekSel[4] = iv_fri.isSelected();
                break;
            case R.id.iv_sautr:
            case R.id.rl_satur:
                iv_sautr.setSelected(!iv_sautr.isSelected());
                weekSel[5] = iv_sautr.isSelected();
                break;
            case R.id.iv_sun:
            case R.id.rl_sun:
                iv_sun.setSelected(!iv_sun.isSelected());
                weekSel[6] = iv_sun.isSelected();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here so the result is set before finishing, and the super call is
        // skipped for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("WeekSel", weekSel);
            setResult(RESULT_OK, intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
