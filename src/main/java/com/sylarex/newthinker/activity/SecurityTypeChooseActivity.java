/*
 * Single-choice list of four security modes. The incoming "type" resource id checks the matching
 * row. A tap returns that row's id in "type" with result code 2 and closes the screen.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;

/**
 * Picks the security mode of an auto rule. The mode travels as its name's string resource id in
 * extra "type", both ways; the choice is returned with result code 2.
 */
public class SecurityTypeChooseActivity extends BaseActivity {

    /**
     * Row order equals array order; a tapped position indexes straight into this array.
     */
    private final int[] types = {R.string.text_at_home_alarm, R.string.text_go_out_alarm,
            R.string.text_night_alarm, R.string.text_disalarm};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_with_toolbar);
        initView();
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.title)).setMainTitle(R.string.screens7a_security_type);
        String[] names = new String[types.length];
        // Defaults to the go-out mode when there is no extra; an id not in types leaves no row
        // checked.
        int current = getIntent().getIntExtra("type", R.string.text_go_out_alarm);
        ListView list = (ListView) findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < types.length; i++) {
            names[i] = getString(types[i]);
        }
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < types.length; i++) {
            if (types[i] == current) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 0x2 is result code 2, which differs from RESULT_OK (-1). Leaving with back gives
                // RESULT_CANCELED and no data.
                setResult(0x2, new Intent().putExtra("type", types[position]));
                finish();
            }
        });
    }
}
